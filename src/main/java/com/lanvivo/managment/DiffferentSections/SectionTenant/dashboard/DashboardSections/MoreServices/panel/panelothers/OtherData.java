/*
 * Holds one record of five strings and makes it Parcelable. Lists of these records can then be put
 * in a Bundle or Intent and rebuilt on the other side through CREATOR.
 */
package com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.MoreServices.panel.panelothers;

import android.os.Parcel;
import android.os.Parcelable;

public class OtherData implements Parcelable {
    String ot_id,username,email,remark,total;

    public OtherData(String ot_id,String username,String email,String remark,String total){
        this.ot_id=ot_id;
        this.username=username;
        this.email=email;
        this.remark=remark;
        this.total=total;
    }

    /**
     * Reads the strings in exactly the order writeToParcel writes them. Adding, removing or
     * reordering a field in one place but not the other shifts every later value.
     */
    protected OtherData(Parcel in) {
        ot_id = in.readString();
        username = in.readString();
        email = in.readString();
        remark = in.readString();
        total = in.readString();
    }

    public static final Creator<OtherData> CREATOR = new Creator<OtherData>() {
        @Override
        public OtherData createFromParcel(Parcel in) {
            return new OtherData(in);
        }

        @Override
        public OtherData[] newArray(int size) {
            return new OtherData[size];
        }
    };

    public String getOt_id() {
        return ot_id;
    }

    public String getUsername() {
        return username;
    }

    /**
     * The price comes from the total field, which is also the last string written to the parcel.
     */
    public String getPrice() {
        return total;
    }

    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(ot_id);
        dest.writeString(username);
        dest.writeString(email);
        dest.writeString(remark);
        dest.writeString(total);
    }
}
