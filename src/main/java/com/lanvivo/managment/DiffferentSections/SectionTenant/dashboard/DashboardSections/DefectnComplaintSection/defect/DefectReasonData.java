/*
 * Pairs a defect reason id with its type text as a Parcelable so it can be placed in a Bundle or
 * Intent.
 */
package com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.DefectnComplaintSection.defect;

import android.os.Parcel;
import android.os.Parcelable;

public class DefectReasonData implements Parcelable {
    String sr_Id,type;
    public DefectReasonData(String sr_Id,String type) {
        this.sr_Id=sr_Id;
        this.type=type;
    }


    protected DefectReasonData(Parcel in) {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }

    /**
     * Returning 0 declares that the parcel carries no special objects such as file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The platform uses this factory to rebuild instances through the protected Parcel constructor
     * and to create typed arrays.
     */
    public static final Creator<DefectReasonData> CREATOR = new Creator<DefectReasonData>() {
        @Override
        public DefectReasonData createFromParcel(Parcel in) {
            return new DefectReasonData(in);
        }

        @Override
        public DefectReasonData[] newArray(int size) {
            return new DefectReasonData[size];
        }
    };
}
