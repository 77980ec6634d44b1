// Stand-in for com.google.android.gms.location.places.ui.PlaceAutocomplete (Google Places, play-services-places,
// not served by any registry here): a plain stand-in that opens PlaceAutocompleteActivity, where the user
// types a place's name and address, and reads the Place back from its result.
package com.google.android.gms.location.places.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.places.Place;

public class PlaceAutocomplete {

    public static final int MODE_FULLSCREEN = 1;
    public static final int RESULT_ERROR = 2;

    static final String EXTRA_NAME = "place_name";
    static final String EXTRA_ADDRESS = "place_address";

    private PlaceAutocomplete() {
    }

    public static Place getPlace(Context context, Intent intent) {
        final String name = intent.getStringExtra(EXTRA_NAME);
        final String address = intent.getStringExtra(EXTRA_ADDRESS);
        return new Place() {
            @Override
            public CharSequence getName() {
                return name;
            }

            @Override
            public CharSequence getAddress() {
                return address;
            }
        };
    }

    /** The stand-in picker never ends with RESULT_ERROR; should it be asked, the status is a plain error. */
    public static Status getStatus(Context context, Intent intent) {
        return new Status(CommonStatusCodes.ERROR);
    }

    public static class IntentBuilder {

        public IntentBuilder(int mode) {
        }

        /** Declares what the real builder throws when Play services are missing; the stand-in never throws. */
        public Intent build(Activity activity)
                throws GooglePlayServicesRepairableException, GooglePlayServicesNotAvailableException {
            return new Intent(activity, PlaceAutocompleteActivity.class);
        }
    }
}
