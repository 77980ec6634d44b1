/*
 * Lazily created shared holder for notification state: a flag for a pending security message, a
 * flag for a visitor alert, the security message text and a visitor id. The dialog activity writes
 * the visitor id before opening the approval screen and clears the flags and message once a dialog
 * is on screen; anything else reads them through the getters.
 */
package com.lanvivo.managment.notificationutil;

public class NotificationStrings {
    boolean notificationSecurityPending=false;
    boolean notificationVisitor=false;
    String sSecurityMessage="";
    String vVisitorId="";
    public static NotificationStrings mNotificationStrings;

    /**
     * Creates the instance on the first call and returns that same one afterward; the field is
     * public and non-final, so assigning it replaces all shared state.
     */
    public static NotificationStrings getInstance()
    {
        if (mNotificationStrings==null)
            mNotificationStrings=new NotificationStrings();
        return mNotificationStrings;
    }

    public String getsSecurityMessage() {
        return sSecurityMessage;
    }

    public String getvVisitorId() {
        return vVisitorId;
    }

    public boolean isNotificationSecurityPending() {
        return notificationSecurityPending;
    }

    public boolean isNotificationVisitor() {
        return notificationVisitor;
    }

    /**
     * Reads the same flag as isNotificationSecurityPending.
     */
    public boolean isnotificationSecurityPending(){
        return notificationSecurityPending;
    }

    public void setNotificationVisitor(boolean notificationVisitor) {
        this.notificationVisitor = notificationVisitor;
    }

    public void setnotificationSecurityPending(boolean notificationSecurityPending) {
        this.notificationSecurityPending = notificationSecurityPending;
    }

    public void setsSecurityMessage(String sSecurityMessage) {
        this.sSecurityMessage = sSecurityMessage;
    }

    public void setvVisitorId(String vVisitorId) {
        this.vVisitorId = vVisitorId;
    }
}
