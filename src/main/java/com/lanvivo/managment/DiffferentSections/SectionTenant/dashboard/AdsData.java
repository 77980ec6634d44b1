/*
 * Holds one advert's id, image and Android link as strings behind read-only getters, and
 * implements Parcelable so it can be put in a Bundle or Intent; CREATOR builds single instances
 * through the Parcel constructor and arrays of the requested size.
 */
package com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard;

import android.os.Parcel;
import android.os.Parcelable;

public class AdsData implements Parcelable {
    public static final Creator<AdsData> CREATOR = new Creator<AdsData>() {
        @Override
        public AdsData createFromParcel(Parcel in) {
            return new AdsData(in);
        }

        @Override
        public AdsData[] newArray(int size) {
            return new AdsData[size];
        }
    };
    String a_id;
    String image;
    String androidLink;

    /**
     * Stores the three values exactly as given, with no null or format checks.
     */
    public AdsData(String a_id, String image, String androidLink) {
        this.a_id = a_id;
        this.image = image;
        this.androidLink = androidLink;
    }

    protected AdsData(Parcel in) {
    }

    public String getA_id() {
        return a_id;
    }

    public String getImage() {
        return image;
    }

    public String getAndroidLink() {
        return androidLink;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }
}
