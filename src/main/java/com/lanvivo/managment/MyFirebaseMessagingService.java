/*
 * Receives Firebase Cloud Messaging pushes, turns the data map into a JSONObject and routes it by
 * its "type" value. Panic pushes become a broadcast. Call pushes may open SplashActivity and
 * register the call client through CommonObject. Announcements become a system notification, and
 * visitor pushes become a broadcast when isAppWentToBg is true or a notification otherwise. The
 * flags are public statics; onMessageReceived sets fromPush and setNotify reads isAppWentToBg.
 */
package com.lanvivo.managment;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.widget.Toast;

import com.brinotia.pickerview.R;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

import org.json.JSONObject;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    private static final String TAG = "MyFirebaseMsgService";

    /**
     * Decides broadcast versus notification for both visitor types in setNotify; this class only
     * reads it.
     */
    public static boolean isAppWentToBg = false;

    /**
     * isChatSectionOn is neither read nor written in this class.
     */
    public static boolean isChatSectionOn = false, fromPush = false;

    /**
     * Called when message is received.
     *
     * @param remoteMessage Object representing the message received from Firebase Cloud Messaging.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        remoteMessage.getData();
        Log.d(TAG, "From: " + remoteMessage.getFrom());

        Map<String, String> params = remoteMessage.getData();
        // Set before the payload is inspected, so even a message with neither data nor
        // notification sets it.
        fromPush = true;
        // Every value arrives as a string, which is why setNotify reads all fields with getString.
        JSONObject messageJson = new JSONObject(params);

        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            Log.e("JSON_OBJECT", messageJson.toString());
            Log.d(TAG, "Message data payload: " + remoteMessage.getData().keySet());
            setNotify(messageJson);
        } else if (remoteMessage.getNotification() != null) {
            // Check if message contains a notification payload; one that also carries data was
            // handled above.
            Log.d(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());
            // The object here comes from an empty data map, so it has no "type" key; getString
            // throws and the catch in setNotify ends handling with nothing shown.
            setNotify(messageJson);
        }

    }

    /**
     * Each branch reads its fields with getString, which throws when a key is missing, and the
     * single catch then drops the whole push, e.g. a panic push without "custom" sends no
     * broadcast. A type matching none of the branches does nothing.
     */
    private void setNotify(JSONObject sResponse) {

        try {
            Intent broadcastIntent = null;
            if (sResponse.getString("type").equals("panic")) {
                Bundle mBundle = new Bundle();
                mBundle.putString("type", sResponse.getString("type"));
                mBundle.putString("message", sResponse.getString("message"));
                mBundle.putString("srValue", sResponse.getString("custom"));
                // Implicit broadcast identified only by its action string; receivers read the
                // fields from the "bundle" extra.
                broadcastIntent = new Intent("com.lanvivo.managment.baseutility.services.AlarmReact");
                broadcastIntent.putExtra("bundle", mBundle);
                sendBroadcast(broadcastIntent);
            } else if (sResponse.getString("type").equals("call")) {
                if (CommonObject.notified_incoming_Call)//To prevent multiple call notification
                    return;
                // Loads CommonObject.preferences, where the caller id below is read from.
                CommonObject.prefGet(getApplicationContext());
                // Only acts when the call client is missing or not started; with a started client
                // the push is dropped here.
                if (CommonObject.mSinchClient == null || !CommonObject.mSinchClient.isStarted()) {

                    String caller_id = CommonObject.preferences.getString(PrefConstant.CALLER_ID, "");
                    if (!caller_id.equalsIgnoreCase("")) {
                        Intent intent = new Intent(this, SplashActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        CommonObject.registerSinchClient(getApplicationContext(), caller_id);
                        // The flag is set only when a listener exists to take the call, so without
                        // one a later call push takes this path again.
                        if (CommonObject.incomingCallListener != null) {
                            CommonObject.notified_incoming_Call = true;
                            CommonObject.incomingCallListener.notifyIncomingCall(sResponse.getString("call_id"),
                                    sResponse.getString("message"));
                        }
                    } else {
                        Toast.makeText(this, "Blank caller id.", Toast.LENGTH_SHORT).show();
                    }
                }
            } else if (sResponse.getString("type").equals("announcement")) {
                sendNotification(sResponse.getString("message"), sResponse.getString("type"), sResponse.getString("vid"));
            } else if (sResponse.getString("type").equals("visitor_add")) {
                if (isAppWentToBg) {
                    CommonObject.l("Broadcast Notification visitor_add");
                    Bundle mBundle = new Bundle();
                    mBundle.putString("type", sResponse.getString("type"));
                    mBundle.putString("visitorId", sResponse.getString("vid"));

                    mBundle.putString("message", sResponse.getString("message"));
                    broadcastIntent = new Intent("com.lanvivo.managment.VISITOR_DIALOG");
                    broadcastIntent.putExtra("bundle", mBundle);
                    sendBroadcast(broadcastIntent);
                } else {
                    CommonObject.l("simple Notification visitor_add");
                    sendNotification(sResponse.getString("message"), sResponse.getString("type"), sResponse.getString("vid"));
                }
            } else if (sResponse.getString("type").equals("visitor_reply")) {
                if (isAppWentToBg) {//When app is in background mode

                    CommonObject.l("Broadcast Notification visitor_reply");
                    Bundle mBundle = new Bundle();
                    mBundle.putString("type", sResponse.getString("type"));
                    mBundle.putString("visitorId", sResponse.getString("vid"));
                    mBundle.putString("message", sResponse.getString("message"));
                    // visitor_reply uses a different action from visitor_add, so each reaches its
                    // own receiver.
                    broadcastIntent = new Intent("com.lanvivo.managment.SECURITY_DIALOG");
                    broadcastIntent.putExtra("bundle", mBundle);
                    sendBroadcast(broadcastIntent);
                } else {
                    CommonObject.l("simple Notification visitor_add");
                    sendNotification(sResponse.getString("message"), sResponse.getString("type"), sResponse.getString("vid"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Create and show a simple notification containing the received FCM message.
     *
     * @param messageBody FCM message body received.
     */
    private void sendNotification(String messageBody, String type, String vid) {
        Intent intent = new Intent(this, LoginActivity.class);
        if (type.equals("visitor_add")) {
            Bundle mBundle = new Bundle();
            mBundle.putString("type", type);
            mBundle.putString("visitorId", vid);
            intent.putExtras(mBundle);
        } else if (type.equals("visitor_reply")) {
            Bundle mBundle = new Bundle();
            mBundle.putString("type", type);
            mBundle.putString("message", messageBody);
            intent.putExtras(mBundle);
        }
        // Clears activities above an existing LoginActivity in the task.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 0 for every notification, and PendingIntent matching ignores extras, so all
        // share one identity; FLAG_UPDATE_CURRENT gives it this push's extras, FLAG_ONE_SHOT lets it
        // fire once.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent,
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(com.james.Questmanagement.R.mipmap.ic_launcher)
                .setContentTitle((getResources().getString(R.string.app_name)))
                .setContentText(messageBody)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // The fixed id 0 makes each new notification replace the one shown before it.
        notificationManager.notify(0 /* ID of notification */, notificationBuilder.build());
    }
}
