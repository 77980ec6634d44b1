/*
 * Holds defect fields as strings and serves two roles. Per-item objects are built from server data
 * or an image path, while one shared instance, reached through getInstance, carries staff and
 * remark between the defect screens. As a Parcelable it writes and reads all fourteen fields in
 * one fixed order.
 */
package com.lanvivo.managment.DiffferentSections.defectofficer;

import android.os.Parcel;
import android.os.Parcelable;

public class DefectDataModel implements Parcelable {
    private String did;
    private String date;
    private String area;
    private String reason;
    private String status;
    private String schedule_date;
    private String schedule_time;
    private String extra;
    private String do_id;
    private String block;
    private String imageCount;
    private String imagePath;
    public String remark;
public String staff;
    /**
     * Created eagerly with the private empty constructor, so every field stays null until
     * setStaff, setRemark or setDid fills it. The same object is returned to every caller for as
     * long as the class stays loaded.
     */
    private static DefectDataModel ourInstance = new DefectDataModel();

    public String getImagePath() {
        return imagePath;
    }

    /**
     * Sets only imagePath and leaves every other field null. CompletedContractorFragment builds
     * its image entries this way.
     */
    public DefectDataModel(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getBlock() {
        return block;
    }

    public String getImageCount() {
        return imageCount;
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

    public String getReason() {
        return reason;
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

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getStaff() {
        return staff;
    }

    public void setStaff(String staff) {
        this.staff = staff;
    }

    public void setDid(String did) {
        this.did = did;
    }

    /**
     * Fills every field except imagePath and staff, which stay null. remark is the fifth parameter
     * here but is written after imagePath in the parcel.
     */
    public DefectDataModel(String did, String date, String area, String reason, String remark,
                           String status, String schedule_date, String schedule_time, String do_id,
                           String extra, String block, String imageCount) {
        this.did = did;
        this.date = date;
        this.area = area;
        this.reason = reason;
        this.remark = remark;
        this.status = status;
        this.schedule_date = schedule_date;
        this.schedule_time = schedule_time;
        this.do_id = do_id;
        this.extra = extra;
    this.block=block;
        this.imageCount=imageCount;
    }

    /**
     * Must read in exactly the order writeToParcel writes. Adding a field means adding it at the
     * same position in both methods.
     */
    protected DefectDataModel(Parcel in) {
        did = in.readString();
        date = in.readString();
        area = in.readString();
        reason = in.readString();
        status = in.readString();
        schedule_date = in.readString();
        schedule_time = in.readString();
        do_id = in.readString();
        extra = in.readString();
        block=in.readString();
        imageCount=in.readString();
        imagePath=in.readString();
        remark = in.readString();
        staff = in.readString();

    }

    /**
     * Required by the Parcelable contract to rebuild instances, and arrays of them, from a parcel.
     */
    public static final Creator<DefectDataModel> CREATOR = new Creator<DefectDataModel>() {
        @Override
        public DefectDataModel createFromParcel(Parcel in) {
            return new DefectDataModel(in);
        }

        @Override
        public DefectDataModel[] newArray(int size) {
            return new DefectDataModel[size];
        }
    };

    public static DefectDataModel getInstance() {
        return ourInstance;
    }

    private DefectDataModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(did);
        parcel.writeString(date);
        parcel.writeString(area);
        parcel.writeString(reason);
        parcel.writeString(status);
        parcel.writeString(schedule_date);
        parcel.writeString(schedule_time);
        parcel.writeString(do_id);
        parcel.writeString(extra);
        parcel.writeString(block);
        parcel.writeString(imageCount);
        parcel.writeString(imagePath);
        parcel.writeString(remark);
        parcel.writeString(staff);
    }

}
