/*
 * Holds one seller's listing as fifteen values, fourteen strings and one image list, with a getter
 * and a setter for each, and carries it between Android components in a Parcel. The constructor
 * and both Parcel methods use the same field order, with the image list fourth. The Parcel
 * constructor, reached through CREATOR, must read exactly what writeToParcel wrote. toString
 * renders every field for logging.
 */
package com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.MoreServices.buysellsection.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class SellerDetailItem implements Parcelable {
    private String remark;

    public String getUId() {
        return uId;
    }

    public void setUId(String uId) {
        this.uId = uId;
    }

    /**
     * Filled from the constructor parameter u_id, and toString prints it under that label too,
     * while the getter and setter use the name UId.
     */
    private String uId;

    /**
     * All parameters but images are Strings, so swapping two arguments at a call site compiles
     * without error and silently stores values in the wrong fields.
     */
    public SellerDetailItem(String furnishing, String feet, String rooms, List<String> images, String remark, String type, String tid, String u_id, String lisited, String price, String name, String washrooms, String location, String tenure, String contactno) {
        this.furnishing = furnishing;
        this.feet = feet;
        this.rooms = rooms;
        this.images = images;
        this.remark = remark;
        this.type = type;
        this.tid = tid;
        this.uId = u_id;
        this.lisited = lisited;
        this.price = price;
        this.name = name;
        this.washrooms = washrooms;
        this.location = location;
        this.tenure = tenure;
        this.contactno = contactno;
    }

    /**
     * Mirrors writeToParcel, where a string list sits between rooms and remark; moving it on one
     * side only would make the reader treat string data as a list length and garble everything
     * after it.
     */
    protected SellerDetailItem(Parcel in) {
        furnishing = in.readString();
        feet = in.readString();
        rooms = in.readString();
        // A list written as null is read back as null rather than as an empty list.
        images = in.createStringArrayList();
        remark = in.readString();
        type = in.readString();
        tid = in.readString();
        uId = in.readString();
        lisited = in.readString();
        price = in.readString();
        name = in.readString();
        washrooms = in.readString();
        location = in.readString();
        tenure = in.readString();
        contactno = in.readString();
    }

    /**
     * Android rebuilds instances through this field, found by its exact name CREATOR; newArray
     * only allocates an array of the given size filled with nulls.
     */
    public static final Creator<SellerDetailItem> CREATOR = new Creator<SellerDetailItem>() {
        @Override
        public SellerDetailItem createFromParcel(Parcel in) {
            return new SellerDetailItem(in);
        }

        @Override
        public SellerDetailItem[] newArray(int size) {
            return new SellerDetailItem[size];
        }
    };

    public void setFurnishing(String furnishing) {
        this.furnishing = furnishing;
    }

    public String getFurnishing() {
        return furnishing;
    }

    private String furnishing;

    public void setFeet(String feet) {
        this.feet = feet;
    }

    public String getFeet() {
        return feet;
    }

    private String feet;

    public void setRooms(String rooms) {
        this.rooms = rooms;
    }

    public String getRooms() {
        return rooms;
    }

    private String rooms;

    /**
     * Keeps the caller's list object itself, so later changes made through that reference also
     * show up here.
     */
    public void setImages(List<String> images) {
        this.images = images;
    }

    public List<String> getImages() {
        return images;
    }

    private List<String> images;


    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    private String type;

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    private String tid;

    public void setLisited(String lisited) {
        this.lisited = lisited;
    }

    public String getLisited() {
        return lisited;
    }

    private String lisited;

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPrice() {
        return price;
    }

    private String price;

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    private String name;

    public String getWashrooms() {
        return washrooms;
    }

    public void setWashrooms(String washrooms) {
        this.washrooms = washrooms;
    }

    private String washrooms;

    public void setLocation(String location) {
        this.location = location;
    }

    public String getLocation() {
        return location;
    }

    private String location;

    public void setTenure(String tenure) {
        this.tenure = tenure;
    }

    public String getTenure() {
        return tenure;
    }

    private String tenure;

    public void setContactno(String contactno) {
        this.contactno = contactno;
    }

    public String getContactno() {
        return contactno;
    }

    private String contactno;

    @Override
    public String toString() {
        // Each value is wrapped in single quotes, a null field prints as 'null', and the image
        // list uses List.toString, for example images = '[a.jpg, b.jpg]'.
        return
                "SellerDetailItem{" +
                        "furnishing = '" + furnishing + '\'' +
                        ",feet = '" + feet + '\'' +
                        ",rooms = '" + rooms + '\'' +
                        ",images = '" + images + '\'' +
                        ",remark = '" + remark + '\'' +
                        ",type = '" + type + '\'' +
                        ",tid = '" + tid + '\'' +
                        ",u_id = '" + uId + '\'' +
                        ",lisited = '" + lisited + '\'' +
                        ",price = '" + price + '\'' +
                        ",name = '" + name + '\'' +
                        ",washrooms = '" + washrooms + '\'' +
                        ",location = '" + location + '\'' +
                        ",tenure = '" + tenure + '\'' +
                        ",contactno = '" + contactno + '\'' +
                        "}";
    }

    @Override
    public int describeContents() {
        // Zero means the Parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the Parcel format: furnishing, feet, rooms, images, then remark
        // through contactno. Keep it identical to the Parcel constructor.
        dest.writeString(furnishing);
        dest.writeString(feet);
        dest.writeString(rooms);
        dest.writeStringList(images);
        dest.writeString(remark);
        dest.writeString(type);
        dest.writeString(tid);
        dest.writeString(uId);
        dest.writeString(lisited);
        dest.writeString(price);
        dest.writeString(name);
        dest.writeString(washrooms);
        dest.writeString(location);
        dest.writeString(tenure);
        dest.writeString(contactno);
    }
}
