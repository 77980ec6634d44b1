/*
 * Lists ServiceData records as "username - date" rows with a pending or confirmed label, and
 * routes taps into the mover panel. Binding fills the heading and label and stores the record as
 * the row tag; the click listener reads the tag back, packs it as the Parcelable "data" argument
 * and has the static PanelMoverContainerActivity instance display BeforeConfirmedFragment for
 * pending records or AfterConfirmedFragment otherwise. mBundle and mFragment are fields rewritten
 * on each tap.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvivo.managment.CommonObject;
import com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.MoreServices.panel.ServiceData;
import com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.MoreServices.panel.panelmover.AfterConfirmedFragment;
import com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.MoreServices.panel.panelmover.BeforeConfirmedFragment;
import com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.MoreServices.panel.panelmover.PanelMoverContainerActivity;
import com.james.Questmanagement.R;

import java.util.ArrayList;

public class PanelMoverAdapter extends RecyclerView.Adapter<PanelMoverAdapter.ViewHolder> {

    Context ctx;
    CommonObject mCObject;
    private Bundle mBundle;
    Fragment mFragment;

    /**
     * The caller's list, not a copy; the row count reflects its size at each layout pass.
     */
    ArrayList<ServiceData> mDataArrayList;

    public PanelMoverAdapter(Context ctx, ArrayList<ServiceData> mDataArrayList) {
        this.ctx = ctx;
        this.mDataArrayList = mDataArrayList;

        mCObject = new CommonObject();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.itemmovercustomer, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        ServiceData mServiceData = mDataArrayList.get(position);
        holder.txtHeading.setText(mServiceData.getUsername() + " - " + mServiceData.getDate());
        // Example: status "pending" gives " (" plus the pending string plus ")"; "confirmed",
        // "cancelled" or any other non-pending value gives the confirmed string. A null status
        // throws.
        holder.txtConfirmed.setText(mServiceData.getStatus().equals("pending") ? " (" + ctx.getString(R.string.pending) + ")" : " (" + ctx.getString(R.string.confirmed) + ")");
        holder.linearItem.setTag(mServiceData);
        holder.linearItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Reading the tag instead of the outer variable ties the click to whatever record
                // this row was last bound to.
                ServiceData mServiceData = (ServiceData) v.getTag();

                mBundle = new Bundle();
                mBundle.putParcelable("data", mServiceData);

                // Uses the same exact match as the label, so a row labelled pending always opens
                // BeforeConfirmedFragment.
                if (!mServiceData.getStatus().equals("pending")) {
                    mFragment = new AfterConfirmedFragment();
                } else {
                    mFragment = new BeforeConfirmedFragment();
                }
                mFragment.setArguments(mBundle);
                // The static container field must be non-null whenever a row can be tapped.
                PanelMoverContainerActivity.mPanelMoverContainer.displayView((mFragment));
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDataArrayList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView txtHeading, txtConfirmed;
        public ConstraintLayout linearItem;
        public ImageView img_Exapndarraow;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            txtHeading = itemView.findViewById(R.id.txtHeading);
            txtConfirmed = itemView.findViewById(R.id.txtConfirmed);
            // Forced visible once per holder, since no bind in this adapter hides the label.
            txtConfirmed.setVisibility(View.VISIBLE);
            linearItem = itemView.findViewById(R.id.linearItem);
            img_Exapndarraow = itemView.findViewById(R.id.img_Exapndarraow);
        }

    }
}
