/*
 * Keeps two separate MediaPlayer slots, one for the ringtone and one for the progress tone. Each
 * play creates a new player, and each stop stops it, releases it and sets the slot to null, so
 * stopping when nothing plays is harmless. The application context is stored so the players do not
 * hold on to the calling screen.
 */
package com.lanvivo.managment.callutility;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.util.Log;

import com.james.Questmanagement.R;

import java.io.IOException;

/**
 * Sounds of the call screens: the phone's ringtone for an incoming call and the app's
 * outgoing_ringtone as the progress tone of an outgoing call. Both loop until stopped.
 */
public class AudioPlayer {

    static final String LOG_TAG = AudioPlayer.class.getSimpleName();

    private Context mContext;
    private MediaPlayer mPlayer;
    private MediaPlayer mProgressTone;

    public AudioPlayer(Context context) {
        this.mContext = context.getApplicationContext();
    }

    public void playRingtone() {
        AudioManager audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        // Silent and vibrate modes get no ringtone.
        if (audioManager.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
            return;
        }
        Uri ringtoneUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
        mPlayer = new MediaPlayer();
        // The stream type must be set before setDataSource and prepare, so the ringtone follows
        // the ring volume.
        mPlayer.setAudioStreamType(AudioManager.STREAM_RING);
        try {
            mPlayer.setDataSource(mContext, ringtoneUri);
            mPlayer.prepare();
        } catch (IOException e) {
            Log.e(LOG_TAG, "Could not setup media player for ringtone");
            mPlayer.release();
            mPlayer = null;
            return;
        }
        mPlayer.setLooping(true);
        mPlayer.start();
    }

    public void stopRingtone() {
        if (mPlayer != null) {
            mPlayer.stop();
            mPlayer.release();
            mPlayer = null;
        }
    }

    public void playProgressTone() {
        // Stopping first releases any earlier tone, so two calls in a row still leave only one
        // tone playing.
        stopProgressTone();
        // create also prepares the player and returns null when the raw resource cannot be set up.
        mProgressTone = MediaPlayer.create(mContext, R.raw.outgoing_ringtone);
        if (mProgressTone == null) {
            Log.e(LOG_TAG, "Could not setup media player for progress tone");
            return;
        }
        mProgressTone.setLooping(true);
        mProgressTone.start();
    }

    public void stopProgressTone() {
        if (mProgressTone != null) {
            mProgressTone.stop();
            mProgressTone.release();
            mProgressTone = null;
        }
    }
}
