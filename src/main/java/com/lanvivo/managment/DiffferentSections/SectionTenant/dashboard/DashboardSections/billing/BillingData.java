/*
 * Holds one bill row as plain strings. BillHistoryFragment fills it from the bills_history JSON,
 * and the list adapters read it through the getters. It implements Parcelable, with a CREATOR that
 * builds instances through the Parcel constructor.
 */
package com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.billing;

import android.os.Parcel;
import android.os.Parcelable;

public class BillingData implements Parcelable {
    String bid,tid,b_id,block,payment_for,amount,status, sDate, sFile;
    String receiptBills;
    /**
     * Callers pass values by position, so argument order matters. For example, the fragment passes
     * the JSON "item" as payment_for and "outstanding" as amount.
     */
    public BillingData(String bid, String tid,String b_id,String block, String payment_for,String amount,String status,String sDate, String sFile,String receiptBills){
        this.bid=bid;
        this.tid=tid;
        this.b_id=b_id;
        this.block=block;
        this.payment_for=payment_for;
        this.amount=amount;
        this.status=status;
        this.sDate=sDate;
        this.sFile=sFile;
        this.receiptBills=receiptBills;
    }


    public String getReceiptBills(){
        return receiptBills;
    }
    public String getsFile() {
        return sFile;
    }

    public String getsDate() {
        return sDate;
    }

    public String getBid() {
        return bid;
    }

    public String getTid() {
        return tid;
    }

    public String getB_id() {
        return b_id;
    }

    public String getBlock() {
        return block;
    }

    public String getPayment_for() {
        return payment_for;
    }

    public String getAmount() {
        return amount;
    }

    public String getStatus() {
        return status;
    }

    public static final Creator<BillingData> CREATOR = new Creator<BillingData>() {
        @Override
        public BillingData createFromParcel(Parcel in) {
            return new BillingData(in);
        }

        @Override
        public BillingData[] newArray(int size) {
            return new BillingData[size];
        }
    };

    protected BillingData(Parcel in) {
    }

    @Override
    public int describeContents() {
        // Returns 0 because the object contains no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }
}
