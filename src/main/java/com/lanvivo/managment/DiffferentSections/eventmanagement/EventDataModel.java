/*
 * Holds event data as public string fields for two kinds of record: calendar summaries (day,
 * month, year, total hours and an optional event count) and single event bookings (ids, block,
 * venue, guests, time, slot, bill and fault details, attached file and timestamps). Each
 * constructor fills only its own group, so the other group's fields stay null. A static instance
 * created at class load is shared through getInstance, and a static username is shared by all
 * instances.
 */
package com.lanvivo.managment.DiffferentSections.eventmanagement;

import android.os.Parcel;
import android.os.Parcelable;

public class EventDataModel implements Parcelable{
    private static EventDataModel ourInstance = new EventDataModel();
    /**
     * Android rebuilds instances from a Parcel through the protected Parcel constructor and
     * creates typed arrays through newArray.
     */
    public static final Parcelable.Creator<EventDataModel> CREATOR = new Parcelable.Creator<EventDataModel>() {
        @Override
        public EventDataModel createFromParcel(Parcel in) {
            return new EventDataModel(in);
        }
        @Override
        public EventDataModel[] newArray(int size) {
            return new EventDataModel[size];
        }
    };
    /**
     * Returns eventdate, the booking's date, which is set by the 17-argument constructor or
     * setEventdate; getEventDate differs only in case and returns the calendar summary's eventDate
     * instead.
     */
    public String getEventdate() {
        return eventdate;
    }
    public String eventDate,eventMonth,eventYear,totalHours,noOfEvent,block,venue,guests,time,duration,slot,bill_amount,bill_remark,fault_amount,fault_remark,b_id,file,eid,createdTimeDate,date1,eventdate;

    /**
     * Calendar summary without an event count; noOfEvent stays null until setNoOfEvent is called.
     */
    public EventDataModel(String eventDate, String eventMonth, String eventYear, String totalHours) {
        this.eventDate = eventDate;
        this.eventMonth = eventMonth;
        this.eventYear = eventYear;
        this.totalHours = totalHours;
    }

    public String getEventYear() {
        return eventYear;
    }

    public String getEventMonth() {
        return eventMonth;
    }

    public String getEventDate() {
        return eventDate;
    }

    public EventDataModel(String eventDate, String eventMonth, String eventYear, String totalHours, String noOfEvent) {
        this.eventDate = eventDate;
        this.eventMonth = eventMonth;
        this.eventYear = eventYear;
        this.totalHours = totalHours;
        this.noOfEvent = noOfEvent;
    }

    public String getNoOfEvent() {
        return noOfEvent;
    }

    public void setNoOfEvent(String noOfEvent) {
        this.noOfEvent = noOfEvent;
    }

    public String getBlock() {
        return block;
    }

    public String getVenue() {
        return venue;
    }

    /**
     * Event booking whose parameter order differs from the field declaration order (eid first,
     * then b_id, with totalHours and date1 last), so callers must pass values by position in this
     * order. The calendar fields eventDate, eventMonth and eventYear stay null.
     */
    public EventDataModel(String eid, String b_id, String block, String venue, String guests, String eventdate, String time, String duration, String slot, String bill_amount, String bill_remark, String fault_amount, String fault_remark, String file, String createdTimeDate, String totalHours, String date1) {
        this.eid = eid;
        this.b_id = b_id;
        this.block = block;
        this.venue = venue;
        this.guests = guests;
        this.eventdate = eventdate;
        this.time = time;
        this.duration = duration;
        this.slot = slot;
        this.bill_amount = bill_amount;
        this.bill_remark = bill_remark;
        this.fault_amount = fault_amount;
        this.fault_remark = fault_remark;
        this.file = file;
        this.createdTimeDate = createdTimeDate;
        this.totalHours = totalHours;
        this.date1 = date1;
    }

    public String getCreatedTimeDate() {
        return createdTimeDate;
    }

    public String getB_id() {
        return b_id;
    }

    public String getGuests() {
        return guests;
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

    public String getEid() {
        return eid;
    }

    public String getTotalHours() {
        return totalHours;
    }

    public String getDate1() {
        return date1;
    }

    public void setDate1(String date1) {
        this.date1 = date1;
    }

    public void setEventdate(String eventdate) {
        this.eventdate = eventdate;
    }


    /**
     * No constructor sets this, so it stays null until seteventCreatorID is called.
     */
    public  String eventCreatorID;

    public  String geteventCreatorID() {
        return eventCreatorID;
    }

    public void seteventCreatorID(String eID) {
        this.eventCreatorID = eID;
    }


    /**
     * Static, so one value is shared by every instance and is read without an instance through
     * getUsername.
     */
    private static String username;
    public static String getUsername() {
        return username;
    }
    public void setUsername(String username) {

    }

    private EventDataModel(){

    }


    /**
     * Returns the single instance made when the class loads by the private no-argument
     * constructor, so all of its fields start null.
     */
    public static EventDataModel getInstance(){
        return ourInstance;
    }

    protected EventDataModel(Parcel in) {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }
}
