// Stand-in for com.sinch.android.rtc.calling.CallListener (Sinch voice calling SDK, not served by any
// registry here): told, on the main looper, as a call goes through its states.
package com.sinch.android.rtc.calling;

import com.sinch.android.rtc.PushPair;

import java.util.List;

public interface CallListener {

    void onCallProgressing(Call call);

    void onCallEstablished(Call call);

    void onCallEnded(Call call);

    void onShouldSendPushNotification(Call call, List<PushPair> pushPairs);
}
