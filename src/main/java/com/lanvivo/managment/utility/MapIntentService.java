/*
 * Finds the device's last known location through the fused location provider and saves its
 * latitude and longitude to shared preferences. onHandleIntent builds and connects a
 * GoogleApiClient, then blocks on the service's monitor while mTimer is set. displayLocation
 * starts a timer that polls every period milliseconds. When a location appears, the task saves it,
 * clears mTimer and wakes the waiting thread; onDestroy does the same when the service is torn
 * down.
 */
package com.lanvivo.managment.utility;

import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.util.Log;

import com.lanvivo.managment.CommonObject;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationServices;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Service that polls the fused location provider and stores the last known location in the preferences.
 */
public class MapIntentService extends IntentService implements
        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener,
        LocationListener
{
    protected GoogleApiClient mGoogleApiClient;
    private Location mLastLocation;
    private PendingIntent mPendingIntent;

    long period = 4000;
    private TimerTask timer;
    private Timer mTimer;

    public MapIntentService() {
        super("MapReading");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
         // buildGoogleApiClient already calls displayLocation, so with location permission a timer
         // exists before connect. Without permission mTimer stays null and the wait loop below
         // ends at once.
         buildGoogleApiClient();
        mGoogleApiClient.connect();
        // The service is destroyed once this returns, so it waits here while its timer polls.
        synchronized (this) {
            // The condition is checked again after each wake-up, so a spurious wake, or a newer
            // timer set by a second displayLocation, keeps the thread waiting.
            while (mTimer != null) {
                try {
                    wait();
                } catch (InterruptedException e) {
                    return;
                }
            }
        }
    }

    public String TAG = "IntentService";



    @Override
    public void onConnected(Bundle bundle) {
        displayLocation();
    }

    private void displayLocation() {

        // Without fine-location permission nothing is scheduled, and this path never saves a
        // location.
        if (ActivityCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

            final Timer timer = new Timer();
            // displayLocation runs from buildGoogleApiClient and again from onConnected, so the
            // older timer is cancelled and mTimer is set to the newest one.
            synchronized (this) {
                if (mTimer != null) {
                    mTimer.cancel();
                }
                mTimer = timer;
            }
            // Retry until a location is available, then stop the timer
            TimerTask doit = new TimerTask() {
                public void run() {
                    // Each tick either reads the last location or retries the connection; until
                    // the client is connected, mLastLocation keeps its previous value.
                    if (mGoogleApiClient.isConnected()) {
                        mLastLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
                    } else {
                        mGoogleApiClient.connect();
                    }
                    if (mLastLocation != null) {
                        timer.cancel();
                        Log.i("locationfound", mLastLocation.getLatitude() + "" + mLastLocation.getLongitude());
                        broadcastLocationFound(mLastLocation);
                        synchronized (MapIntentService.this) {
                            // Only the timer that is still current may clear mTimer, so a replaced
                            // timer that finishes late cannot end the wait that belongs to its
                            // successor.
                            if (mTimer == timer) mTimer = null;
                            MapIntentService.this.notifyAll();
                        }
                    } else {
                        Log.i("Location is Not Found.", "Location is Not Found.");
                    }
                }
            };

            // The first run is immediate, then one runs every 4000 ms until a location is found or
            // the timer is cancelled.
            timer.schedule(doit, 0, period);
        }
    }

    @Override
    public void onConnectionSuspended(int i) {
        mGoogleApiClient.connect();

    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        Log.i(TAG, "Connection failed: ConnectionResult.getErrorCode() = " + connectionResult.getErrorCode());

    }

    protected synchronized void buildGoogleApiClient() {
        Log.i(TAG, "Building GoogleApiClient");
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
        displayLocation();
    }


    public void broadcastLocationFound(final Location mLastLocation) {
        CommonObject.editor.putString("latitude", String.valueOf(mLastLocation.getLatitude()));
        CommonObject.editor.putString("longitude", String.valueOf(mLastLocation.getLongitude()));
        CommonObject.editor.commit();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels polling and wakes onHandleIntent so that a blocked worker thread can return.
        synchronized (this) {
            if (mTimer != null) {
                mTimer.cancel();
                mTimer = null;
            }
            notifyAll();
        }
        if (mGoogleApiClient != null) {
            mGoogleApiClient.disconnect();
            stopSelf();
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        Log.d("Service", "new location : " + location.getLatitude() + ", " + location.getLongitude() + ". " + location.getAccuracy());
        broadcastLocationFound(location);
    }
}
