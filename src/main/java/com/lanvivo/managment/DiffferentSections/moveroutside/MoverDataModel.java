/*
 * Serves two roles. One shared instance, reached through getInstance, carries screen-wide values
 * such as the mover id, remark and total charge. Ordinary instances built with the three-string
 * constructor are single rate rows of type, slot and price. A thirteen-argument constructor
 * instead fills a record of ids, contact, date, location, weight, price, remarks, update and
 * status strings.
 */
package com.lanvivo.managment.DiffferentSections.moveroutside;

import android.os.Parcel;
import android.os.Parcelable;

public class MoverDataModel  implements Parcelable {
    /**
     * Created when the class loads. Every getInstance call returns this same object, so a value
     * set through it is seen by all callers until it is set again.
     */
    private static MoverDataModel ourInstance = new MoverDataModel();

    public String pMover_id;
    public String getpMover_id() {
        return pMover_id;
    }

    public void setpMover_id(String pMover_id) {
        this.pMover_id = pMover_id;
    }

    public static MoverDataModel getInstance() {
        return ourInstance;
    }
    String type;
    String distanceandSlot;
    String slotprices;

    /**
     * Row constructor used for rates: all other fields of the row stay null.
     */
    public MoverDataModel(String type, String distanceandSlot, String slotprices) {
        this.type = type;
        this.distanceandSlot = distanceandSlot;
        this.slotprices = slotprices;
    }

    public String getType() {
        return type;
    }

    public String getslotPrices() {
        return slotprices;
    }

    public String getDistanceandSlot() {
        return distanceandSlot;
    }

    /**
     * Private, so outside code reaches the no-argument instance only through getInstance; all of
     * its fields start as null.
     */
    private MoverDataModel() {
    }

    /**
     * Filled by the thirteen-argument constructor and the setters below. totalCharge is set only
     * through setTotalCharge.
     */
    String pm_id, b_id, block, owner_contact, date, location, weight, price, remark, remark_pm, updated, status, srID, totalCharge;

    public String getTotalCharge() {
        return totalCharge;
    }

    public void setTotalCharge(String totalCharge) {
        this.totalCharge = totalCharge;
    }

    /**
     * Leaves totalCharge, pMover_id and the three row fields null.
     */
    public MoverDataModel(String srID, String pm_id, String b_id, String block, String owner_contact, String date, String location, String weight, String price, String remark, String remark_pm, String updated, String status) {
        this.srID = srID;
        this.pm_id = pm_id;
        this.b_id = b_id;
        this.block = block;
        this.owner_contact = owner_contact;
        this.date = date;
        this.location = location;
        this.weight = weight;
        this.price = price;
        this.remark = remark;
        this.remark_pm = remark_pm;
        this.updated = updated;
        this.status = status;
    }

    public String getStatus() {
        return status;
    }

    public String getSrID() {
        return srID;
    }

    public void setSrID(String srID) {
        this.srID = srID;
    }

    public String getPm_id() {
        return pm_id;
    }

    public void setPm_id(String pm_id) {
        this.pm_id = pm_id;
    }

    public String getB_id() {
        return b_id;
    }

    public void setB_id(String b_id) {
        this.b_id = b_id;
    }

    public String getBlock() {
        return block;
    }

    public void setBlock(String block) {
        this.block = block;
    }

    public String getOwner_contact() {
        return owner_contact;
    }

    public void setOwner_contact(String owner_contact) {
        this.owner_contact = owner_contact;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getRemark_pm() {
        return remark_pm;
    }

    public void setRemark_pm(String remark_pm) {
        this.remark_pm = remark_pm;
    }

    public String getUpdated() {
        return updated;
    }

    public void setUpdated(String updated) {
        this.updated = updated;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes nothing to the parcel, and the Parcel constructor reads nothing back.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }

    protected MoverDataModel(Parcel in) {
    }

    /**
     * Required by Parcelable: createFromParcel builds each object through the Parcel constructor,
     * and newArray returns an array of the given size filled with nulls.
     */
    public static final Creator<MoverDataModel> CREATOR = new Creator<MoverDataModel>() {
        @Override
        public MoverDataModel createFromParcel(Parcel in) {
            return new MoverDataModel(in);
        }

        @Override
        public MoverDataModel[] newArray(int size) {
            return new MoverDataModel[size];
        }
    };
}
