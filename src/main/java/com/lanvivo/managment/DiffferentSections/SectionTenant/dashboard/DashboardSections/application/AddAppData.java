/*
 * Immutable holder for one application-type entry parsed from the server's JSON list; the
 * constructor stores five strings and the getters return them as they are, with no null or format
 * checks.
 */
package com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.application;

public class AddAppData {
    private String sr;
    private String type;
    private String extra;
    private String wording;
    private String created;

    /**
     * Arguments are stored in the order sr, type, extra, wording, created, so callers must pass
     * all five strings in that order.
     */
    public AddAppData(String Sr, String Type, String Extra,String Wording, String Created) {
        sr = Sr;
        type = Type;
        extra = Extra;
        wording = Wording;
        created = Created;
    }

    /**
     * @return the sr
     */
    public String getSr() {
        return sr;
    }


    /**
     * @return the type
     */
    public String getType() {
        return type;
    }
    /**
     * @return the extra
     */
    public String getExtra() {
        return extra;
    }
    /**
     * @return the wording
     */
    public String getWording() {
        return wording;
    }
    /**
     * @return the created
     */
    public String getCreated() {
        return created;
    }

}
