/*
 * Holds one statement entry parsed by FragmentStatementAccount from the server's list, with every
 * value as a string. StatementAdapter reads name and date for the row heading and pdf as the
 * download URL.
 */
package com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.billing;

public class StatementData {
    String s_id, name, pdf, b_id, date;


    public StatementData(String s_id, String name, String pdf, String b_id, String date) {
        this.s_id = s_id;
        this.name = name;
        this.pdf = pdf;
        this.b_id = b_id;
        this.date = date;
    }

    public String getS_id() {
        return s_id;
    }

    public String getName() {
        return name;
    }

    public String getPdf() {
        return pdf;
    }

    public String getB_id() {
        return b_id;
    }

    public String getDate()
    {
        return date;
    }
}
