/*
 * Holds plumber booking data in one mutable class that is built in three shapes. The first is a
 * slot entry with srSlot, slotName and staff. The second is a booking record with sr, b_id, block,
 * owner_contact, date, slot, payment, remark and remark_pb. The third is a slotName and staff
 * pair. totalCharge, durationPlumber and plumberID are filled in later through setters. A static
 * instance, created on class load through the private constructor, is shared by getInstance and
 * getOurInstance, and setOurInstance swaps it for every caller.
 */
package com.lanvivo.managment.DiffferentSections.plumberoutside;

import android.os.Parcel;
import android.os.Parcelable;

public class PlumberDataModel implements Parcelable {

    public String staff;
    public String srSlot;
    public  String totalCharge;
    private String durationPlumber;
    /**
     * Created eagerly when the class loads, so getInstance returns a non-null object unless
     * setOurInstance has been given null.
     */
    private static PlumberDataModel ourInstance = new PlumberDataModel();
    public String slotName;
    private String plumberID;
    private String sr;
    private String b_id;
    private String block;
    private String owner_contact;
    private String date;
    private String slot;
    private String payment;
    private String remark;
    private String remark_pb;

    public String getTotalCharge() {
        return totalCharge;
    }

    public void setTotalCharge(String totalCharge) {
        this.totalCharge = totalCharge;
    }

    public String getDurationPlumber() {
        return durationPlumber;
    }

    public void setDurationPlumber(String durationPlumber) {
        this.durationPlumber = durationPlumber;
    }

    /**
     * Slot-entry shape: only srSlot, slotName and staff are set, and every booking field stays
     * null.
     */
    public PlumberDataModel(String srSlot, String slotName, String staff) {
        this.srSlot = srSlot;
        this.slotName = slotName;
        this.staff = staff;
    }

    /**
     * Booking-record shape: srSlot, slotName, staff, totalCharge, durationPlumber and plumberID
     * stay null until set.
     */
    public PlumberDataModel(String sr, String b_id, String block, String owner_contact, String date, String slot, String payment, String remark, String remark_pb) {
        this.sr = sr;
        this.b_id = b_id;
        this.block = block;
        this.owner_contact = owner_contact;
        this.date = date;
        this.slot = slot;
        this.payment = payment;
        this.remark = remark;
        this.remark_pb = remark_pb;
    }

    public String getSr() {
        return sr;
    }

    public void setSr(String sr) {
        this.sr = sr;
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

    public String getSlot() {
        return slot;
    }

    public void setSlot(String slot) {
        this.slot = slot;
    }

    public String getPayment() {
        return payment;
    }

    public void setPayment(String payment) {
        this.payment = payment;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getRemark_pb() {
        return remark_pb;
    }

    public void setRemark_pb(String remark_pb) {
        this.remark_pb = remark_pb;
    }

    /**
     * Returns the same shared object as getInstance; the two accessors are interchangeable.
     */
    public static PlumberDataModel getOurInstance() {
        return ourInstance;
    }

    /**
     * Replaces the shared object seen by both getInstance and getOurInstance, so later calls from
     * anywhere return the new value.
     */
    public static void setOurInstance(PlumberDataModel ourInstance) {
        PlumberDataModel.ourInstance = ourInstance;
    }

    public String getSrSlot() {
        return srSlot;
    }

    public void setSrSlot(String srSlot) {
        this.srSlot = srSlot;
    }

    public String getSlotName() {
        return slotName;
    }

    public void setSlotName(String slotName) {
        this.slotName = slotName;
    }

    public String getStaff() {
        return staff;
    }

    public void setStaff(String staff) {
        this.staff = staff;
    }

    public String getPlumberID() {
        return plumberID;
    }

    public void setPlumberID(String plumberID) {
        this.plumberID = plumberID;
    }

    /**
     * Used only to build the shared static instance, so that object starts with every field null.
     */
    private PlumberDataModel() {
    }

    public static PlumberDataModel getInstance() {
        return ourInstance;
    }

    /**
     * Sets slotName and staff but leaves srSlot null, unlike the three-argument slot constructor.
     */
    public PlumberDataModel(String slotName, String staff) {
        this.slotName = slotName;
        this.staff = staff;
    }

    protected PlumberDataModel(Parcel in) {
    }

    /**
     * Android calls CREATOR when reading instances back from a parcel; newArray returns an array
     * of the given size with every element null.
     */
    public static final Creator<PlumberDataModel> CREATOR = new Creator<PlumberDataModel>() {
        @Override
        public PlumberDataModel createFromParcel(Parcel in) {
            return new PlumberDataModel(in);
        }

        @Override
        public PlumberDataModel[] newArray(int size) {
            return new PlumberDataModel[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero means the parceled form holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }
}
