/*
 * Shows an incoming-call screen for the call held in CommonObject.incoming_call, ringing and
 * vibrating until the user answers or declines. Four views route to two handlers: answering stops
 * the alert and answers the call, or asks for a missing permission instead, while declining hangs
 * up and closes the screen. A nested listener starts a one-second duration timer when the call is
 * established. When the call ends, the listener stops the timer, clears two shared CommonObject
 * flags and finishes. Destroying the activity hangs up any call it still holds.
 */
package com.lanvivo.managment.callutility;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvivo.managment.CommonObject;
import com.lanvivo.managment.adsutility.AutoScrollViewPager;
import com.james.Questmanagement.R;
import com.sinch.android.rtc.MissingPermissionException;
import com.sinch.android.rtc.PushPair;
import com.sinch.android.rtc.calling.Call;
import com.sinch.android.rtc.calling.CallListener;

import java.util.List;

public class IncomingCallActivity extends AppCompatActivity implements View.OnClickListener
{
    /**
     * Private Initialization Variables
     */
    private AudioPlayer mAudioPlayer;
    /**
     * Same object as CommonObject.incoming_call at init time; null when none was stored.
     */
    private Call call;
    /**
     * Caller label taken from the "header_msg" extra, which AlarmReact fills from its bundle's
     * "message"; it stays empty when there are no extras.
     */
    private String header_msg="";

    /**
     * Package-private Initialization Variables
     */
    ImageView accept_call, reject_call;
    TextView text_pickup, text_hangup, text_incoming_call,caller_id, call_duration;
    Vibrator vibrator;
    AutoScrollViewPager adsView;

    /**
     * Duration timer variable
     */
    private long starttime;
    /**
     * Created on the thread that builds the activity, so the timer runnable it runs can update
     * views.
     */
    Handler timer_handler = new Handler();
    private Runnable timer;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_incoming_call);
        init();
    }

    private void init()
    {
        //initing variables
        mAudioPlayer =  new AudioPlayer(this);
        vibrator = (Vibrator)getSystemService(Context.VIBRATOR_SERVICE);
        // The default argument returns "" when the key is missing, so the label is never set to
        // null from here.
        if(getIntent().getExtras() != null) header_msg = getIntent().getExtras().getString("header_msg", "");
        accept_call = findViewById(R.id.accept_call);
        reject_call = findViewById(R.id.reject_call);
        text_pickup = findViewById(R.id.text_pickup);
        text_hangup = findViewById(R.id.text_Hangup);
        text_incoming_call = findViewById(R.id.text_incoming_call);
        caller_id = findViewById(R.id.caller_id);
        call_duration = findViewById(R.id.call_duration);
        adsView = findViewById(R.id.adsView);
        CommonObject.setFullAdsPager(adsView, this);

        // The timer runnable must exist before the listener below can post it once the call is
        // established.
        defineTimer();
        //setting initial button listenings
        accept_call.setOnClickListener(this);
        reject_call.setOnClickListener(this);
        text_pickup.setOnClickListener(this);
        text_hangup.setOnClickListener(this);

        // The call comes from shared static state rather than the intent; when it is null there is
        // no ringtone, vibration or listener, and answering just closes the screen.
        call = CommonObject.incoming_call;
        caller_id.setText(header_msg);
        if(call != null)
        {
            mAudioPlayer.playRingtone();
            // A single 800 ms pulse, not a repeating pattern, so only the ringtone keeps going.
            vibrator.vibrate(800);
            call.addCallListener(new SinchCallListener());
        }
    }

    @Override
    public void onClick(View v)
    {
        // Each action has an icon and a text control, and both of them reach the same handler.
        switch(v.getId())
        {
            case R.id.reject_call :
                declineClicked();
                break;
            case R.id.accept_call :
                answerClicked();
                break;
            case R.id.text_pickup :
                answerClicked();
                break;
            case R.id.text_Hangup :
                declineClicked();
                break;
        }

    }

    private void answerClicked()
    {
        // The alert stops before answering, so it ends even when answer() throws.
        mAudioPlayer.stopRingtone();
        vibrator.cancel();
        if(call != null)
        {
            try
            {
                // On MissingPermissionException the call stays unanswered and the controls stay
                // visible, so the user can press answer again once the permission has been
                // granted.
                call.answer();
                text_incoming_call.setText(getString(R.string.on_call));
                // The accept controls are hidden only after answer() returns without throwing.
                accept_call.setVisibility(View.GONE);
                text_pickup.setVisibility(View.GONE);
            }
            catch (MissingPermissionException e)
            {
                ActivityCompat.requestPermissions(this, new String[]{e.getRequiredPermission()}, 0);
            }
        }
        else
        {
            finish();
        }

    }

    private void declineClicked()
    {
        mAudioPlayer.stopRingtone();
        vibrator.cancel();
        if (call != null)
        {
            call.hangup();
        }
        // Finishes whether or not a call was held.
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        // Only the first result is checked, since answerClicked requests exactly one permission.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(this, "You may now answer the call", Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(this, "This application needs permission to use your microphone to function properly.", Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Builds a runnable that formats the time elapsed since starttime and reposts itself every
     * second until it is removed. For example, 3725000 ms gives 3725 s, which is 62 min and 5 s
     * and then 1 h and 2 min, shown as "01 h : 02 m : 05 s"; under a minute only the seconds
     * appear, such as "45 s".
     */
    private void defineTimer()
    {
        timer = new Runnable()
        {
            @SuppressLint("DefaultLocale")
            @Override
            public void run()
            {
                long millis = System.currentTimeMillis() - starttime;
                int seconds = (int) (millis / 1000);
                int minutes = seconds / 60;
                seconds = seconds % 60;
                int hours = minutes/60;
                minutes = minutes % 60;
                //handling the timer
                if(hours == 0 && minutes == 0)
                {
                    call_duration.setText(String.format("%02d s", seconds));
                }
                else if(hours == 0)
                {
                    call_duration.setText(String.format("%02d m : %02d s", minutes, seconds));
                }
                else
                {
                    call_duration.setText(String.format("%02d h : %02d m : %02d s", hours, minutes, seconds));
                }
                // Because the runnable reposts itself, it keeps ticking until onCallEnded removes
                // the pending post.
                timer_handler.postDelayed(this, 1000);
            }
        };
    }


    private class SinchCallListener implements CallListener
    {
        @Override
        public void onCallProgressing(Call call) {
        }

        @Override
        public void onCallEstablished(Call call)
        {
            // starttime is set before the first tick is posted one second later, so the first
            // display reads about "01 s".
            starttime =  System.currentTimeMillis();
            timer_handler.postDelayed(timer,1000);
            text_incoming_call.setText(getString(R.string.on_call));
        }

        @Override
        public void onCallEnded(Call call)
        {
            // The timer is removed first so that no tick posted later touches views after finish.
            timer_handler.removeCallbacks(timer);
            mAudioPlayer.stopRingtone();
            vibrator.cancel();
            // Within this screen these shared flags are reset only here, not when the user
            // declines.
            CommonObject.engaged = false;
            CommonObject.notified_incoming_Call = false;
            finish();
        }

        @Override
        public void onShouldSendPushNotification(Call call, List<PushPair> pushPairs) {

        }
    }


    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Hanging up again here means that leaving the screen by any route ends the held call.
        if(call != null)call.hangup();
    }

}
