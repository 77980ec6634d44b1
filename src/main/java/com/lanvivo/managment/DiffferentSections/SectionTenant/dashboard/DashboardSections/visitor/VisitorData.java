/*
 * Holds one visitor record as strings, most of them set only by the constructor and read through
 * getters, while timing can also be changed later through its setter. The class implements
 * Parcelable, so instances can be passed in Intents and Bundles using the CREATOR below.
 */
package com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.visitor;

import android.os.Parcel;
import android.os.Parcelable;

public class VisitorData implements Parcelable {

    String v_id,tid,block,b_id,name,id_number,car_plate,pax,date,time,qr,deleted,so_id;

    public String getTiming() {
        return timing;
    }

    public void setTiming(String timing) {
        this.timing = timing;
    }

    String timing;

    /**
     * Arguments are assigned in the same order as the fields are declared, with timing last.
     * Callers passing many positional strings must keep this order.
     */
    public VisitorData(String v_id, String tid, String block, String b_id, String name, String id_number, String car_plate, String pax, String date, String time,String qr, String deleted, String so_id,String timing) {
        this.v_id = v_id;
        this.tid = tid;
        this.block = block;
        this.b_id = b_id;
        this.name = name;
        this.id_number = id_number;
        this.car_plate = car_plate;
        this.pax = pax;
        this.date = date;
        this.time = time;
        this.qr = qr;
        this.deleted = deleted;
        this.so_id = so_id;
        this.timing = timing;
    }

    public String getV_id() {
        return v_id;
    }

    public String getTid() {
        return tid;
    }

    public String getBlock() {
        return block;
    }

    public String getB_id() {
        return b_id;
    }

    public String getName() {
        return name;
    }

    public String getId_number() {
        return id_number;
    }

    public String getCar_plate() {
        return car_plate;
    }

    public String getPax() {
        return pax;
    }

    public String getDate() {
        return date;
    }

    public String getTime() {
        return time;
    }

    public String getQr() {
        return qr;
    }

    public String getDeleted() {
        return deleted;
    }

    public String getSo_id() {
        return so_id;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }


    protected VisitorData(Parcel in) {
    }

    /**
     * Android looks up this static field by name to rebuild instances from a Parcel. newArray
     * supplies typed arrays of the given size.
     */
    public static final Creator<VisitorData> CREATOR = new Creator<VisitorData>() {
        @Override
        public VisitorData createFromParcel(Parcel in) {
            return new VisitorData(in);
        }

        @Override
        public VisitorData[] newArray(int size) {
            return new VisitorData[size];
        }
    };

}
