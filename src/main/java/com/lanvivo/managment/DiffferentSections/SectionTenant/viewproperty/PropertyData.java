/*
 * Holds one tenant property record: IDs, block and address, floor plan and its URL, owner details,
 * advert image and URL, and a dv_id. It implements Parcelable so it can be put in an Intent or
 * Bundle. CREATOR rebuilds instances through the Parcel constructor.
 */
package com.lanvivo.managment.DiffferentSections.SectionTenant.viewproperty;

import android.os.Parcel;
import android.os.Parcelable;

public class PropertyData implements Parcelable {

    private String b_id, tid, block, address, ad_url, ad_image, owner_name, id_number, owner_contact;
    private String dv_id;

    public String getDv_id() {
        return dv_id;
    }

    public void setDv_id(String dv_id) {
        this.dv_id = dv_id;
    }

    private String floor_plan;

    public String getOwner_name() {
        return owner_name;
    }

    public void setOwner_name(String owner_name) {
        this.owner_name = owner_name;
    }

    public String getId_number() {
        return id_number;
    }

    public void setId_number(String id_number) {
        this.id_number = id_number;
    }

    public String getOwner_contact() {
        return owner_contact;
    }

    public void setOwner_contact(String owner_contact) {
        this.owner_contact = owner_contact;
    }

    /**
     * Arguments are positional and differ from the field declaration order: floor_plan comes
     * before floorUrl, ad_image before ad_url, and dv_id last. Callers must pass the twelve
     * strings in exactly this order.
     */
    public PropertyData(String b_id, String tid, String block, String address, String floor_plan, String floorUrl, String owner_name, String id_number, String owner_contact, String ad_image, String ad_url, String dv_id) {
        this.b_id = b_id;
        this.tid = tid;
        this.block = block;
        this.address = address;
        this.floor_plan = floor_plan;
        this.floorUrl = floorUrl;
        this.owner_name = owner_name;
        this.id_number = id_number;
        this.owner_contact = owner_contact;
        this.ad_image = ad_image;
        this.ad_url = ad_url;
        this.dv_id = dv_id;
    }

    /**
     * ad_image and ad_url have getters but no setters, so only the constructor sets them.
     */
    public String getAd_image() {
        return ad_image;

    }

    public String getAd_url() {
        return ad_url;
    }

    public String getFloorUrl() {
        return floorUrl;
    }

    public void setFloorUrl(String floorUrl) {
        this.floorUrl = floorUrl;
    }

    /**
     * Declaring the field after its accessors has no effect, since Java resolves fields regardless
     * of where they are declared.
     */
    private String floorUrl;

    public String getFloor_plan() {
        return floor_plan;
    }

    public void setFloor_plan(String floor_plan) {
        this.floor_plan = floor_plan;
    }

    public String getB_id() {
        return b_id;
    }

    public void setB_id(String b_id) {
        this.b_id = b_id;
    }

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public String getBlock() {
        return block;
    }

    public void setBlock(String block) {
        this.block = block;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    protected PropertyData(Parcel in) {
    }

    @Override
    public int describeContents() {
        // Zero tells Android that the parcelled contents include no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    /**
     * Android looks up this static CREATOR field by name when unparcelling, so it must stay
     * public, static and final.
     */
    @SuppressWarnings("unused")
    public static final Parcelable.Creator<PropertyData> CREATOR = new Parcelable.Creator<PropertyData>() {
        @Override
        public PropertyData createFromParcel(Parcel in) {
            return new PropertyData(in);
        }

        @Override
        public PropertyData[] newArray(int size) {
            // Returns an array of nulls of the requested size, which Android uses when
            // unparcelling arrays of this type.
            return new PropertyData[size];
        }
    };
}
