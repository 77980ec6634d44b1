/*
 * Wakeful broadcast receiver with a public no-argument constructor whose onReceive ignores every
 * intent it is given.
 */
package com.lanvivo.managment.baseutility.services;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

public class sinchBroadcast extends WakefulBroadcastReceiver
{
    public sinchBroadcast(){}


    @Override
    public void onReceive(Context context, Intent intent)
    {
    }

}
