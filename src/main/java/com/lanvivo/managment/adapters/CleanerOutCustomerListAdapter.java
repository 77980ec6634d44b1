/*
 * Lists CleanerDataModel jobs by block and date and opens a confirmed or pending detail fragment
 * when a row is tapped. Each bind fills the heading and date views and tags the row's root view
 * with its item. The click handler copies eight fields of the tapped item into a Bundle as
 * separate string extras, so the receiving fragments must read these keys. It then shows the
 * fragment through the static CleanerOutActivityContainer.mCleanerOutActivityContainer field,
 * which must be set before a tap.
 */
package com.lanvivo.managment.adapters;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvivo.managment.CommonObject;
import com.lanvivo.managment.DiffferentSections.cleanerout.CleanerDataModel;
import com.lanvivo.managment.DiffferentSections.cleanerout.CleanerOutActivityContainer;
import com.lanvivo.managment.DiffferentSections.cleanerout.CleanerOutConfirmedFragment;
import com.lanvivo.managment.DiffferentSections.cleanerout.CleanerOutViewDetailFragment;
import com.james.Questmanagement.R;

import java.util.ArrayList;

public class CleanerOutCustomerListAdapter extends RecyclerView.Adapter<CleanerOutCustomerListAdapter.ViewHolder> {
    /**
     * The caller's list itself, not a copy; getItemCount reports its live size.
     */
    ArrayList<CleanerDataModel> mCleanerDatas;
    Context ctx;
    /**
     * Overwritten on each click with the fragment about to be shown.
     */
    Fragment mFragment;
    CommonObject mCObject;

    /**
     * mCObject is not assigned here, so it stays null in this adapter.
     */
    public CleanerOutCustomerListAdapter(Context ctx, ArrayList<CleanerDataModel> mCleanerDatas) {
        this.ctx = ctx;
        this.mCleanerDatas = mCleanerDatas;
    }

    @Override
    public CleanerOutCustomerListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.itemmovercustomer, parent, false);
        return new CleanerOutCustomerListAdapter.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // The position comes from RecyclerView and is below getItemCount.
        CleanerDataModel data = mCleanerDatas.get(position);
        // The tag goes on the root itemView, which is also the click target, so the handler reads
        // the item the row shows right now.
        holder.itemView.setTag(data);

        holder.txtHeading.setText(data.getBlock());
        holder.txtdate.setText(data.getDate());
        // The date view is made visible on every bind, so each row, recycled or new, shows it.
        holder.txtdate.setVisibility(View.VISIBLE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item is taken from the clicked view's tag, not from a captured position.
                CleanerDataModel data = (CleanerDataModel) v.getTag();
                // Key names matter: "sr", "block", "ownerContact", "date", "slot", "pay", "remark"
                // and "remark_pm" are what the detail fragments receive.
                Bundle mBundle = new Bundle();
                mBundle.putString("sr", data.getSrID());
                mBundle.putString("block", data.getBlock());
                mBundle.putString("ownerContact", data.getOwner_contact());
                mBundle.putString("date", data.getDate());
                mBundle.putString("slot", data.getSlot());
                mBundle.putString("pay", data.getPayment());
                mBundle.putString("remark", data.getRemark());
                mBundle.putString("remark_pm", data.getRemark_pm());
                // Only a status exactly equal to "pending" opens the pending view-detail fragment;
                // every other status opens the confirmed fragment. Both receive the same Bundle.
                if (!data.getStatus().equals("pending")) {
                    mFragment = new CleanerOutConfirmedFragment();
                    mFragment.setArguments(mBundle);
                } else {
                    mFragment = new CleanerOutViewDetailFragment();
                    mFragment.setArguments(mBundle);
                }
                // Hands the fragment to the container activity through its static field.
                CleanerOutActivityContainer.mCleanerOutActivityContainer.displayView(mFragment);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mCleanerDatas.size();
    }

    /**
     * Caches the three text views once per inflated row.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView txtHeading;
        private TextView txtConfirmed;
        private TextView txtdate;

        public ViewHolder(View itemView) {
            super(itemView);
            txtHeading = (TextView) itemView.findViewById(R.id.txtHeading);
            txtConfirmed = (TextView) itemView.findViewById(R.id.txtConfirmed);
            // Looked up in the holder; onBindViewHolder sets its text and visibility.
            txtdate = (TextView) itemView.findViewById(R.id.txtdate);
        }
    }
}
