/*
 * Holds one event record as plain strings, built either from a full booking row or from a short
 * facility row. The booking constructor fills eid through status, and the facility constructor
 * fills f_id, name, detail, image and date; fields the chosen constructor does not set stay null.
 * Getters expose the values and only status has a setter. The class declares Parcelable with a
 * CREATOR so instances can be placed in a Bundle.
 */
package com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.eventbooking;

import android.os.Parcel;
import android.os.Parcelable;

public class EventBookingData implements Parcelable {
    /**
     * No value is parsed or checked. date is the only field that both constructors fill.
     */
    String eid,b_id,tid,em_id,block,venue,guests,date,time,duration,slot,bill_amount,bill_remark,fault_amount,fault_remark,file,created,status,f_id,name,detail,image;
    /**
     * Booking constructor: assigns the eighteen booking fields in declaration order, from eid to
     * status, leaving f_id, name, detail and image null.
     */
    public EventBookingData(String eid,String b_id,String tid,String em_id,String block,String venue,String guests,String date,String time,String duration,String slot,
                            String bill_amount,String bill_remark,String fault_amount,String fault_remark,String file,String created,String status){
        this.eid=eid;
        this.b_id=b_id;
        this.tid=tid;
        this.em_id=em_id;
        this.block=block;
        this.venue=venue;
        this.guests=guests;
        this.date=date;
        this.time=time;
        this.duration=duration;
        this.slot=slot;
        this.bill_amount=bill_amount;
        this.bill_remark=bill_remark;
        this.fault_amount=fault_amount;
        this.fault_remark=fault_remark;
        this.file=file;
        this.created=created;
        this.status=status;
    }

    public String getCreated() {
        return created;
    }

    /**
     * Facility constructor, used by EventFacilitiesFragment for each entry of the properties
     * array. Every booking field except date stays null, so getStatus or getBlock on such an
     * object returns null.
     */
    public EventBookingData(String f_id, String name, String detail, String image, String date) {
        this.f_id = f_id;
        this.name = name;
        this.detail = detail;
        this.image = image;
        this.date = date;
    }

    public String getStatus() {
        return status;
    }

    /**
     * status is the only field that can change after construction.
     */
    public void setStatus(String status) {
        this.status = status;
    }

    public String getF_id() {
        return f_id;
    }

    public String getName() {
        return name;
    }

    public String getDetail() {
        return detail;
    }

    public String getImage() {
        return image;
    }

    public String getEid() {
        return eid;
    }

    public String getB_id() {
        return b_id;
    }

    public String getTid() {
        return tid;
    }

    public String getEm_id() {
        return em_id;
    }

    public String getBlock() {
        return block;
    }

    public String getVenue() {
        return venue;
    }

    public String getGuests() {
        return guests;
    }

    public String getDate() {
        return date;
    }

    public String getTime() {
        return time;
    }

    public String getDuration() {
        return duration;
    }

    public String getSlot() {
        return slot;
    }

    public String getBill_amount() {
        return bill_amount;
    }

    public String getBill_remark() {
        return bill_remark;
    }

    public String getFault_amount() {
        return fault_amount;
    }

    public String getFault_remark() {
        return fault_remark;
    }

    public String getFile() {
        return file;
    }

    @Override
    public int describeContents() {
        // Zero tells Parcel that no file descriptors are held.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }

    /**
     * Parcelable requires this static CREATOR. createFromParcel delegates to the Parcel
     * constructor, and newArray only allocates an array of the requested size with null slots.
     */
    public static final Creator<EventBookingData> CREATOR = new Creator<EventBookingData>() {
        @Override
        public EventBookingData createFromParcel(Parcel in) {
            return new EventBookingData(in);
        }

        @Override
        public EventBookingData[] newArray(int size) {
            return new EventBookingData[size];
        }
    };

    protected EventBookingData(Parcel in) {

    }


}
