/*
 * Holds a cleaner-out record as plain string fields with getters and setters. Each of the three
 * public constructors fills a different subset: a full twelve-field request record, a slot with
 * id, name and staff, or just slot name and staff. Fields outside the chosen subset stay null
 * until a setter fills them. A private no-argument constructor backs one shared instance returned
 * by getInstance, so every caller of getInstance reads and writes the same object.
 */
package com.lanvivo.managment.DiffferentSections.cleanerout;

import android.os.Parcel;
import android.os.Parcelable;

public class CleanerDataModel implements Parcelable{

       /**
        * HouseCleanerID, duration and totalCharge are filled by no constructor, only by their
        * setters.
        */
       private String HouseCleanerID;
       public String slotName;
       public String staff;
       private String duration;
       public String srSlot;
       /**
        * These fields have package access, so classes in this package can read or write them
        * directly as well as through the getters and setters.
        */
       String srID, hc_id, b_id, block, owner_contact, date, slot, payment, remark, remark_pm, updated, status;
     public String totalCharge;

    public String getTotalCharge() {
        return totalCharge;
    }

    public void setTotalCharge(String totalCharge) {
        this.totalCharge = totalCharge;
    }

    public CleanerDataModel(String srID, String hc_id, String b_id, String block, String owner_contact, String date, String slot, String payment, String remark, String remark_pm, String updated, String status) {
           this.srID = srID;
           this.hc_id = hc_id;
           this.b_id = b_id;
           this.block = block;
           this.owner_contact = owner_contact;
           this.date = date;
           this.slot = slot;
           this.payment = payment;
           this.remark = remark;
           this.remark_pm = remark_pm;
         this.updated = updated;
         this.status = status;
       }

    /**
     * status is filled only by the twelve-argument constructor and has no setter, so it cannot
     * change after construction except through direct field access from this package.
     */
    public String getStatus() {
        return status;
    }

    public String getSrID() {
        return srID;
    }

    public void setSrID(String srID) {
        this.srID = srID;
    }

    public String getHc_id() {
        return hc_id;
    }

    public void setHc_id(String hc_id) {
        this.hc_id = hc_id;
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

    public String getRemark_pm() {
        return remark_pm;
    }

    public void setRemark_pm(String remark_pm) {
        this.remark_pm = remark_pm;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * Leaves every request field, including srID and status, null; only the slot fields are set.
     */
    public CleanerDataModel(String srSlot, String slotName, String staff) {
        this.srSlot = srSlot;
        this.slotName = slotName;
        this.staff = staff;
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

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

       public CleanerDataModel(String slotName, String staff) {
           this.slotName = slotName;
           this.staff = staff;
       }

    public String getHouseCleanerID() {
           return HouseCleanerID;
       }

       public void setHouseCleanerID(String houseCleanerID) {
           HouseCleanerID = houseCleanerID;
       }

       /**
        * Created eagerly when the class loads, so getInstance never returns null and always
        * returns this same object; values set on it through setters stay visible to every later
        * caller.
        */
       private static CleanerDataModel ourInstance = new CleanerDataModel();

       public static CleanerDataModel getInstance() {
           return ourInstance;
       }

       private CleanerDataModel() {
       }

       protected CleanerDataModel(Parcel in) {
       }


       @Override
       public int describeContents() {
           return 0;
       }

       @Override
       public void writeToParcel(Parcel dest, int flags) {

       }

       public static final Creator<CleanerDataModel> CREATOR = new Creator<CleanerDataModel>() {
           @Override
           public CleanerDataModel createFromParcel(Parcel in) {
               return new CleanerDataModel(in);
           }

           @Override
           public CleanerDataModel[] newArray(int size) {
               return new CleanerDataModel[size];
           }
       };
   }
