/*
 * Holds one service request row as plain strings and makes it Parcelable, so PanelServiceFragment
 * can put whole lists in a Bundle and read them back. The slots are generic: each category maps
 * its own JSON fields onto pm_id, location, weight, price and remark_pm, and panelType records
 * which category a row came from. writeToParcel and the Parcel constructor must keep the same
 * field order, one for one.
 */
package com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.MoreServices.panel;

import android.os.Parcel;
import android.os.Parcelable;

public class ServiceData implements Parcelable {
    String sr;
    String pm_id;
    String tid;
    String b_id;
    String block;
    String owner_contact;
    String date;
    String location;
    String weight;
    String price;
    String remark;
    String remark_pm;
    String username;
    /**
     * Holds the JSON array key the row was read from, for example "moving" or "cleaner_jobs".
     */
    String panelType;
    String headerExpand;
    String status;

    public String getStatus() {
        return status;
    }

    public String getUsername() {
        return username;
    }

    public String getSr() {
        return sr;
    }

    public String getPm_id() {
        return pm_id;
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

    public String getOwner_contact() {
        return owner_contact;
    }

    public String getDate() {
        return date;
    }

    public String getLocation() {
        return location;
    }

    public String getWeight() {
        return weight;
    }

    public String getPrice() {
        return price;
    }

    public String getRemark() {
        return remark;
    }

    public String getRemark_pm() {
        return remark_pm;
    }

    /**
     * Arguments are stored as given. The fragment passes empty strings, not nulls, for slots a
     * category does not use.
     */
    public ServiceData(String sr, String pm_id, String tid, String b_id, String block, String owner_contact, String date, String location, String weight, String price, String remark, String remark_pm, String username,String panelType,String status)
    {
        this.sr = sr;
        this.pm_id = pm_id;
        this.tid = tid;
        this.b_id = b_id;
        this.block = block;
        this.owner_contact = owner_contact;
        this.date = date;
        this.location = location;
        this.weight = weight;
        this.price = price;
        this.remark = remark;
        this.remark_pm = remark_pm;
        this.username = username;
        this.panelType = panelType;
        this.status = status;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. date comes after panelType, not
     * in its declared position. Reordering only one side would shift every later field, and date
     * would pick up status.
     */
    protected ServiceData(Parcel in) {
        sr = in.readString();
        pm_id = in.readString();
        tid = in.readString();
        b_id = in.readString();
        block = in.readString();
        owner_contact = in.readString();
        location = in.readString();
        weight = in.readString();
        price = in.readString();
        remark = in.readString();
        remark_pm = in.readString();
        username = in.readString();
        panelType = in.readString();
        date = in.readString();
        status = in.readString();
    }

    /**
     * Used when the bundle's parcelable lists are read back, creating each element through the
     * Parcel constructor.
     */
    public static final Creator<ServiceData> CREATOR = new Creator<ServiceData>() {
        @Override
        public ServiceData createFromParcel(Parcel in) {
            return new ServiceData(in);
        }

        @Override
        public ServiceData[] newArray(int size) {
            return new ServiceData[size];
        }
    };

    public void setSr(String sr) {
        this.sr = sr;
    }

    public void setPm_id(String pm_id) {
        this.pm_id = pm_id;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public void setB_id(String b_id) {
        this.b_id = b_id;
    }

    public void setBlock(String block) {
        this.block = block;
    }

    public void setOwner_contact(String owner_contact) {
        this.owner_contact = owner_contact;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setRemark_pm(String remark_pm) {
        this.remark_pm = remark_pm;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPanelType() {
        return panelType;
    }

    public void setPanelType(String panelType) {
        this.panelType = panelType;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are set.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the contract the Parcel constructor reads back, with date written
        // second to last.
        dest.writeString(sr);
        dest.writeString(pm_id);
        dest.writeString(tid);
        dest.writeString(b_id);
        dest.writeString(block);
        dest.writeString(owner_contact);
        dest.writeString(location);
        dest.writeString(weight);
        dest.writeString(price);
        dest.writeString(remark);
        dest.writeString(remark_pm);
        dest.writeString(username);
        dest.writeString(panelType);
        dest.writeString(date);
        dest.writeString(status);
    }
}
