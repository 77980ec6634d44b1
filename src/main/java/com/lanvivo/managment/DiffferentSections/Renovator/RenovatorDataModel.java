/*
 * Holds one renovation record parsed from the listing reply. Through the one-argument constructor
 * it can instead hold just an image path, used as an entry in a record's image list. A static
 * instance reached by getInstance carries the renovator ID that the list fragment sends with its
 * fetch. The class is Parcelable so records can travel in Bundles: it writes ten strings and then
 * the image list, and reads them back in the same order.
 */
package com.lanvivo.managment.DiffferentSections.Renovator;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class RenovatorDataModel implements Parcelable {
    /**
     * The shared instance is created eagerly with the private constructor; neither public
     * constructor sets renovatorID, so normally only this instance carries one.
     */
    private static RenovatorDataModel ourInstance = new RenovatorDataModel();
    private String rid;
    private String b_id;
    private String block;
    private String owner_contact;
    private String remark;
    private String remark_rv;
    private String rv_id;
    /**
     * Set only on image entries; full records built from the listing reply leave it null.
     */
    private String imagePath;
    private String rnDate;
    private String status;

    public String getStatus() {
        return status;
    }

    public String getRnDate() {
        return rnDate;
    }

    public void setRnDate(String rnDate) {
        this.rnDate = rnDate;
    }

    public ArrayList<RenovatorDataModel> getmImageList() {
        return mImageList;
    }

    public void setmImageList(ArrayList<RenovatorDataModel> mImageList) {
        this.mImageList = mImageList;
    }

    /**
     * Nested image-path models for a full record; on image entries it stays null.
     */
    private ArrayList<RenovatorDataModel> mImageList;

    public String getRv_id() {
        return rv_id;
    }

    public void setRv_id(String rv_id) {
        this.rv_id = rv_id;
    }

    public String getRemark_rv() {
        return remark_rv;
    }

    public void setRemark_rv(String remark_rv) {
        this.remark_rv = remark_rv;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getOwner_contact() {
        return owner_contact;
    }

    public void setOwner_contact(String owner_contact) {
        this.owner_contact = owner_contact;
    }

    public String getBlock() {
        return block;
    }

    public void setBlock(String block) {
        this.block = block;
    }

    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public String getB_id() {
        return b_id;
    }

    public void setB_id(String b_id) {
        this.b_id = b_id;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public RenovatorDataModel(String imagePath) {
        this.imagePath = imagePath;
    }

    public static RenovatorDataModel getInstance() {
        return ourInstance;
    }

    /**
     * The list fragment passes the reply's "date" value as rnDate; imagePath and renovatorID are
     * left null.
     */
    public RenovatorDataModel(String rid, String b_id, String block, String owner_contact, String remark, String remark_rv, String rv_id, String rnDate, String status, ArrayList<RenovatorDataModel> mImageList) {
        this.rid = rid;
        this.b_id = b_id;
        this.block = block;
        this.owner_contact = owner_contact;
        this.remark = remark;
        this.remark_rv = remark_rv;
        this.rv_id = rv_id;
        this.rnDate = rnDate;
        this.status = status;
        this.mImageList = mImageList;
    }

    /**
     * Used only to create ourInstance, which starts with every field null.
     */
    private RenovatorDataModel() {
    }

    public String getRenovatorID() {
        return renovatorID;
    }

    public void setRenovatorID(String renovatorID) {
        this.renovatorID = renovatorID;
    }

    private String renovatorID;

    /**
     * Reads must follow the writeToParcel order exactly, or every later field shifts. renovatorID
     * is not in the parcel, so it comes back null.
     */
    protected RenovatorDataModel(Parcel in) {
        rid = in.readString();
        b_id = in.readString();
        block = in.readString();
        owner_contact = in.readString();
        remark = in.readString();
        remark_rv = in.readString();
        rv_id = in.readString();
        imagePath = in.readString();
        rnDate = in.readString();
        status = in.readString();
        // Passing this class's loader lets readArrayList rebuild each nested entry through
        // CREATOR, and a list written as null reads back as null.
        mImageList = in.readArrayList(RenovatorDataModel.class.getClassLoader());
    }

    public static final Creator<RenovatorDataModel> CREATOR = new Creator<RenovatorDataModel>() {
        @Override
        public RenovatorDataModel createFromParcel(Parcel in) {
            return new RenovatorDataModel(in);
        }

        @Override
        public RenovatorDataModel[] newArray(int size) {
            return new RenovatorDataModel[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(rid);
        dest.writeString(b_id);
        dest.writeString(block);
        dest.writeString(owner_contact);
        dest.writeString(remark);
        dest.writeString(remark_rv);
        dest.writeString(rv_id);
        dest.writeString(imagePath);
        dest.writeString(rnDate);
        dest.writeString(status);
        // The list is written last, matching its position as the last read in the Parcel
        // constructor.
        dest.writeList(mImageList);
    }
}
