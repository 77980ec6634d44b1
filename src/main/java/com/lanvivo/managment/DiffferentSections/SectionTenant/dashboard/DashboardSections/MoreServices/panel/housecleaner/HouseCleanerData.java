/*
 * Holds five strings for one cleaner entry, set once by the constructor and read through getters,
 * with nothing here changing them afterwards. It implements Parcelable, with CREATOR building
 * instances through the Parcel constructor and sizing arrays for the framework.
 */
package com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.MoreServices.panel.housecleaner;

import android.os.Parcel;
import android.os.Parcelable;

public class HouseCleanerData implements Parcelable {
    String hc_id,username,email,duration,remark;

    public HouseCleanerData(String hc_id,String username,String email,String duration,String remark){
        this.hc_id=hc_id;
        this.username=username;
        this.email=email;
        this.duration=duration;
        this.remark=remark;
    }

    protected HouseCleanerData(Parcel in) {
    }

    /**
     * The static CREATOR field is what the Parcelable contract requires for unparcelling.
     */
    public static final Creator<HouseCleanerData> CREATOR = new Creator<HouseCleanerData>() {
        @Override
        public HouseCleanerData createFromParcel(Parcel in) {
            return new HouseCleanerData(in);
        }

        @Override
        public HouseCleanerData[] newArray(int size) {
            return new HouseCleanerData[size];
        }
    };

    public String getHc_id() {
        return hc_id;
    }

    public String getUsername() {
        return username;
    }

    public String getEmail() {
        return email;
    }

    public String getDuration() {
        return duration;
    }

    public String getRemark() {
        return remark;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }
}
