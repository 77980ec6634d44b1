package com.lanvivo.managment.baseutility.services;

import android.content.Context;
import android.os.PowerManager;

/**
 * Holds one wake lock across the launch of a screen from AlarmReact, so the screen comes on.
 */
public class StaticWakeLock {

    private static PowerManager.WakeLock wl = null;

    public static void lockOn(Context context) {
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        if (wl == null) {
            wl = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "Questmanagement:AlarmReact");
        }
        wl.acquire();
    }

    public static void lockOff(Context context) {
        if (wl != null && wl.isHeld()) {
            wl.release();
        }
    }
}
