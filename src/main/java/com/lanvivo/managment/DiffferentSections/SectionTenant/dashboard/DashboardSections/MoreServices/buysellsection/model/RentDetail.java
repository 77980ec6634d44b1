/*
 * Holds one rental listing as fourteen values, thirteen strings and one string list, and lets
 * Android pass it between components inside a Parcel. The public constructor fills every field.
 * The Parcel constructor, reached through CREATOR, reads the fields back in exactly the order
 * writeToParcel writes them, so the two methods must be edited together. Only getters are offered,
 * so once built the values change only through the package-private fields.
 */
package com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.MoreServices.buysellsection.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class RentDetail implements Parcelable {
    /**
     * Every field is text, including rooms, washroom and price, so a caller that needs a number
     * must parse it itself.
     */
    String r_id, tid, location, rooms, washroom, price, lisited, type, furnishing, tenure, remark, name, contactno;
    List<String> mStringList;

    public RentDetail(String r_id, String tid, String location, String rooms, String washroom, String price, String lisited, String type, String furnishing, String tenure, String remark, String name, String contactno, List<String> mStringList) {
        this.r_id = r_id;
        this.tid = tid;
        this.location = location;
        this.rooms = rooms;
        this.washroom = washroom;
        this.price = price;
        this.lisited = lisited;
        this.type = type;
        this.furnishing = furnishing;
        this.tenure = tenure;
        this.remark = remark;
        this.name = name;
        this.contactno = contactno;
        this.mStringList = mStringList;
    }

    /**
     * Reads the thirteen strings from r_id to contactno and then the list; adding, dropping or
     * reordering a read without the matching write shifts every later field to the wrong value.
     */
    protected RentDetail(Parcel in) {
        r_id = in.readString();
        tid = in.readString();
        location = in.readString();
        rooms = in.readString();
        washroom = in.readString();
        price = in.readString();
        lisited = in.readString();
        type = in.readString();
        furnishing = in.readString();
        tenure = in.readString();
        remark = in.readString();
        name = in.readString();
        contactno = in.readString();
        // A list written as null comes back as null, so getmStringList may return null.
        mStringList = in.createStringArrayList();
    }

    /**
     * Android looks up this static field by the exact name CREATOR to rebuild instances from a
     * Parcel; without it, reading a RentDetail back fails at runtime.
     */
    public static final Creator<RentDetail> CREATOR = new Creator<RentDetail>() {
        @Override
        public RentDetail createFromParcel(Parcel in) {
            return new RentDetail(in);
        }

        @Override
        public RentDetail[] newArray(int size) {
            return new RentDetail[size];
        }
    };

    public String getR_id() {
        return r_id;
    }

    public String getTid() {
        return tid;
    }

    public String getLocation() {
        return location;
    }

    public String getRooms() {
        return rooms;
    }

    public String getWashroom() {
        return washroom;
    }

    public String getPrice() {
        return price;
    }

    public String getLisited() {
        return lisited;
    }

    public String getType() {
        return type;
    }

    public String getFurnishing() {
        return furnishing;
    }

    public String getTenure() {
        return tenure;
    }

    public String getRemark() {
        return remark;
    }

    public String getName() {
        return name;
    }

    public String getContactno() {
        return contactno;
    }

    public List<String> getmStringList() {
        return mStringList;
    }

    @Override
    public int describeContents() {
        // Zero tells Android the Parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(r_id);
        dest.writeString(tid);
        dest.writeString(location);
        dest.writeString(rooms);
        dest.writeString(washroom);
        dest.writeString(price);
        dest.writeString(lisited);
        dest.writeString(type);
        dest.writeString(furnishing);
        dest.writeString(tenure);
        dest.writeString(remark);
        dest.writeString(name);
        dest.writeString(contactno);
        dest.writeStringList(mStringList);
    }
}
