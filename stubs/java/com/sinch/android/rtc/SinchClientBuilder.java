// Stand-in for com.sinch.android.rtc.SinchClientBuilder (Sinch voice calling SDK, not served by any registry here):
// a plain stand-in; only the user id matters, since no Sinch service is reached.
package com.sinch.android.rtc;

import android.content.Context;

public class SinchClientBuilder {

    private String userId;

    SinchClientBuilder() {
    }

    public SinchClientBuilder context(Context context) {
        return this;
    }

    public SinchClientBuilder userId(String userId) {
        this.userId = userId;
        return this;
    }

    public SinchClientBuilder applicationKey(String applicationKey) {
        return this;
    }

    public SinchClientBuilder applicationSecret(String applicationSecret) {
        return this;
    }

    public SinchClientBuilder environmentHost(String environmentHost) {
        return this;
    }

    public SinchClient build() {
        return new SinchClient(userId);
    }
}
