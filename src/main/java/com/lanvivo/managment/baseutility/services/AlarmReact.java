/*
 * Receives three broadcast actions and turns each one into a full-screen activity launch. The
 * action string is matched ignoring case. The alarm action uses the bundle's "type" to choose
 * between the incoming-call screen and a generic notification screen. The visitor and security
 * actions copy chosen bundle fields into a new bundle for a transparent notification screen. Every
 * branch turns a static wake lock on before the launch and off right after startActivity returns.
 */
package com.lanvivo.managment.baseutility.services;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.WakefulBroadcastReceiver;
import android.util.Log;

import com.lanvivo.managment.baseutility.dialogsutil.NotificationActivity;
import com.lanvivo.managment.callutility.IncomingCallActivity;
import com.lanvivo.managment.notificationutil.TransParentNotificationActivity;

public class AlarmReact extends WakefulBroadcastReceiver
{

    /**
     * Alarm action; the "type" value in its bundle decides between the call screen and the generic
     * notification screen.
     */
    public static final String TAG_BROADCAST = "com.lanvivo.managment.baseutility.services.AlarmReact";

    /**
     * Visitor action; it is also written as the "type" value of the bundle forwarded to the
     * transparent screen.
     */
    public static final String TAG_VISITOR_DIALOG = "com.lanvivo.managment.VISITOR_DIALOG";

    public static final String TAG_SECURITY_DIALOG = "com.lanvivo.managment.SECURITY_DIALOG";

    @Override
    public void onReceive(final Context context, Intent intent)
    {
       // An action that matches none of the three constants falls through and nothing happens.
       if(intent.getAction().equalsIgnoreCase(TAG_BROADCAST))
       {
           StaticWakeLock.lockOn(context);
           Bundle mBundle = intent.getBundleExtra("bundle");
           // Only a type of "call", in any case, opens the call screen; every other type goes to
           // NotificationActivity.
           if(mBundle.getString("type").equalsIgnoreCase("call"))
           {
               Intent i = new Intent(context, IncomingCallActivity.class);
               i.putExtra("CALL_ID", mBundle.getString("call_id"));
               i.putExtra("header_msg", mBundle.getString("message"));
               // NEW_TASK lets a receiver context start an activity; CLEAR_TASK clears any
               // activities already in that task before the launch.
               i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
               context.startActivity(i);
               StaticWakeLock.lockOff(context);
           }
           else
           {
               Log.v("AlarmRec", "BOOOOOM! Alarm Fired maaan!");
               Intent i = new Intent(context, NotificationActivity.class);
               // The whole incoming bundle is passed on unchanged, unlike the two dialog branches,
               // which rebuild theirs.
               i.putExtra("bundle", mBundle);
               i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
               context.startActivity(i);
               StaticWakeLock.lockOff(context);
           }
       }
       else if(intent.getAction().equalsIgnoreCase(TAG_VISITOR_DIALOG))
       {
           StaticWakeLock.lockOn(context);
           Bundle mBundle = intent.getBundleExtra("bundle");
           String mVisitorId = mBundle.getString("visitorId");
           // Only the visitor id is forwarded, under the different key "sVID", together with the
           // action as its type.
           Bundle pLoad = new Bundle();
           pLoad.putString("type", TAG_VISITOR_DIALOG);
           pLoad.putString("sVID", mVisitorId);

           Intent mIntent1 = new Intent(context, TransParentNotificationActivity.class);
           mIntent1.putExtra("bundle", pLoad);
           mIntent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
           context.startActivity(mIntent1);
           StaticWakeLock.lockOff(context);
       }
       else if(intent.getAction().equalsIgnoreCase(TAG_SECURITY_DIALOG))
       {
           StaticWakeLock.lockOn(context);
           Bundle mBundle = intent.getBundleExtra("bundle");
           String message = mBundle.getString("message");
           String visitorId = mBundle.getString("visitorId");
           // The message and visitor id keep their original keys, and the action is added as the
           // type.
           Bundle pLoad = new Bundle();
           pLoad.putString("type", TAG_SECURITY_DIALOG);
           pLoad.putString("message", message);
           pLoad.putString("visitorId", visitorId);

           Intent mIntent1 = new Intent(context, TransParentNotificationActivity.class);
           mIntent1.putExtra("bundle", pLoad);
           mIntent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
           context.startActivity(mIntent1);
           StaticWakeLock.lockOff(context);
       }

    }
}
