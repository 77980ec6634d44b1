/*
 * A Parcelable holder. The Parcel constructor reads the fields in exactly the order writeToParcel
 * writes them: id, image_path, then select as one byte.
 */
package com.lanvivo.managment.utility;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One image of a grid: its id (server "sr" or a list position), its path or URL, and whether it is
 * checked in the gallery picker.
 */
public class ImageData implements Parcelable {

    private String id;
    private String image_path;
    private boolean select;

    /**
     * select starts false, so a new image is unchecked.
     */
    public ImageData(String id, String image_path) {
        this.id = id;
        this.image_path = image_path;
    }

    protected ImageData(Parcel in) {
        id = in.readString();
        image_path = in.readString();
        // Any nonzero byte reads as true; writeToParcel writes 1 for true and 0 for false.
        select = in.readByte() != 0;
    }

    public static final Creator<ImageData> CREATOR = new Creator<ImageData>() {
        @Override
        public ImageData createFromParcel(Parcel in) {
            return new ImageData(in);
        }

        @Override
        public ImageData[] newArray(int size) {
            return new ImageData[size];
        }
    };

    public String getId() {
        return id;
    }

    public String getImage_path() {
        return image_path;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    @Override
    public int describeContents() {
        // 0 because the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match the Parcel constructor; swapping the two writes would swap id and
        // path on read.
        dest.writeString(id);
        dest.writeString(image_path);
        dest.writeByte((byte) (select ? 1 : 0));
    }
}
