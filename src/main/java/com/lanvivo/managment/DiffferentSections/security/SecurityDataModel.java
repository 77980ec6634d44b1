/*
 * Serves both as a value object and as a shared singleton. Instances hold either a visitor record
 * of twelve fields, set by the first constructor and carried in a Parcel, or a panic record of six
 * fields, set by the second constructor and not parcelled. The single instance from getInstance
 * keeps the officer id that the security fragments send as "so_id". checkSecuritySuspect posts
 * that id with a visitor id and shows the server's alert.
 */
package com.lanvivo.managment.DiffferentSections.security;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;
import android.view.Gravity;
import android.view.View;

import cc.cloudist.acplibrary.ACProgressFlower;

import com.lanvivo.managment.CommonObject;

import okhttp3.FormBody;

import org.json.JSONObject;

public class SecurityDataModel implements Parcelable,Cloneable{

    String v_id ;
    String t_id;
    String block;
    String b_id;
    String name;
    String id_number;
    String car_plate;
    String pax;
    String date;
    String time;
    String qr;
    String deleted;

    /**
     * The panic fields are not written to the Parcel, so a parcelled panic record arrives with
     * every field null.
     */
    String panicSo_id;
    String panicUsername;
    String panicAddress;
    String panicBlock;
    String panicTime;
    String panicStatus;

    /**
     * Each constructor fills only its own group of fields and leaves the other group null.
     */
    public SecurityDataModel(String v_id, String t_id, String block, String b_id, String name,
                             String id_number, String car_plate, String pax, String date,
                             String time, String qr, String deleted) {
        this.v_id = v_id;
        this.t_id = t_id;
        this.block = block;
        this.b_id = b_id;
        this.name = name;
        this.id_number = id_number;
        this.car_plate = car_plate;
        this.pax = pax;
        this.date = date;
        this.time = time;
        this.qr = qr;
        this.deleted = deleted;
    }

    public SecurityDataModel(String panicSo_id, String panicUsername, String panicAddress,
                             String panicBlock, String panicTime, String panicStatus) {
        this.panicSo_id=panicSo_id;
        this.panicUsername=panicUsername;
        this.panicAddress=panicAddress;
        this.panicBlock=panicBlock;
        this.panicTime=panicTime;
        this.panicStatus=panicStatus;
    }

    public String getPanicSo_id() {
        return panicSo_id;
    }

    public String getPanicUsername() {
        return panicUsername;
    }

    public String getPanicAddress() {
        return panicAddress;
    }

    public String getPanicBlock() {
        return panicBlock;
    }

    public String getPanicTime() {
        return panicTime;
    }

    public String getPanicStatus() {
        return panicStatus;
    }

    @Override
    protected Object clone() throws CloneNotSupportedException {
        // super.clone makes a shallow copy. The copy shares the same String references, which
        // cannot change.
        return super.clone();
    }

    public String getV_id() {
        return v_id;
    }
    public void setV_id(String v_id) {
        this.v_id = v_id;
    }

    public String getT_id() {
        return t_id;
    }

    public void setT_id(String t_id) {
        this.t_id = t_id;
    }

    public String getBlock() {
        return block;
    }

    public void setBlock(String block) {
        this.block = block;
    }

    public String getB_id() {
        return b_id;
    }

    public void setB_id(String b_id) {
        this.b_id = b_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getId_number() {
        return id_number;
    }

    public void setId_number(String id_number) {
        this.id_number = id_number;
    }

    public String getCar_plate() {
        return car_plate;
    }

    public void setCar_plate(String car_plate) {
        this.car_plate = car_plate;
    }

    public String getPax() {
        return pax;
    }

    public void setPax(String pax) {
        this.pax = pax;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getQr() {
        return qr;
    }

    public void setQr(String qr) {
        this.qr = qr;
    }

    public String getDeleted() {
        return deleted;
    }

    public void setDeleted(String deleted) {
        this.deleted = deleted;
    }

    /**
     * Must read in exactly the order writeToParcel writes. Adding a field means changing both
     * methods in the same position.
     */
    protected SecurityDataModel(Parcel in) {
        v_id = in.readString();
        t_id = in.readString();
        block = in.readString();
        b_id = in.readString();
        name = in.readString();
        id_number = in.readString();
        car_plate = in.readString();
        pax = in.readString();
        date = in.readString();
        time = in.readString();
        qr = in.readString();
        deleted = in.readString();
    }

    /**
     * Only used to build the singleton below, so that instance starts with every field null.
     */
    private SecurityDataModel(){

    }

    public static SecurityDataModel getInstance() {
        return ourInstance;
    }

    public static final Creator<SecurityDataModel> CREATOR = new Creator<SecurityDataModel>() {
        @Override
        public SecurityDataModel createFromParcel(Parcel in) {
            return new SecurityDataModel(in);
        }

        @Override
        public SecurityDataModel[] newArray(int size) {
            return new SecurityDataModel[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero, because no file descriptors are written to the Parcel.
        return 0;
    }

    private static SecurityDataModel ourInstance = new SecurityDataModel();


    public String getSecurityOfficerId() {
        return securityOfficerId;
    }

    public void setSecurityOfficerId(String mSecurityOfficerId) {
        this.securityOfficerId = mSecurityOfficerId;
    }

    /**
     * Null until setSecurityOfficerId is called. Requests then send the text "null" as "so_id".
     */
    public String securityOfficerId;
    /**
     * Shared by every suspect request on this instance. When a request throws, null is returned.
     */
    private String responseString;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(v_id);
        dest.writeString(t_id);
        dest.writeString(block);
        dest.writeString(b_id);
        dest.writeString(name);
        dest.writeString(id_number);
        dest.writeString(car_plate);
        dest.writeString(pax);
        dest.writeString(date);
        dest.writeString(time);
        dest.writeString(qr);
        dest.writeString(deleted);
    }
    @SuppressLint("StaticFieldLeak")
    public void checkSecuritySuspect(final Context mContext, final String Vid, final View mView,
                                     final ACProgressFlower mAcProgressFlower) {

        // The task writes the singleton's responseString from its background thread, so
        // overlapping suspect requests use one field.
        AsyncTask<String, Void, String> getWelcomeMessage = new AsyncTask<String, Void, String>() {

            @Override
            protected String doInBackground(String... params) {
                FormBody.Builder builder = new FormBody.Builder();
                builder.
                        add("so_id", String.valueOf(SecurityDataModel.getInstance().getSecurityOfficerId())).
                        add("v_id", Vid).
                        build();
                try {
                    responseString = CommonObject.hitServerApi(builder, "https://portal.example/management/api/security/suspect.php?");
                } catch (Exception e) {
                    e.printStackTrace();
                    responseString = null;
                }
                return responseString;
            }
            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                try {
                    // A null result throws here or in the JSONObject constructor. No alert is
                    // shown, and finally still closes the dialog.
                    Log.i("getServerLogin>>>", result);
                    JSONObject obj = new JSONObject(result);
                    // The value is unused, but getString throws when "message" is missing, which
                    // skips the alert.
                    obj.getString("message");
                    // mContext is the activity passed by the caller. The alert appears on that
                    // caller's mView.
                    CommonObject.displayAlert(mContext, mView, obj.getString("alert"), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // finally closes the caller's dialog on every path, including a failed parse.
                    mAcProgressFlower.dismiss();
                }
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // This is the dialog the caller passed in. With IndividualDetailFragment, it is
                // the same dialog its own detail request uses.
                mAcProgressFlower.show();
            }
        };
        getWelcomeMessage.execute();
    }
}
