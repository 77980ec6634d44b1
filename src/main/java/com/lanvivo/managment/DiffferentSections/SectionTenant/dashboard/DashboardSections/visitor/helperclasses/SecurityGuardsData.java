/*
 * Holds one guard record filled field by field through setters. so_id, the username and
 * device_token can be read back, while email can only be set.
 */
package com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.visitor.helperclasses;

/**
 * One security guard that the tenant can call.
 */
public class SecurityGuardsData {
    /**
     * Each field stays null until its setter runs, so a getter called first returns null.
     */
    String so_id,securityusername,email,device_token;

    public String getSo_id() {
        return so_id;
    }

    public void setSo_id(String so_id) {
        this.so_id = so_id;
    }

    public String getSecurityusername() {
        return securityusername;
    }

    public void setSecurityusername(String securityusername) {
        this.securityusername = securityusername;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getDevice_token() {
        return device_token;
    }

    public void setDevice_token(String device_token) {
        this.device_token = device_token;
    }
}
