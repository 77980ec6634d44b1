/*
 * Holds one defect row from the defect list response as seventeen strings. They are set once in
 * the constructor and only read through getters; there are no setters.
 */
package com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.DefectnComplaintSection.defect;

public class DefectData {
    private String did,date,area,tid,block,b_id,contact,reason,remark,status,schedule_date,schedule_time,do_id,extra,lati,longi,images;
    /**
     * Parameter order differs from the field declaration, with b_id before block. Callers must
     * keep this order, because every argument is a String and a swap would still compile. lati and
     * longi stay as the text the server sent and are not parsed into numbers.
     */
    public DefectData(String did,String date,String area,String tid,String b_id,String block,String contact,String reason,String remark,String status,String schedule_date,String schedule_time,String do_id,String extra,String lati,String longi,String images) {
        this.did=did;
        this.date=date;
        this.area=area;
        this.tid=tid;
        this.b_id=b_id;
        this.block=block;
        this.images=images;
        this.contact=contact;
        this.reason=reason;
        this.remark=remark;
        this.status=status;
        this.schedule_date=schedule_date;
        this.schedule_time=schedule_time;
        this.do_id=do_id;
        this.extra=extra;
        this.lati=lati;
        this.longi=longi;
    }
  public String getImages() {
    return images;
  }
    public String getDid() {
        return did;
    }

    public String getDate() {
        return date;
    }

    public String getArea() {
        return area;
    }

    public String getTid() {
        return tid;
    }

    public String getBlock() {
        return block;
    }

    public String getB_id() {
        return b_id;
    }

    public String getContact() {
        return contact;
    }

    public String getReason() {
        return reason;
    }

    public String getRemark() {
        return remark;
    }

    public String getStatus() {
        return status;
    }

    public String getSchedule_date() {
        return schedule_date;
    }

    public String getSchedule_time() {
        return schedule_time;
    }

    public String getDo_id() {
        return do_id;
    }

    public String getExtra() {
        return extra;
    }

    public String getLati() {
        return lati;
    }

    public String getLongi() {
        return longi;
    }
}
