// Stand-in for com.sinch.android.rtc.Sinch (Sinch voice calling SDK, not served by any registry here):
// a plain stand-in; voice calls are a device and a service that are not rebuilt. Calls only reach
// clients registered in this same process (see calling.CallClient).
package com.sinch.android.rtc;

public class Sinch {

    private Sinch() {
    }

    public static SinchClientBuilder getSinchClientBuilder() {
        return new SinchClientBuilder();
    }
}
