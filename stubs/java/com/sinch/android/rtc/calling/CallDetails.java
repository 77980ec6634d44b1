// Stand-in for com.sinch.android.rtc.calling.CallDetails (Sinch voice calling SDK, not served by any
// registry here): when a stand-in call was placed and why it ended.
package com.sinch.android.rtc.calling;

public class CallDetails {

    private final long startedTime;
    CallEndCause endCause;

    CallDetails(long startedTime) {
        this.startedTime = startedTime;
    }

    /** Null until the call has ended. */
    public CallEndCause getEndCause() {
        return endCause;
    }

    /** When the call was placed, in seconds since the epoch. */
    public long getStartedTime() {
        return startedTime;
    }
}
