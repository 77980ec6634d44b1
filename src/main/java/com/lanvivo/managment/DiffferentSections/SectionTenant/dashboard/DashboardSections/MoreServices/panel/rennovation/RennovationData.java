/*
 * Carries one renovator's id, username, email, staff text and remark between fragments as a
 * Parcelable. The Parcel constructor reads the five strings in exactly the order writeToParcel
 * writes them, so changing one order without the other swaps field values. CREATOR rebuilds
 * instances for fragment arguments and for the list saved in instance state.
 */
package com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.MoreServices.panel.rennovation;

import android.os.Parcel;
import android.os.Parcelable;

public class RennovationData implements Parcelable {
    String rv_id;
    String username;
    String email;
    String staff;
    String remark;

    public RennovationData(String rv_id, String username, String email, String staff, String remark) {
        this.rv_id = rv_id;
        this.username = username;
        this.email = email;
        this.staff = staff;
        this.remark = remark;
    }

    public String getRv_id() {
        return rv_id;
    }

    public String getUsername() {
        return username;
    }

    public String getEmail() {
        return email;
    }

    public String getStaff() {
        return staff;
    }

    public String getRemark() {
        return remark;
    }

    /**
     * Must read fields in the same order writeToParcel writes them: rv_id, username, email, staff,
     * remark.
     */
    protected RennovationData(Parcel in) {
        rv_id = in.readString();
        username = in.readString();
        email = in.readString();
        staff = in.readString();
        remark = in.readString();
    }

    @Override
    public int describeContents() {
        // Returns 0 because only strings are written and no file descriptors are involved.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(rv_id);
        dest.writeString(username);
        dest.writeString(email);
        dest.writeString(staff);
        dest.writeString(remark);
    }

    /**
     * Parcelable requires this static field; getParcelable and getParcelableArrayList use it to
     * rebuild instances.
     */
    public static final Creator<RennovationData> CREATOR = new Creator<RennovationData>() {
        @Override
        public RennovationData createFromParcel(Parcel in) {
            return new RennovationData(in);
        }

        @Override
        public RennovationData[] newArray(int size) {
            return new RennovationData[size];
        }
    };
}
