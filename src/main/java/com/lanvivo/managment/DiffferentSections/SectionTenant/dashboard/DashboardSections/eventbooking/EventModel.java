package com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.eventbooking;

/**
 * One facility (venue) that can be booked: f_id, name, detail, duration, start_time and end_time.
 */
public class EventModel {
    String f_id, name, detail, duration, start_time, end_time;

    public EventModel(String f_id, String name, String detail, String duration, String start_time, String end_time) {
        this.f_id = f_id;
        this.name = name;
        this.detail = detail;
        this.duration = duration;
        this.start_time = start_time;
        this.end_time = end_time;
    }

    public String getName() {
        return name;
    }

    public String getDuration() {
        return duration;
    }
}
