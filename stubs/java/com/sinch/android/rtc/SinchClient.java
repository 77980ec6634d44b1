// Stand-in for com.sinch.android.rtc.SinchClient (Sinch voice calling SDK, not served by any registry here):
// a plain stand-in; once started, its CallClient can be called by other clients of this same process.
package com.sinch.android.rtc;

import com.sinch.android.rtc.calling.CallClient;

public class SinchClient {

    private final String userId;
    private final CallClient callClient;
    private boolean started;

    SinchClient(String userId) {
        this.userId = userId;
        this.callClient = new CallClient(this);
    }

    public String getLocalUserId() {
        return userId;
    }

    public void setSupportCalling(boolean supportCalling) {
    }

    public void startListeningOnActiveConnection() {
    }

    public void start() {
        started = true;
    }

    public boolean isStarted() {
        return started;
    }

    public CallClient getCallClient() {
        return callClient;
    }
}
