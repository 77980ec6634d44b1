/*
 * Holds one application record of eleven string fields and makes it Parcelable, so it can pass
 * between screens in a Bundle or Intent. aid, tid and b_id have no getters here but still travel
 * through the parcel. All eleven are written and read in the same sequence as the constructor's
 * parameters.
 */
package com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.application;

import android.os.Parcel;
import android.os.Parcelable;

public class ApplicationData implements Parcelable {
    /**
     * Every value is kept as a raw string, so amount and updated are neither parsed nor checked
     * here.
     */
    String aid,tid,b_id,block,type,amount,extra,remark,status,remark_rejected,updated;

    public ApplicationData(String aid, String tid, String b_id, String block, String type, String amount, String extra,
                           String remark, String status, String remark_rejected, String updated) {
        this.aid = aid;
        this.tid = tid;
        this.b_id = b_id;
        this.block = block;
        this.type = type;
        this.amount = amount;
        this.extra = extra;
        this.remark = remark;
        this.status = status;
        this.remark_rejected = remark_rejected;
        this.updated = updated;
    }

    public String getBlock() {
        return block;
    }

    public String getType() {
        return type;
    }

    public String getAmount() {
        return amount;
    }

    public String getExtra() {
        return extra;
    }

    public String getRemark() {
        return remark;
    }

    public String getStatus() {
        return status;
    }

    public String getRemark_rejected() {
        return remark_rejected;
    }

    public String getUpdated() {
        return updated;
    }

    /**
     * Must read the eleven strings in exactly the order writeToParcel writes them, from aid first
     * to updated last. A mismatch does not fail; it silently puts values into the wrong fields.
     */
    protected ApplicationData(Parcel in) {
        aid = in.readString();
        tid = in.readString();
        b_id = in.readString();
        block = in.readString();
        type = in.readString();
        amount = in.readString();
        extra = in.readString();
        remark = in.readString();
        status = in.readString();
        remark_rejected = in.readString();
        updated = in.readString();
    }

    @Override
    public int describeContents() {
        // No file descriptors are carried, so the flags are 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(aid);
        dest.writeString(tid);
        dest.writeString(b_id);
        dest.writeString(block);
        dest.writeString(type);
        dest.writeString(amount);
        dest.writeString(extra);
        dest.writeString(remark);
        dest.writeString(status);
        dest.writeString(remark_rejected);
        dest.writeString(updated);
    }

    /**
     * Parcel looks up this static CREATOR by name to rebuild instances, so it must stay public
     * static final.
     */
    public static final Creator<ApplicationData> CREATOR = new Creator<ApplicationData>() {
        @Override
        public ApplicationData createFromParcel(Parcel in) {
            return new ApplicationData(in);
        }

        @Override
        public ApplicationData[] newArray(int size) {
            return new ApplicationData[size];
        }
    };
}
