/*
 * Packs a plan's two strings into a Parcel so the plan can travel in a Bundle, as
 * MapDefectFragment reads it under "floorData". The Parcel constructor and writeToParcel must
 * handle the two fields in the same order.
 */
package com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.DefectnComplaintSection.defect.localadapter;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One floor plan of the tenant's unit: its name and the URL of its image.
 */
public class FloorPlan implements Parcelable {
    String floorPlanName, floorNameUrl;

    public FloorPlan(String floorPlanName, String floorNameUrl) {
        this.floorPlanName = floorPlanName;
        this.floorNameUrl = floorNameUrl;
    }

    public String getFloorPlanName() {
        return floorPlanName;
    }

    public String getFloorNameUrl() {
        return floorNameUrl;
    }

    /**
     * The name is read before the URL to match writeToParcel. Reversing either side would swap the
     * two values.
     */
    protected FloorPlan(Parcel in) {
        floorPlanName = in.readString();
        floorNameUrl = in.readString();
    }

    @Override
    public int describeContents() {
        // Returns 0 because only strings are written, with no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(floorPlanName);
        dest.writeString(floorNameUrl);
    }

    /**
     * Android locates this by the exact name CREATOR when it rebuilds a FloorPlan from a Parcel.
     */
    public static final Creator<FloorPlan> CREATOR = new Creator<FloorPlan>() {
        @Override
        public FloorPlan createFromParcel(Parcel in) {
            return new FloorPlan(in);
        }

        @Override
        public FloorPlan[] newArray(int size) {
            return new FloorPlan[size];
        }
    };
}
