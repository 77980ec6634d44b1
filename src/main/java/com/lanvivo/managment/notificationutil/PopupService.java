/*
 * Draws a full-screen popup directly through WindowManager rather than through an activity. Each
 * start command reads the "msg" extra and, for "Visitor" or "Security", inflates the shared dialog
 * layout, briefly wakes the screen and adds the view as its own window; any other value does
 * nothing. At most one popup is held in mView, because each show first removes the previous one,
 * and onDestroy removes it so the window does not outlive the service.
 */
package com.lanvivo.managment.notificationutil;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.IBinder;
import android.os.PowerManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.james.Questmanagement.R;

public class PopupService extends Service{

    private static final String TAG = PopupService.class.getSimpleName();
    WindowManager mWindowManager;
    View mView;

    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }

    @Override
    public void onDestroy() {
        // A view left in WindowManager would stay on screen after the service is gone, so it is
        // removed first.
        removePopup();
        super.onDestroy();
    }

    /**
     * Removes the view only when it is attached (has a parent), since WindowManager.removeView
     * throws for a view it does not hold; mView is cleared either way so the next show starts
     * fresh.
     */
    private void removePopup() {
        if (mWindowManager != null && mView != null && mView.getParent() != null) {
            mWindowManager.removeView(mView);
        }
        mView = null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // A restarted service can get a null intent, in which case msg is null and neither branch
        // runs.
        String msg = intent != null ? intent.getStringExtra("msg") : null;
        // Calling equals on the constant keeps a null msg from throwing.
        if ("Visitor".equals(msg))
        {
            showVisitorDialog(msg);
        }
        else if ("Security".equals(msg))
        {
            showSecurityDialog(msg);
        }
        // Returns the base class's default restart mode.
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Single-button variant: the heading is the title passed in, which is "Security" when called
     * from onStartCommand.
     */
    private void showSecurityDialog(String aTitle) {
        removePopup();
        PowerManager pm = (PowerManager) getApplicationContext().getSystemService(Context.POWER_SERVICE);
        // ACQUIRE_CAUSES_WAKEUP turns the screen on as the lock is taken; it is released straight
        // away, so keeping the display on afterward relies on the window flags below.
        PowerManager.WakeLock mWakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "YourServie");
        mWakeLock.acquire();
        mWakeLock.release();

        mWindowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        mView = View.inflate(getApplicationContext(), R.layout.dialogviewios, null);
        mView.setTag(TAG);

        int height= getApplicationContext().getResources().getDisplayMetrics().heightPixels/2;
        RelativeLayout relativePopUp = (RelativeLayout) mView.findViewById(R.id.relativePopUp);
        TextView textOkClick = (TextView) mView.findViewById(R.id.textOkClick);
        LinearLayout linearOptions=(LinearLayout) mView.findViewById(R.id.linearOption);
        // Swaps the two-option row for the single OK button.
        linearOptions.setVisibility(View.GONE);
        textOkClick.setVisibility(View.VISIBLE);

        TextView textYesClick = (TextView) mView.findViewById(R.id.textYesClick);
        textYesClick.setText("View");
        TextView textNoClick=(TextView) mView.findViewById(R.id.textNoClick);
        textNoClick.setText("Reject");
        TextView headingText=(TextView)mView.findViewById(R.id.headingText);
        headingText.setText(aTitle);


        textOkClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }



        });




        // Full-screen window at position 0,0 with 32-bit RGBA pixels; the flags keep the screen
        // on, wake it, and show the popup over the lock screen.
        final WindowManager.LayoutParams mLayoutParams = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT, // makes it over entire screen
                WindowManager.LayoutParams.MATCH_PARENT, // makes it over entire screen
                0,
                0,
                WindowManager.LayoutParams.TYPE_SYSTEM_ERROR, // it draw above everything...
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON |
                        WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                        WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON |
                        WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD,
                PixelFormat.RGBA_8888);
        mView.setVisibility(View.VISIBLE);
        // After addView the view has a parent, which is what lets removePopup take it off later;
        // updateViewLayout reapplies the same parameters.
        mWindowManager.addView(mView, mLayoutParams);
        mWindowManager.updateViewLayout(mView, mLayoutParams);
    }

    /**
     * Same steps as showSecurityDialog, but keeps the View and Reject options and uses a fixed
     * heading text in place of the title argument.
     */
    private void showVisitorDialog(String aTitle) {
        removePopup();
        PowerManager pm = (PowerManager) getApplicationContext().getSystemService(Context.POWER_SERVICE);
        PowerManager.WakeLock mWakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "YourServie");
        mWakeLock.acquire();
        mWakeLock.release();

        mWindowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        mView = View.inflate(getApplicationContext(), R.layout.dialogviewios, null);
        mView.setTag(TAG);

        int height= getApplicationContext().getResources().getDisplayMetrics().heightPixels/2;
        RelativeLayout relativePopUp = (RelativeLayout) mView.findViewById(R.id.relativePopUp);
        TextView textYesClick = (TextView) mView.findViewById(R.id.textYesClick);
        textYesClick.setText("View");
        TextView textNoClick=(TextView) mView.findViewById(R.id.textNoClick);
        textNoClick.setText("Reject");
        TextView headingText=(TextView)mView.findViewById(R.id.headingText);
        headingText.setText("Visitor at the Doorstep");


        textYesClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }



        });


        textNoClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }




        });

        // Uses an application panel window type instead of the system type used for the security
        // popup.
        final WindowManager.LayoutParams mLayoutParams = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT, // makes it over entire screen
                WindowManager.LayoutParams.MATCH_PARENT, // makes it over entire screen
                0,
                0,
                WindowManager.LayoutParams.TYPE_APPLICATION_PANEL,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON |
                        WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                        WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON |
                        WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD,
                PixelFormat.RGBA_8888);
        mView.setVisibility(View.VISIBLE);
        mWindowManager.addView(mView, mLayoutParams);
        mWindowManager.updateViewLayout(mView, mLayoutParams);
    }
}
