/*
 * Places an outgoing voice call to the recipient named in the fragment arguments, shows a running
 * timer once the call connects, and reports the outcome to a server before leaving the screen.
 * onCreateView reads the arguments, builds the timer Runnable, starts the call and wires the
 * hang-up button, in that order. The call listener drives everything after that: a looping
 * ringtone while the callee is rung, the timer once the call is established, and cleanup plus
 * upload when it ends. The ringtone player is shared with the lifecycle methods, which pause,
 * resume and release it. After the server replies, the fragment pops itself off the back stack.
 */
package com.lanvivo.managment.DiffferentSections.security.new_section;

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
import com.lanvivo.managment.DiffferentSections.security.Security_First_New_Section_Activity;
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

public class CallingFragment extends Fragment {
    /**
     * Recipient id handed to callUser; an empty value means no call is placed.
     */
    private String Caller_id;
    Security_First_New_Section_Activity activity;
    private String bid;
    private Call call;
    private String dv_id;
    TextView email_id;
    ImageView end_call;
    private View header_view;
    /**
     * Extra call headers; only "email" is set, and it holds the stored security name rather than
     * the displayed recipient email.
     */
    Map<String,String> headers;
    MediaPlayer mediaPlayer;
    /**
     * Remembers whether the ringtone was playing at onPause, so onResume restarts it only in that
     * case.
     */
    boolean ringPaused;
    String t_id;
    TextView timer_text;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View calling_layout = inflater.inflate(R.layout.calling_layout, container, false);
        // Assumes the host is Security_First_New_Section_Activity; its header is hidden here and
        // shown again in onDestroyView.
        activity = (Security_First_New_Section_Activity) getActivity();
        header_view = activity.findViewById(R.id.header);
        end_call = (ImageView) calling_layout.findViewById(R.id.end_call);
        email_id = (TextView) calling_layout.findViewById(R.id.email);
        timer_text = (TextView) calling_layout.findViewById(R.id.timer);
        Bundle bundle = getArguments();
        headers = new HashMap<String,String>();
        header_view.setVisibility(View.GONE);
        if(bundle != null){
            email_id.setText(bundle.getString("email"));
            // Falls back to an empty string when no security name is stored.
            headers.put("email", CommonObject.preferences.getString("security_name",""));
            Caller_id = bundle.getString("recipient_id");
            t_id = bundle.getString("t_id");
            bid = bundle.getString("bid");
            dv_id = bundle.getString("dv_id");
        }
        // Must run before callListener, because onCallEstablished posts the run field that this
        // creates.
        defineTimer();
        callListener();
        clicklisteners();
        return calling_layout;
    }

    private void clicklisteners() {
        end_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // call stays null when no call was placed; hanging up triggers onCallEnded, which
               // does the cleanup and upload.
               if(call != null){
                   call.hangup();
               }
            }
        });
    }

    /****
     * Listening to the state of the call to the recipient
     */
    long starttime = 0;
    private void callListener() {
        if(!Caller_id.isEmpty()){
            call = CommonObject.mSinchClient.getCallClient().callUser(Caller_id, headers);
            if(call != null){
                call.addCallListener(new CallListener() {
                    @Override
                    public void onCallProgressing(Call call) {
                        // Starts the looping outgoing ringtone and routes the volume keys to the
                        // voice-call stream.
                        makeOutgoingRing();
                    }
                    @Override
                    public void onCallEstablished(Call call) {
                       mediaPlayer.stop();
                       ringPaused = false;
                       // Timer base: elapsed time is counted from connection, not from dialling.
                       starttime = System.currentTimeMillis();
                       // First tick after one second; the Runnable then reposts itself every
                       // second.
                       h2.postDelayed(run, 1000);
                    }
                    @Override
                    public void onCallEnded(Call call) {
                        // Stopping the ticks keeps the last elapsed value from being overwritten
                        // before the text switches to the disconnected message.
                        h2.removeCallbacks(run);
                        // Returns the volume keys to their default stream, undoing
                        // makeOutgoingRing.
                        activity.setVolumeControlStream(AudioManager.USE_DEFAULT_STREAM_TYPE);
                        timer_text.setTextColor(Color.RED);
                        timer_text.setText(getString(R.string.call_disconnected));
                        call.hangup();
                        if(mediaPlayer != null && mediaPlayer.isPlaying()){
                            mediaPlayer.stop();
                        }
                        // Sends the end cause and start time from the call details; the upload
                        // also closes this screen.
                        uploadCallDatatoServer(call.getDetails());
                    }

                    @Override
                    public void onShouldSendPushNotification(Call call, List<PushPair> list) {

                    }
                });
            }
        }else {
            Toast.makeText(activity,getString(R.string.error_making_a_call),Toast.LENGTH_SHORT).show();
        }
    }
    /*****
     * While the call is progressing, Mediaplayer plays the outgoing ringtone
     */
    private void makeOutgoingRing() {
        AudioManager am = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        assert am !=null;
        // Raises the music stream to its maximum; flag 1 is AudioManager.FLAG_SHOW_UI, so the
        // system volume panel appears.
        am.setStreamVolume(AudioManager.STREAM_MUSIC, am.getStreamMaxVolume(AudioManager.STREAM_MUSIC),1);
        activity.setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);
        mediaPlayer = MediaPlayer.create(activity,R.raw.outgoing_ringtone);
        try {
            mediaPlayer.setVolume(2.0f,2.0f);
            mediaPlayer.start();
            // Loops until stopped in onCallEstablished or onCallEnded.
            mediaPlayer.setLooping(true);
        }catch (Exception e){
            // Frees the player if volume setup or playback throws.
            mediaPlayer.release();
        }
    }

    /****
     * Getting the calling data and uploading all the data to server
     * @param callDetails
     */
    @SuppressLint("StaticFieldLeak")
    private void uploadCallDatatoServer(final CallDetails callDetails) {
        // Shows a loading dialog, posts the call record off the main thread, then dismisses the
        // dialog and leaves the screen whatever the result.
        new AsyncTask<String,Void,String>(){
            String responseString;
            ACProgressFlower mAcProgressFlower;
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                mAcProgressFlower = CommonObject.loadingDialog(activity,getString(R.string.plz_wait_loading_text));
                mAcProgressFlower.show();
            }
            @Override
            protected String doInBackground(String... strings) {
                FormBody.Builder builder = new FormBody.Builder();
                // Form fields: sid is sent empty, caller is fixed to "Security", and status and
                // time are the string forms of the end cause and start time.
                builder
                        .add("tid",t_id)
                        .add("bid",bid)
                        .add("sid","")
                        .add("dv_id",dv_id)
                        .add("caller","Security")
                        .add("status",""+callDetails.getEndCause())
                        .add("time",""+callDetails.getStartedTime())
                        .build();
                try {
                    // Errors are only printed, so responseString stays null and the parsing below
                    // fails into the catch block.
                    responseString = CommonObject.hitServerApi(builder, "https://estate-manager.example/management/api/intercom/add.php");
                }catch (Exception e){e.printStackTrace();}
                return responseString;
            }
            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                mAcProgressFlower.dismiss();
                try {
                    Log.i("getServerLogin>>>", s);
                    JSONObject jsonObject = new JSONObject(s);
                    String message = jsonObject.getString("message");
                    if(message != null){
                        // Only a reply whose "message" is not "success" shows the toast; a missing
                        // key or unparsable body reaches the catch, which shows the same toast.
                        if(!message.equals("success")){
                            Toast.makeText(activity,R.string.call_log_not_registered,Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (Exception e) {e.printStackTrace(); Toast.makeText(activity,R.string.call_log_not_registered,Toast.LENGTH_SHORT).show();}
                // Runs after success and failure alike, returning to the previous fragment.
                activity.getSupportFragmentManager().popBackStack();
            }
        }.execute();
    }

    /****
     * Defining the timer
     */
    Handler h2 = new Handler();
    Runnable run;
    @SuppressLint("DefaultLocale")
    private void defineTimer() {
         run = new Runnable() {
            @Override
            public void run() {
                // Converts elapsed milliseconds to h:m:s; e.g. 3725000 ms gives 3725 s, then 62
                // min 5 s, then 1 h 2 min, shown as "01:02:05", while 65 s stays short as "01:05".
                int secs = (int) ((System.currentTimeMillis() - starttime) / 1000);
                int mins = secs / 60;
                secs = secs % 60;

                int hours = mins / 60;
                mins %= 60;
                if(hours == 0){
                    timer_text.setText(String.format("%02d:%02d", mins,
                            secs));
                }else {
                    timer_text.setText(String.format("%02d:%02d:%02d", hours,
                            mins, secs));
                }
                // Keeps ticking until removeCallbacks in onCallEnded or onDestroyView.
                h2.postDelayed(this,1000);
            }
        };
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        header_view.setVisibility(View.VISIBLE);
        // Stops the ticks so they no longer write to the destroyed view, then frees the ringtone
        // player.
        h2.removeCallbacks(run);
        if(mediaPlayer != null){
            mediaPlayer.release();
        }
    }
    @Override
    public void onPause() {
        super.onPause();
        if(mediaPlayer != null){
            // Pause is recorded only if the ringtone was actually playing.
            ringPaused = mediaPlayer.isPlaying();
            mediaPlayer.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if(mediaPlayer != null && ringPaused){
            ringPaused = false;
            mediaPlayer.start();
        }
    }
}
