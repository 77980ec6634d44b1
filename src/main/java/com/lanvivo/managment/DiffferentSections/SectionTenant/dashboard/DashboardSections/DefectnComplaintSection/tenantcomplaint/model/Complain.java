/*
 * Holds one complaint or defect record as string fields that are read through getters and passed
 * between Android components as a Parcelable. The public constructor sets fields from positional
 * arguments built elsewhere. The Parcel constructor and writeToParcel rebuild and flatten the same
 * fields in one fixed order, and the framework reaches the Parcel constructor through CREATOR, for
 * example when a Complain is read back from Intent extras.
 */
package com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.DefectnComplaintSection.tenantcomplaint.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Complain implements Parcelable {
    private String did;
    private String date;
    private String topic;
    private String tid;
    private String b_id;
    private String block;
    private String contact;
    private String reason;
    private String location;
    private String remark;
    private String status;
    private String schedule_date;
    private String schedule_time;
    private String do_id;
    private String extra;
    /**
     * Coordinates are stored as strings, so any caller needing numbers must parse them.
     */
    private String lati;
    private String longi;
    private String images;


    /**
     * All arguments are Strings matched only by position, so swapping two of them, for example
     * location and remark, still compiles but stores each value in the other field.
     */
    public Complain(String did, String date, String topic, String tid, String b_id, String block, String contact, String location, String remark, String status, String schedule_date, String schedule_time, String do_id, String extra, String lati, String longi, String images) {
        this.did = did;
        this.date = date;
        this.topic = topic;
        this.tid = tid;
        this.b_id = b_id;
        this.block = block;
        this.contact = contact;
        this.location = location;
        this.remark = remark;
        this.status = status;
        this.schedule_date = schedule_date;
        this.schedule_time = schedule_time;
        this.do_id = do_id;
        this.extra = extra;
        this.lati = lati;
        this.longi = longi;
        this.images = images;
    }

    public String getDid() {
        return did;
    }

    public String getDate() {
        return date;
    }

    public String getTopic() {
        return topic;
    }

    public String getTid() {
        return tid;
    }

    public String getB_id() {
        return b_id;
    }

    public String getBlock() {
        return block;
    }

    public String getContact() {
        return contact;
    }

    public String getReason() {
        return reason;
    }

    public String getLocation() {
        return location;
    }

    public String getRemark() {
        return remark;
    }

    public String getStatus() {
        return status;
    }

    public String getSchedule_date() {
        return schedule_date;
    }

    public String getSchedule_time() {
        return schedule_time;
    }

    public String getDo_id() {
        return do_id;
    }

    public String getExtra() {
        return extra;
    }

    public String getLati() {
        return lati;
    }

    public String getLongi() {
        return longi;
    }

    public String getImages() {
        return images;
    }


    /**
     * Reads fields in exactly the order writeToParcel writes them, because a Parcel carries no
     * field names: reading topic before date would put the date text into topic and shift every
     * later value. A null written by writeString comes back as null.
     */
    protected Complain(Parcel in) {
        did = in.readString();
        date = in.readString();
        topic = in.readString();
        tid = in.readString();
        b_id = in.readString();
        block = in.readString();
        contact = in.readString();
        reason = in.readString();
        location = in.readString();
        remark = in.readString();
        status = in.readString();
        schedule_date = in.readString();
        schedule_time = in.readString();
        do_id = in.readString();
        extra = in.readString();
        lati = in.readString();
        longi = in.readString();
        images = in.readString();
    }

    @Override
    public int describeContents() {
        // Zero declares that the parcel holds no file descriptors, which fits because every field
        // written is a String.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(did);
        dest.writeString(date);
        dest.writeString(topic);
        dest.writeString(tid);
        dest.writeString(b_id);
        dest.writeString(block);
        dest.writeString(contact);
        dest.writeString(reason);
        dest.writeString(location);
        dest.writeString(remark);
        dest.writeString(status);
        dest.writeString(schedule_date);
        dest.writeString(schedule_time);
        dest.writeString(do_id);
        dest.writeString(extra);
        dest.writeString(lati);
        dest.writeString(longi);
        dest.writeString(images);
    }

    /**
     * Parcelable requires a public static field named CREATOR, which the framework looks up to
     * rebuild instances from a Parcel.
     */
    public static final Parcelable.Creator<Complain> CREATOR = new Parcelable.Creator<Complain>() {
        @Override
        public Complain createFromParcel(Parcel in) {
            return new Complain(in);
        }

        @Override
        public Complain[] newArray(int size) {
            // Only allocates the array; every slot starts as null.
            return new Complain[size];
        }
    };
}
