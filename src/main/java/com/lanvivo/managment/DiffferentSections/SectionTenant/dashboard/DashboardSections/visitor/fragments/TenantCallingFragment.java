/*
 * Places an outgoing Sinch voice call for the tenant and shows its progress and length.
 * onCreateView reads email, recipient_id and sid from the arguments, hides the host header, calls
 * callUser at once and attaches a CallListener. When the call is progressing, a looping ringtone
 * starts. When it is established, the ringtone stops and a one-second timer starts. When it ends,
 * both stop, a disconnected message appears, and the call details are posted to the server, after
 * which the fragment pops itself off the back stack. onDestroyView undoes the header change and
 * stops the timer, listener, call and player. onPause and onResume pause and restart any ringtone
 * still held.
 */
package com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.visitor.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cc.cloudist.acplibrary.ACProgressFlower;

import com.lanvivo.managment.CommonObject;
import com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.visitor.MyVisitorListActivity;
import com.james.Questmanagement.R;
import com.sinch.android.rtc.PushPair;
import com.sinch.android.rtc.calling.Call;
import com.sinch.android.rtc.calling.CallDetails;
import com.sinch.android.rtc.calling.CallListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;

import org.json.JSONObject;

public class TenantCallingFragment extends Fragment {

    TextView email_id, timer_text;
    ImageView end_call;
    MyVisitorListActivity activity;
    Map<String, String> headers;
    /**
     * Created in onCreateView and shared by the end button, the listener and onDestroyView.
     */
    private Call call;
    private CallListener listener;
    String sid;
    String Caller_id = "";

    /**
     * Set when the call is established; the timer measures elapsed time from this value.
     */
    long starttime = 0L;
    MediaPlayer mediaPlayer;
    /**
     * Created with the fragment on the main thread, so the timer runnable runs there and can
     * update views.
     */
    Handler h2 = new Handler();
    Runnable run;

    private View header_view;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View calling_layout = inflater.inflate(R.layout.calling_layout, container, false);
        activity = (MyVisitorListActivity) getActivity();

        header_view = activity.findViewById(R.id.header);
        end_call = calling_layout.findViewById(R.id.end_call);
        email_id = calling_layout.findViewById(R.id.email);
        timer_text = calling_layout.findViewById(R.id.timer);

        Bundle b = getArguments();
        headers = new HashMap<>();
        header_view.setVisibility(View.GONE);
        if (b != null) {
            String b_id = CommonObject.preferences.getString("blockID", "");
            String email = CommonObject.preferences.getString("useremail", "");
            email_id.setText(b.getString("email"));
            // The value joins the block id and the user's email with a slash between them.
            headers.put("email", b_id + "/" + email);
            Caller_id = b.getString("recipient_id");
            sid = b.getString("sid");
        }
        // The call starts as soon as the view is built, before the listener is attached a few
        // lines below.
        call = CommonObject.mSinchClient.getCallClient().callUser(Caller_id);

        // The timer must exist before callListener runs, because onCallEstablished posts run.
        defineTimer();

