/*
 * Holds one record of the other-services section as plain strings, plus one shared instance whose
 * otherID is read by the list and confirm requests before each call. Three public constructors
 * fill different subsets of fields: eleven booking fields from a list response row, or slot fields
 * (serial, name and price, or just name and price). Any field a constructor does not set stays
 * null until its setter runs. otherID, durationOther and totalCharge are set only through setters.
 */
package com.lanvivo.managment.DiffferentSections.others;

import android.os.Parcel;
import android.os.Parcelable;

public class OtherDataModel implements Parcelable {
    /**
     * Created eagerly when the class loads, through the private constructor. getInstance and
     * getOurInstance both return this reference, and setOurInstance replaces it, so code holding
     * the old reference keeps the old object and its otherID.
     */
    private static OtherDataModel ourInstance = new OtherDataModel();
    /**
     * status has a getter but no setter, so only the eleven-argument constructor fills it.
     */
    private String sr, ot_id, b_id , block , owner_contact , date , slot , payment , remark, remark_md , status , durationOther , otherID;
    /**
     * These four are public, so they can be written directly as well as through their setters.
     */
    public String price , srSlot , slotName, totalCharge;

    /**
     * Used only to build the shared instance; the public constructors still let other instances be
     * made.
     */
    private OtherDataModel() {
    }

    public static OtherDataModel getInstance() {
        return ourInstance;
    }

    public String getOtherID() {
        return otherID;
    }

    public void setOtherID(String otherID) {
        this.otherID = otherID;
    }

    public String getTotalCharge() {
        return totalCharge;
    }

    public void setTotalCharge(String totalCharge) {
        this.totalCharge = totalCharge;
    }

    /**
     * Fills only the slot fields; all booking fields and otherID stay null.
     */
    public OtherDataModel(String srSlot, String slotName, String price) {
        this.srSlot = srSlot;
        this.slotName = slotName;
        this.price = price;
    }

    //Constructor for Other Services Slot Type
    public OtherDataModel ( String slotName , String price  ) {
        // Same as the three-argument slot constructor, but srSlot stays null.
        this.slotName = slotName;
        this.price = price;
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

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPrice ( ) {
        return this.price;
    }

    public String getDurationOther() {
        return durationOther;
    }

    public void setDurationOther(String durationOther) {
        this.durationOther = durationOther;
    }

    /**
     * All eleven parameters are strings, so callers must pass them in this exact order.
     * OtherViewCustomerList reads the JSON keys in the same order, and swapping two arguments
     * would swap the values without any error.
     */
    public OtherDataModel ( String sr , String ot_id , String b_id , String block , String owner_contact ,
                            String date , String slot , String payment , String remark , String remark_md , String status ) {

        this.sr = sr;
        this.ot_id = ot_id;
        this.b_id = b_id;
        this.block = block;
        this.owner_contact = owner_contact;
        this.date = date;
        this.slot = slot;
        this.payment = payment;
        this.remark = remark;
        this.remark_md = remark_md;
        this.status =status;
    }

    public String getStatus() {
        return status;
    }

    public static OtherDataModel getOurInstance() {
        return ourInstance;
    }

    public static void setOurInstance(OtherDataModel ourInstance) {
        OtherDataModel.ourInstance = ourInstance;
    }

    public String getSr() {
        return sr;
    }

    public void setSr(String sr) {
        this.sr = sr;
    }

    public String getOt_id() {
        return ot_id;
    }

    public void setOt_id(String ot_id) {
        this.ot_id = ot_id;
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

    public String getRemark_md() {
        return remark_md;
    }

    public void setRemark_md(String remark_md) {
        this.remark_md = remark_md;
    }

    protected OtherDataModel(Parcel in) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    @SuppressWarnings("unused")
    public static final Parcelable.Creator<OtherDataModel> CREATOR = new Parcelable.Creator<OtherDataModel>() {
        @Override
        public OtherDataModel createFromParcel(Parcel in) {
            return new OtherDataModel(in);
        }

        @Override
        public OtherDataModel[] newArray(int size) {
            return new OtherDataModel[size];
        }
    };
}
