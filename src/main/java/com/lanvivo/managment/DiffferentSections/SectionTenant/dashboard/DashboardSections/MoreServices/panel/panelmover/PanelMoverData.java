/*
 * Holds the five text fields of one entry in the movers list. CLickAppointmentListFragment builds
 * these objects from the server's JSON and hands them to its adapter; the getters return the
 * values exactly as they were passed to the constructor.
 */
package com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.MoreServices.panel.panelmover;

import android.os.Parcel;
import android.os.Parcelable;

public class PanelMoverData implements Parcelable
{
   String pm_id, username, email, staff, remark;

    public PanelMoverData(String pm_id, String username, String email, String staff, String remark)
    {
        this.pm_id = pm_id;
        this.username = username;
        this.email = email;
        this.staff = staff;
        this.remark = remark;
    }

    public String getPm_id()
    {
        return pm_id;
    }

    public String getUsername()
    {
        return username;
    }

    public String getEmail()
    {
        return email;
    }

    public String getStaff()
    {
        return staff;
    }

    public String getRemark()
    {
        return remark;
    }

    protected PanelMoverData(Parcel in)
    {
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }

    /**
     * Parcelable types must expose this static CREATOR, which Android uses to rebuild instances
     * from a Parcel and to allocate typed arrays of a given size.
     */
    public static final Creator<PanelMoverData> CREATOR = new Creator<PanelMoverData>()
    {
        @Override
        public PanelMoverData createFromParcel(Parcel in)
        {
            return new PanelMoverData(in);
        }

        @Override
        public PanelMoverData[] newArray(int size)
        {
            return new PanelMoverData[size];
        }
    };
}
