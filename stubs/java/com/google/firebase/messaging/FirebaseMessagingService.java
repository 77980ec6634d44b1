// Stand-in for com.google.firebase.messaging.FirebaseMessagingService (Firebase, not served by any registry here):
// a plain stand-in. Push delivery is a server's job and is not rebuilt; a push is handed to the app's
// subclass by calling onMessageReceived with a RemoteMessage.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
