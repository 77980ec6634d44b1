// Stand-in for com.sinch.android.rtc.PushPair (Sinch voice calling SDK, not served by any registry here):
// a plain stand-in, the type of the list handed to CallListener.onShouldSendPushNotification (never sent here).
package com.sinch.android.rtc;

public interface PushPair {
}
