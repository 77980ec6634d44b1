/*
 * Holds one announcement as five strings and carries them between Android components through a
 * Parcel. The Parcel constructor and writeToParcel must handle the fields in the same order, and
 * CREATOR rebuilds the object on the receiving side.
 */
package com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.AnnoucementMinsOfMeeting.annoucement;

import android.os.Parcel;
import android.os.Parcelable;

public class AnnouncementData implements Parcelable {
    /**
     * Any field may be null, because Parcel.writeString and readString both carry null strings.
     */
    String sr,heading,detail,updated,sFile;
    public AnnouncementData(String sr, String heading,String detail, String updated,String sFile) {
        this.sr = sr;
        this.heading = heading;
        this.detail=detail;
        this.updated=updated;
        this.sFile=sFile;
    }

    public String getHeading() {
        return heading;
    }

    public String getDetail() {
        return detail;
    }

    public String getUpdatedDate() {
        return updated;
    }

    public String getsFile() {
        return sFile;
    }

    /**
     * The read order must match writeToParcel exactly, because a Parcel has no field names and
     * swapping two lines would swap their values.
     */
    protected AnnouncementData(Parcel in) {
        sr = in.readString();
        heading = in.readString();
        detail = in.readString();
        updated = in.readString();
        sFile = in.readString();
    }

    @Override
    public int describeContents() {
        // Returns 0 because the object holds only strings and no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(sr);
        dest.writeString(heading);
        dest.writeString(detail);
        dest.writeString(updated);
        dest.writeString(sFile);
    }

    /**
     * Android finds this through the exact name CREATOR when it unparcels an AnnouncementData, for
     * example from a Bundle.
     */
    public static final Creator<AnnouncementData> CREATOR = new Creator<AnnouncementData>() {
        @Override
        public AnnouncementData createFromParcel(Parcel in) {
            return new AnnouncementData(in);
        }

        @Override
        public AnnouncementData[] newArray(int size) {
            return new AnnouncementData[size];
        }
    };
}
