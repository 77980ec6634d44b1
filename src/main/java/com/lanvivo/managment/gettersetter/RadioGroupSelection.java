package com.lanvivo.managment.gettersetter;

/**
 * One time slot of a service: its time, the staff count shown beside it, and whether its radio
 * button is checked.
 */
public class RadioGroupSelection {

    private String time;
    private String staffCount;
    private boolean isChecked;

    public RadioGroupSelection(String time, String staffCount, boolean isChecked) {
        this.time = time;
        this.staffCount = staffCount;
        this.isChecked = isChecked;
    }

    public String getTime() {
        return time;
    }

    public String getStaffCount() {
        return staffCount;
    }

    public boolean getIsChecked() {
        return isChecked;
    }
}
