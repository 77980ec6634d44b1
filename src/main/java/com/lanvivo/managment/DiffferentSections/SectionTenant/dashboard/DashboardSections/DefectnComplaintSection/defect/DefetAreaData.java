/*
 * Pairs a defect area id with its area name as a Parcelable so it can be passed through a Bundle
 * or Intent.
 */
package com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.DefectnComplaintSection.defect;

import android.os.Parcel;
import android.os.Parcelable;

public class DefetAreaData implements Parcelable {
    String sr_ID,defectArea;
    public DefetAreaData(String sr_ID, String defectArea) {
        this.sr_ID=sr_ID;
        this.defectArea=defectArea;
    }


    protected DefetAreaData(Parcel in) {
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The factory the platform uses to rebuild instances from a Parcel through the protected
     * constructor and to create typed arrays of this type.
     */
    public static final Creator<DefetAreaData> CREATOR = new Creator<DefetAreaData>() {
        @Override
        public DefetAreaData createFromParcel(Parcel in) {
            return new DefetAreaData(in);
        }

        @Override
        public DefetAreaData[] newArray(int size) {
            return new DefetAreaData[size];
        }
    };
}
