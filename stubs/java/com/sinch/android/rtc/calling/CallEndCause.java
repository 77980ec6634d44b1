// Stand-in for com.sinch.android.rtc.calling.CallEndCause (Sinch voice calling SDK, not served by any
// registry here): why a stand-in call ended.
package com.sinch.android.rtc.calling;

public enum CallEndCause {
    /** The called user has no started client in this process. */
    FAILURE,
    /** The called side hung up before answering. */
    DENIED,
    /** The calling side hung up before the call was answered. */
    CANCELED,
    /** Either side hung up an answered call. */
    HUNG_UP
}
