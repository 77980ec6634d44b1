/*
 * Holds the five string fields of one minutes entry and makes it Parcelable, so the entry can
 * travel in a fragment argument Bundle. The Parcel constructor reads the fields in the same order
 * that writeToParcel writes them. Any change to one order must be made in the other, or the fields
 * come back swapped.
 */
package com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.AnnoucementMinsOfMeeting.minutesofmeeting;

import android.os.Parcel;
import android.os.Parcelable;

public class MinutesData implements Parcelable {
    String sr,heading,detail,file,updated;
    public MinutesData(String sr, String heading,String detail, String file,String updated) {
        this.sr = sr;
        this.heading = heading;
        this.detail=detail;
        this.file=file;
        this.updated=updated;
    }
    public String getSr() {
        return sr;
    }

    public String getHeading() {
        return heading;
    }

    public String getDetail() {
        return detail;
    }

    public String getFile() {
        return file;
    }

    public String getUpdatedDate() {
        return updated;
    }

    /**
     * Reads sr, heading, detail, file and updated in exactly the order writeToParcel writes them.
     */
    protected MinutesData(Parcel in) {
        sr = in.readString();
        heading = in.readString();
        detail = in.readString();
        file = in.readString();
        updated = in.readString();
    }

    @Override
    public int describeContents() {
        // Zero declares that no file descriptors are inside the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(sr);
        dest.writeString(heading);
        dest.writeString(detail);
        dest.writeString(file);
        dest.writeString(updated);
    }

    /**
     * The Parcelable machinery uses this CREATOR to rebuild entries, for example when a fragment's
     * arguments are restored.
     */
    public static final Creator<MinutesData> CREATOR = new Creator<MinutesData>() {
        @Override
        public MinutesData createFromParcel(Parcel in) {
            return new MinutesData(in);
        }

        @Override
        public MinutesData[] newArray(int size) {
            return new MinutesData[size];
        }
    };
}
