// Stand-in for com.sinch.android.rtc.calling.CallClient (Sinch voice calling SDK, not served by any registry here):
// a plain stand-in. A call placed to a user whose client is started in this same process reaches that
// client's CallClientListener; to anyone else it ends at once with FAILURE.
package com.sinch.android.rtc.calling;

import android.os.Handler;
import android.os.Looper;

import com.sinch.android.rtc.SinchClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class CallClient {

    /** The latest client made for each user id in this process. */
    private static final Map<String, CallClient> clients = new HashMap<>();

    private final SinchClient sinchClient;
    private final List<CallClientListener> listeners = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public CallClient(SinchClient sinchClient) {
        this.sinchClient = sinchClient;
        synchronized (clients) {
            clients.put(sinchClient.getLocalUserId(), this);
        }
    }

    public void addCallClientListener(CallClientListener listener) {
        listeners.add(listener);
    }

    public Call callUser(String userId) {
        return callUser(userId, new HashMap<String, String>());
    }

    public Call callUser(String userId, Map<String, String> headers) {
        String callId = UUID.randomUUID().toString();
        long startedTime = System.currentTimeMillis() / 1000;
        Call outgoing = new Call(callId, headers, startedTime, false);
        final CallClient callee;
        synchronized (clients) {
            callee = clients.get(userId);
        }
        if (callee != null && callee.sinchClient.isStarted()) {
            final Call incoming = new Call(callId, headers, startedTime, true);
            outgoing.remote = incoming;
            incoming.remote = outgoing;
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    for (CallClientListener listener : new ArrayList<>(callee.listeners)) {
                        listener.onIncomingCall(callee, incoming);
                    }
                }
            });
            outgoing.progress();
        } else {
            outgoing.end(CallEndCause.FAILURE);
        }
        return outgoing;
    }
}
