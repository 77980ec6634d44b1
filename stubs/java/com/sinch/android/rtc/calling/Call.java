// Stand-in for com.sinch.android.rtc.calling.Call (Sinch voice calling SDK, not served by any registry here):
// a plain stand-in call with no audio. Both sides go through progressing, established (when the called
// side answers) and ended (when either side hangs up); listeners are told on the main looper.
package com.sinch.android.rtc.calling;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Call {

    private final String callId;
    private final Map<String, String> headers;
    private final CallDetails details;
    private final boolean incoming;
    private final List<CallListener> listeners = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean established;
    private boolean ended;
    /** The other side's call, when the called user was reached. */
    Call remote;

    Call(String callId, Map<String, String> headers, long startedTime, boolean incoming) {
        this.callId = callId;
        this.headers = headers;
        this.details = new CallDetails(startedTime);
        this.incoming = incoming;
    }

    public String getCallId() {
        return callId;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public CallDetails getDetails() {
        return details;
    }

    public void addCallListener(CallListener listener) {
        listeners.add(listener);
    }

    public void removeCallListener(CallListener listener) {
        listeners.remove(listener);
    }

    /** Answers an incoming call: both sides become established. */
    public void answer() {
        if (!incoming || established || ended) {
            return;
        }
        establish();
        remote.establish();
    }

    /** Ends the call on both sides; does nothing once it has ended. */
    public void hangup() {
        if (ended) {
            return;
        }
        CallEndCause endCause = established ? CallEndCause.HUNG_UP
                : incoming ? CallEndCause.DENIED : CallEndCause.CANCELED;
        end(endCause);
        if (remote != null) {
            remote.end(endCause);
        }
    }

    void progress() {
        post(new Event() {
            @Override
            public void tell(CallListener listener) {
                listener.onCallProgressing(Call.this);
            }
        });
    }

    private void establish() {
        established = true;
        post(new Event() {
            @Override
            public void tell(CallListener listener) {
                listener.onCallEstablished(Call.this);
            }
        });
    }

    void end(CallEndCause endCause) {
        if (ended) {
            return;
        }
        ended = true;
        details.endCause = endCause;
        post(new Event() {
            @Override
            public void tell(CallListener listener) {
                listener.onCallEnded(Call.this);
            }
        });
    }

    private interface Event {
        void tell(CallListener listener);
    }

    /** Tells the listeners added by the time the main looper runs it. */
    private void post(final Event event) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (CallListener listener : new ArrayList<>(listeners)) {
                    event.tell(listener);
                }
            }
        });
    }
}
