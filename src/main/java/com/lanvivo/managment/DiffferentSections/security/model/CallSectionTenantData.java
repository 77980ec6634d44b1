/*
 * Holds one tenant contact as five strings, each filled through its setter and read back through
 * its getter. No format checks are applied.
 */
package com.lanvivo.managment.DiffferentSections.security.model;

/**
 * One tenant of the chosen unit that the security can call.
 */
public class CallSectionTenantData {
    /**
     * Each field stays null until its setter runs; nothing here validates these values or derives
     * anything from them.
     */
    String t_id,email_id,phone_number,dv_id,device_token;

    public String getT_id() {
        return t_id;
    }

    public void setT_id(String t_id) {
        this.t_id = t_id;
    }

    public String getEmail_id() {
        return email_id;
    }

    public void setEmail_id(String email_id) {
        this.email_id = email_id;
    }

    public String getPhone_number() {
        return phone_number;
    }

    public void setPhone_number(String phone_number) {
        this.phone_number = phone_number;
    }

    public String getDv_id() {
        return dv_id;
    }

    public void setDv_id(String dv_id) {
        this.dv_id = dv_id;
    }

    public String getDevice_token() {
        return device_token;
    }

    public void setDevice_token(String device_token) {
        this.device_token = device_token;
    }
}
