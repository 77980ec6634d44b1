// Stand-in for com.google.android.gms.location.places.Place (Google Places, play-services-places, not served by
// any registry here): the place that the stand-in picker (ui.PlaceAutocompleteActivity) hands back.
package com.google.android.gms.location.places;

public interface Place {

    CharSequence getName();

    CharSequence getAddress();
}
