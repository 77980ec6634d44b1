/*
 * Holds one received-call entry as three strings, each set through its own setter. time can be set
 * but has no getter here.
 */
package com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.visitor.helperclasses;

/**
 * One call the tenant received from a security guard.
 */
public class ReceivedCallsData {
    String time,date,securityName;

    public void setTime(String time) {
        this.time = time;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getSecurityName() {
        return securityName;
    }

    public void setSecurityName(String securityName) {
        this.securityName = securityName;
    }
}
