/*
 * Shows a list of OtherDataModel records as rows of the itemmovercustomer layout, each with the
 * block as heading, the date, and a label that appears only for non-pending records.
 * onCreateViewHolder inflates a row and ViewHolder caches its views; onBindViewHolder fills them
 * and installs a click listener. A click copies the record's fields into a Bundle and asks the
 * static OtherActivityContainer instance to display ConfirmedFragment or OtherViewDetailFragment,
 * chosen by status.
 */
package com.lanvivo.managment.adapters;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvivo.managment.CommonObject;
import com.lanvivo.managment.DiffferentSections.others.ConfirmedFragment;
import com.lanvivo.managment.DiffferentSections.others.OtherActivityContainer;
import com.lanvivo.managment.DiffferentSections.others.OtherDataModel;
import com.lanvivo.managment.DiffferentSections.others.OtherViewDetailFragment;
import com.james.Questmanagement.R;

import java.util.ArrayList;

public class OtherCustomerListAdapter extends RecyclerView.Adapter<OtherCustomerListAdapter.ViewHolder> {

    Context ctx;
    CommonObject mCObject;

    Fragment mFragment;

    /**
     * Held by reference, not copied, so the row count follows whatever the caller does to this
     * list; RecyclerView only redraws after the caller notifies the adapter.
     */
    ArrayList<OtherDataModel> mOtherDatas;

    public OtherCustomerListAdapter(Context ctx, ArrayList<OtherDataModel> mOtherDatas) {
        this.ctx = ctx;
        this.mOtherDatas = mOtherDatas;
    }

    @NonNull
    @Override
    public OtherCustomerListAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to its parent itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.itemmovercustomer, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull OtherCustomerListAdapter.ViewHolder holder, int position) {
        OtherDataModel data = mOtherDatas.get(position);

        // Status must be non-null. The match is exact and case-sensitive: "pending" hides the
        // label, while any other value, such as "Pending" or "done", shows it. Both branches set
        // visibility because a recycled row would otherwise keep the previous item's state.
        if (!data.getStatus().equals("pending")) {
            holder.txtConfirmed.setVisibility(View.VISIBLE);
            holder.txtConfirmed.setTag(position);
        } else {
            holder.txtConfirmed.setVisibility(View.GONE);
        }
        holder.txtdate.setVisibility(View.VISIBLE);
        holder.txtdate.setText(data.getDate());

        // The record is stored on the view tag so the listener reads the item bound to this row at
        // click time.
        holder.linearItem.setTag(data);
        holder.txtHeading.setText(data.getBlock());
        holder.linearItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OtherDataModel data = (OtherDataModel) v.getTag();
                // Both destination fragments receive the same eight string arguments under these
                // keys.
                Bundle mBundle = new Bundle();
                mBundle.putString("sr", data.getSr());
                mBundle.putString("block", data.getBlock());
                mBundle.putString("ownerContact", data.getOwner_contact());
                mBundle.putString("date", data.getDate());
                mBundle.putString("slot", data.getSlot());
                mBundle.putString("pay", data.getPayment());
                mBundle.putString("remark", data.getRemark());
                mBundle.putString("remark_md", data.getRemark_md());

                // Repeats the status test from binding, so the fragment opened matches whether the
                // label was shown.
                if (!data.getStatus().equals("pending")) {
                    mFragment = new ConfirmedFragment();
                    mFragment.setArguments(mBundle);
                } else {
                    mFragment = new OtherViewDetailFragment();
                    mFragment.setArguments(mBundle);
                }
                // The static container field must be non-null whenever a row is tapped; the shared
                // mFragment field is overwritten on every click.
                OtherActivityContainer.mOtherActivityContainer.displayView((mFragment));
            }
        });

    }

    @Override
    public int getItemCount() {
        return mOtherDatas.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView txtHeading, txtdate, txtConfirmed;
        public ConstraintLayout linearItem;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            txtHeading = itemView.findViewById(R.id.txtHeading);
            txtdate = itemView.findViewById(R.id.txtdate);
            txtConfirmed = itemView.findViewById(R.id.txtConfirmed);
            linearItem = itemView.findViewById(R.id.linearItem);
        }

    }

}