        callListener();
        clicklisteners();
        return calling_layout;
    }

    private void clicklisteners() {
        end_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (call != null) {
                    // Cleanup and the upload are left to the listener's onCallEnded rather than
                    // done here.
                    call.hangup();
                }
            }
        });
    }

    private void callListener() {
        if (call != null) {
            listener = new CallListener() {
                @Override
                public void onCallProgressing(Call call) {

                    makeOutgoingRing();

                }

                @Override
                public void onCallEstablished(final Call call) {
                    // Null when the ringtone never started or failed to start.
                    if (mediaPlayer != null) {
                        mediaPlayer.stop();
                        mediaPlayer.release();
                        mediaPlayer = null;
                    }
                    starttime = System.currentTimeMillis();
                    // The first tick comes after one second; after that, run reposts itself every
                    // second.
                    h2.postDelayed(run, 1000);
                }

                @Override
                public void onCallEnded(final Call call) {

                    // Removing run ends the loop in which it reposts itself.
                    h2.removeCallbacks(run);

                    activity.setVolumeControlStream(AudioManager.USE_DEFAULT_STREAM_TYPE);
                    timer_text.setTextColor(Color.RED);
                    timer_text.setText(getString(R.string.call_disconnected));
                    call.hangup();
                    if (mediaPlayer != null) {
                        mediaPlayer.stop();
                        mediaPlayer.release();
                        mediaPlayer = null;
                    }
                    // The details carry the end cause and the start time that are posted below.
                    uploadCallDatatoServer(call.getDetails());
                }

                @Override
                public void onShouldSendPushNotification(Call call, List<PushPair> list) {

                }
            };
            call.addCallListener(listener);
        }
    }

    @SuppressLint("StaticFieldLeak")
    private void uploadCallDatatoServer(final CallDetails details) {
        new AsyncTask<String,Void, String>() {
            ACProgressFlower mAcProgressFlower;
            String responseString;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                mAcProgressFlower = CommonObject.loadingDialog(activity, getString(R.string.plz_wait_loading_text));
                mAcProgressFlower.show();

            }
            @Override
            protected String doInBackground(String... params) {
                FormBody.Builder builder = new FormBody.Builder();
                // Only sid, the caller role, the end cause and the start time carry values; tid,
                // bid and dv_id are sent empty.
                builder.add("tid", "")
                        .add("bid", "")
                        .add("sid", sid)
                        .add("dv_id", "")
                        .add("caller", "Tenant")
                        .add("status", ""+details.getEndCause())
                        .add("time", ""+details.getStartedTime())
                        .build();

                try {
                    responseString = CommonObject.hitServerApi(builder,"https://api.example/management/api/intercom/add.php");

                } catch (Exception e) {
                    e.printStackTrace();
                }
                return responseString;
            }
            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                // The dialog is dismissed before parsing, so it closes on every path.
                mAcProgressFlower.dismiss();
                try {
                    // A null or malformed result throws here or on the next line and goes to the
                    // catch block, which shows the same not-registered toast.
                    Log.i("getServerLogin>>>", result);
                    JSONObject obj = new JSONObject(result);
                    String message = obj.getString("message");
                    if (message != null && !message.equals("success")) {
                        Toast.makeText(activity,R.string.call_log_not_registered,Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(activity,R.string.call_log_not_registered,Toast.LENGTH_SHORT).show();
                }
                // The screen closes whether or not the log was stored.
                activity.getSupportFragmentManager().popBackStack();
            }
        }.execute();
    }


    private void defineTimer() {
        run = new Runnable() {
            @SuppressLint("DefaultLocale")
            @Override
            public void run() {
                // Elapsed whole seconds are split into hours, minutes and seconds. For example,
                // 3725 s gives 1 h 2 min 5 s, shown as 01:02:05. 125 s shows as 02:05, because
                // hours is zero.
                int seconds = (int) ((System.currentTimeMillis() - starttime) / 1000);
                int minutes = seconds / 60;
                seconds = seconds % 60;

                int hours = minutes / 60;
                minutes = minutes % 60;
                if (hours == 0) {
                    timer_text.setText(String.format("%02d:%02d", minutes, seconds));
                } else {
                    timer_text.setText(String.format("%02d:%02d:%02d", hours, minutes, seconds));
                }
                // Reposts itself so the display updates once a second until removeCallbacks is
                // called.
                h2.postDelayed(this, 1000);
            }
        };
    }

    private void makeOutgoingRing() {
        AudioManager am = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        assert am != null;
        // Raises the music stream to its maximum and shows the system volume UI.
        am.setStreamVolume(
                AudioManager.STREAM_MUSIC,
                am.getStreamMaxVolume(AudioManager.STREAM_MUSIC),
                AudioManager.FLAG_SHOW_UI);

        activity.setVolumeControlStream(0);
        mediaPlayer = MediaPlayer.create(activity, R.raw.outgoing_ringtone);
        try {

            mediaPlayer.setVolume((float) 2.0, (float) 2.0);
            mediaPlayer.start();
            // Looping keeps the ring going until onCallEstablished or onCallEnded stops it.
            mediaPlayer.setLooping(true);
        } catch (Exception e) {
            // On failure the player is released and cleared, so later null checks skip it.
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        header_view.setVisibility(View.VISIBLE);
        // Stops the timer so that run no longer updates views of a destroyed layout.
        h2.removeCallbacks(run);
        if (call != null) {
            // The listener is removed before hangup, so this hangup does not run onCallEnded. That
            // handler would update views that are gone and start the upload.
            call.removeCallListener(listener);
            call.hangup();
        }
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mediaPlayer != null) {
            // Pauses the ringtone while the screen is away. The player is already null once the
            // call is established or has ended.
            mediaPlayer.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mediaPlayer != null) {
            // Restarts the ringtone only if one is still held.
            mediaPlayer.start();
        }

    }


}
