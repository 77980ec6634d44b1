/*
 * Holds five string values for one plumber record (pb_id, username, email, duration and remark),
 * set together in the constructor and read through getters. It implements Parcelable, and CREATOR
 * supplies the factory Android calls to build instances and arrays from a Parcel.
 */
package com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.MoreServices.panel.panelplumber;

import android.os.Parcel;
import android.os.Parcelable;

public class PanelPlumberData implements Parcelable
{
    /**
     * There are no setters, so within this class the values are assigned only by the public
     * constructor.
     */
    String pb_id,username,email,duration,remark;

    public String getPb_id() {
        return pb_id;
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

    public PanelPlumberData(String pb_id, String username, String email, String duration, String remark)
    {
        this.pb_id=pb_id;
        this.username=username;
        this.email=email;
        this.duration=duration;
        this.remark=remark;
    }

    @Override
    public int describeContents() {
        // Zero means the parcel carries no special objects such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {

    }
    protected PanelPlumberData(Parcel in)
    {

    }

    /**
     * Android finds this static field by name when reading the type from a Parcel; newArray
     * returns an array of the given size with all entries null.
     */
    public static final Creator<PanelPlumberData> CREATOR = new Creator<PanelPlumberData>() {
        @Override
        public PanelPlumberData createFromParcel(Parcel in)
        {
            return new PanelPlumberData(in);
        }

        @Override
        public PanelPlumberData[] newArray(int size)
        {
            return new PanelPlumberData[size];
        }
    };
}
