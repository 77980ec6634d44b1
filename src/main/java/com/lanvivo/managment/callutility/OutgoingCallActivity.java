/*
 * Places an outgoing call to the recipient id given in the launching intent, animating a "calling"
 * dot sequence until the call is established and then running a duration timer. If the call ends
 * without ever progressing, with a failure, timeout or other-device cause, the screen asks the
 * server to push to the recipient's device and redials after 2.5 s, up to three times. Otherwise,
 * or when the push does not succeed, it uploads the call details, and the completion of that
 * upload finishes the screen. The end controls only hang up; closing follows from the end
 * callback.
 */
package com.lanvivo.managment.callutility;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cc.cloudist.acplibrary.ACProgressFlower;

import com.lanvivo.managment.CommonObject;
import com.james.Questmanagement.R;
import com.sinch.android.rtc.MissingPermissionException;
import com.sinch.android.rtc.PushPair;
import com.sinch.android.rtc.calling.Call;
import com.sinch.android.rtc.calling.CallDetails;
import com.sinch.android.rtc.calling.CallListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;

import org.json.JSONException;
import org.json.JSONObject;

public class OutgoingCallActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * INPUT DATA VARIABLES
     */
    String t_id, b_id, sid, dv_id, caller, recipient_id, recipient_username, device_token;

    /**
     * PRIVATE Initialization Variables
     */
    private Call call;
    private AudioPlayer mAudioPlayer;

    /**
     * PACKAGE-PRIVATE Initialization Variables
     */
    TextView timer_textview, recipient_username_textview, call_status_textview, calling_textview,
            endcall_textview;
    ImageView end_call_imageView;
    /**
     * Call headers passed to callUser; they hold the launch "header_msg" under the key
     * "headers_msg", which sendPush reads back as the push message.
     */
    Map<String, String> headers;
    /**
     * Becomes true once the call is progressing or established; after that, an ending call is
     * never retried with a push.
     */
    Boolean wasConnected = false;
    /**
     * Set once the user presses an end control.
     */
    boolean endPressed = false;
    /**
     * Integer variables
     */
    int pushSentCount = 0;
    /**
     * Timer Variables
     */
    private long starttime, dot_start_time;
    /**
     * Both handlers are created in init on the activity's thread, so their runnables can update
     * views.
     */
    Handler timer_handler, dotSequence_handler;
    Runnable timer, dotsSequence;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_outgoing_call);
        init();
    }

    @Override
    protected void onDestroy() {
        // Stops the dot animation so that it does not keep reposting after the activity is gone.
        dotSequence_handler.removeCallbacks(dotsSequence);
        super.onDestroy();
    }

    private void init() {
        timer_textview = findViewById(R.id.timerText);
        recipient_username_textview = findViewById(R.id.email);
        endcall_textview = findViewById(R.id.endcall_textview);
        calling_textview = findViewById(R.id.calling_text);
        end_call_imageView = findViewById(R.id.end_call);
        call_status_textview = findViewById(R.id.call_status);
        // headers is created here before makecall runs, so it is non-null from then on, even
        // without extras.
        headers = new HashMap<>();

        // Without extras, every input id stays null and headers stays empty.
        Bundle b = getIntent().getExtras();
        if (b != null) {
            t_id = b.getString("t_id");
            b_id = b.getString("block_id");
            sid = b.getString("sid");
            dv_id = b.getString("dv_id");
            caller = b.getString("caller");
            recipient_id = b.getString("recipient_id");
            recipient_username_textview.setText(b.getString("recipient_username"));
            // The key changes here from "header_msg" to "headers_msg"; sendPush reads it back
            // under the new name.
            headers.put("headers_msg", b.getString("header_msg"));
            device_token = b.getString("device_token");
        }
        timer_handler = new Handler();
        dotSequence_handler = new Handler();
        mAudioPlayer = new AudioPlayer(this);

        timer_textview.setText("");
        end_call_imageView.setOnClickListener(this);
        endcall_textview.setOnClickListener(this);
        call_status_textview.setText(getString(R.string.connecting));

        // Order matters: the timer runnable must exist before makecall can lead to
        // onCallEstablished, and the dots start before the call is placed.
        defineTimer();
        startDotSequence();
        makecall();
    }

    /**
     * sequence handler
     */
    private void startDotSequence() {
        // The dot cycle is timed from here, not from when the call starts.
        dot_start_time = System.currentTimeMillis();
        dotsSequence = new Runnable() {
            @SuppressLint("DefaultLocale")
            @Override
            public void run() {
                long millis = System.currentTimeMillis() - dot_start_time;
                int seconds = (int) (millis / 1000);
                seconds = seconds % 60;
                String text_msg = getString(R.string.calling);
                // The number of dots follows the elapsed whole seconds. For example, 7 s gives 7 %
                // 3 = 1, so two dots. The % 60 step does not change the cycle, because 60 is a
                // multiple of 3.
                switch (seconds % 3) {
                    case 0:
                        text_msg = text_msg + ".";
                        calling_textview.setText(text_msg);
                        break;
                    case 1:
                        text_msg = text_msg + "..";
                        calling_textview.setText(text_msg);
                        break;
                    case 2:
                        text_msg = text_msg + "...";
                        calling_textview.setText(text_msg);
                        break;
                }

                // Keeps reposting until onCallEstablished or onDestroy removes it; a redial leaves
                // it running.
                dotSequence_handler.postDelayed(this, 1000);
            }
        };
        dotSequence_handler.post(dotsSequence);
    }

    /**
     * Runs first from init and again from the delayed redial in sendPush. Each run replaces call
     * with a new Call object and attaches a new listener.
     */
    private void makecall() {
        try {
            // headers is never null after init, so in practice the overload that sends headers is
            // the one used.
            if (headers != null) call = CommonObject.mSinchClient.getCallClient().callUser(recipient_id, headers);
            else call = CommonObject.mSinchClient.getCallClient().callUser(recipient_id);
            if(call != null)
            {
                call.addCallListener(new CallListener() {
                @Override
                public void onCallProgressing(Call call)
                {
                    mAudioPlayer.playProgressTone();
                    // The call counts as connected as soon as it rings, so a later end skips the
                    // push retry.
                    wasConnected = true;
                    call_status_textview.setText(getString(R.string.ringing));
                }

                @Override
                public void onCallEstablished(Call call)
                {
                    mAudioPlayer.stopProgressTone();
                    // The dots stop only here, when the call is established, and are replaced by
                    // the on-call text.
                    dotSequence_handler.removeCallbacks(dotsSequence);
                    calling_textview.setText(getString(R.string.on_call));
                    wasConnected = true;
                    call_status_textview.setText(getString(R.string.connected));
                    starttime = System.currentTimeMillis();
                    timer_handler.postDelayed(timer, 1000);
                }

                @Override
                public void onCallEnded(Call call)
                {
                    mAudioPlayer.stopProgressTone();
                    timer_handler.removeCallbacks(timer);
                    // The end cause is turned into text and matched below, ignoring case, against
                    // "failure", "timeout" and "other device".
                    String end_cause = call.getDetails().getEndCause().toString();
                    Toast.makeText(OutgoingCallActivity.this, end_cause, Toast.LENGTH_SHORT).show();
                    // A retry needs all four: fewer than three pushes so far, no progress ever
                    // seen, one of the three causes, and a non-empty device token. For example, a
                    // first timeout with a token has a count of 0, so a push is sent and the count
                    // becomes 1; once the count reaches 3, the next end goes straight to the
                    // upload.
                    if(pushSentCount < 3 && !wasConnected  && (end_cause.equalsIgnoreCase("failure") ||
                            end_cause.equalsIgnoreCase("timeout") || end_cause.equalsIgnoreCase("other device")) &&
                            device_token != null && device_token.isEmpty() == false)
                    {
                        call_status_textview.setText(R.string.retrying);
                        sendPush(device_token, call.getCallId());
                        // The count goes up as soon as the push is sent, before the server
                        // answers, so it counts attempts rather than successes.
                        pushSentCount++;
                    }
                    else
                    {
                        call_status_textview.setTextColor(getResources().getColor(R.color.redcolor));
                        call_status_textview.setText(getString(R.string.call_disconnected));
                        // The onPostExecute of this upload is what finishes the activity.
                        uploadCallDatatoServer(call.getDetails());
                    }
                }

                @Override
                public void onShouldSendPushNotification(Call call, List<PushPair> pushPairs)
                {

                }
                });
            }
        } catch (MissingPermissionException e) {
            // Requests the single permission the client reported as missing, using request code 0;
            // in this path no call is placed and no listener is attached.
            ActivityCompat.requestPermissions(this, new String[]{e.getRequiredPermission()}, 0);
        }
    }


    /**
     * Same elapsed-time formatting as the incoming screen; for example, 125000 ms is 125 s, which
     * shows as "02 m : 05 s".
     */
    private void defineTimer() {
        timer = new Runnable() {
            @SuppressLint("DefaultLocale")
            @Override
            public void run() {
                long millis = System.currentTimeMillis() - starttime;
                int seconds = (int) (millis / 1000);
                int minutes = seconds / 60;
                seconds = seconds % 60;
                int hours = minutes / 60;
                minutes = minutes % 60;
                //handling the timer
                if (hours == 0 && minutes == 0) {
                    timer_textview.setText(String.format("%02d s", seconds));
                } else if (hours == 0) {
                    timer_textview.setText(String.format("%02d m : %02d s",
                            minutes, seconds));
                } else {
                    timer_textview.setText(String.format("%02d h : %02d m : %02d s",
                            hours, minutes, seconds));
                }
                timer_handler.postDelayed(this, 1000);
            }
        };
    }

    @Override
    public void onClick(View v) {
        // Both end controls hang up and mark the end as pressed. The screen closes later through
        // onCallEnded or a pending redial, then the upload, then finish.
        endPressed = true;
        // With no call object, a press only sets endPressed.
        if (call != null) call.hangup();
    }

    /**
     *
     * @param details
     * This is the Async task that uploads the call details to the server after the call is disconnected
     */
    @SuppressLint("StaticFieldLeak")
    private void uploadCallDatatoServer(final CallDetails details)
    {
        new AsyncTask<String, Void, String>() {

            ACProgressFlower mAcProgressFlower;
            String responseString;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                mAcProgressFlower = CommonObject.loadingDialog(OutgoingCallActivity.this,
                                    getString(R.string.plz_wait_loading_text));
            }

            @Override
            protected String doInBackground(String... params) {

                FormBody.Builder mBuilder = new FormBody.Builder();
                // Sends the input ids along with the end cause and start time; those last two
                // become text by string concatenation.
                mBuilder.add("tid", t_id)
                        .add("bid", b_id)
                        .add("sid", sid)
                        .add("dv_id", dv_id)
                        .add("caller", caller)
                        .add("status", "" + details
                                .getEndCause())
                        .add("time", "" + details.getStartedTime())
                        .build();
                try {
                    // Any exception leaves responseString null, and that null is what gets
                    // returned.
                    responseString = CommonObject.hitServerApi(mBuilder, "https://app-backend.example/management/api/intercom/add.php");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return responseString;
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                try {
                    // A null or non-JSON result ends up in the catch; either way finish runs
                    // below, so the screen closes whatever the server returns.
                    Log.i("getServerLogin>>>", result);
                    JSONObject json = new JSONObject(result);
                    String message = json.getString("message");
                    if (message != null) {
                        // The toast appears only when the message is not exactly "success"; this
                        // comparison is case-sensitive, unlike the one in sendPush.
                        if (!message.equals("success")) {
                            Toast.makeText(getApplicationContext(), R.string.call_log_not_registered, Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                finish();
            }
        }.execute();
    }

    /**
     * Asks the server to push a call notification to the recipient device and,
     * on success, calls again after a short delay.
     * @param device_token
     * @param call_id
     */
    @SuppressLint("StaticFieldLeak")
    private void sendPush(final String device_token, final String call_id)
    {
        new AsyncTask<String, Void, String>()
        {
            String response_string;
            @Override
            protected String doInBackground(String... params) {

                FormBody.Builder mBuilder = new FormBody.Builder();
                // The push carries the stored header message, the device token and the id of the
                // call that just ended, each concatenated to "" so a null becomes the text "null".
                mBuilder.add("message", ""+headers.get("headers_msg"))
                        .add("device_token", ""+device_token)
                        .add("call_id", ""+call_id)
                        .build();
                try {
                    response_string = CommonObject.hitServerApi(mBuilder, "https://app-backend.example/management/api/v2/call.php");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Stays null when the request throws, which leads to the upload path below.
                return response_string;
            }

            @Override
            protected void onPostExecute(String result)
            {
                super.onPostExecute(result);
                // With a null result or a message other than "success", no redial is scheduled
                // and the call log is uploaded instead.
                boolean redialScheduled = false;
                if(result != null)
                {
                    try
                    {
                        JSONObject json = new JSONObject(result);
                        String message = json.getString("message");
                        if (message != null)
                        {
                            if (message.equalsIgnoreCase("success"))
                            {
                                // A redial is scheduled only when the shared client exists and has
                                // started; otherwise the code falls through to the upload.
                                if(CommonObject.mSinchClient != null && CommonObject.mSinchClient.isStarted())
                                {
                                    //postdelayed makecall
                                    final Handler handler = new Handler();
                                    // After 2.5 s, endPressed is checked: if the user pressed end
                                    // in the meantime, the ended call's details are uploaded,
                                    // which finishes the screen; otherwise a new call is placed.
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run()
                                        {
                                            if (endPressed) uploadCallDatatoServer(call.getDetails());
                                            else makecall();
                                        }
                                    }, 2500);
                                    // This flag stops the upload below from running while a redial
                                    // is pending, so the screen finishes only once.
                                    redialScheduled = true;
                                }
                            }
                        }
                    }
                    catch (JSONException e)
                    {
                        e.printStackTrace();
                    }
                }
                // call still refers to the call that just ended, so its details are what get
                // uploaded.
                if (!redialScheduled) uploadCallDatatoServer(call.getDetails());
            }
        }.execute();
    }

}
