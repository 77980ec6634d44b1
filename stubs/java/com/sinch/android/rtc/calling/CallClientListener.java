// Stand-in for com.sinch.android.rtc.calling.CallClientListener (Sinch voice calling SDK, not served by any
// registry here): told of a call placed to this client from this same process.
package com.sinch.android.rtc.calling;

public interface CallClientListener {

    void onIncomingCall(CallClient callClient, Call call);
}
