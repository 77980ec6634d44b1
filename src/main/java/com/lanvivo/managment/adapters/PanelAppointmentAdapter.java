/*
 * Lists PanelMoverData records as rows of the itemmovercustomer layout, with only the username
 * filled in. Tapping a row passes that record as the Parcelable "data" argument to a new
 * AppointmentMoverDetailFragment and asks the static PanelMoverContainerActivity instance to show
 * it. Every row opens the same fragment type whatever the record holds, and txtConfirmed and the
 * arrow image are looked up but never written here.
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
import com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.MoreServices.panel.panelmover.AppointmentMoverDetailFragment;
import com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.MoreServices.panel.panelmover.PanelMoverContainerActivity;
import com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.MoreServices.panel.panelmover.PanelMoverData;
import com.james.Questmanagement.R;

import java.util.ArrayList;

public class PanelAppointmentAdapter extends RecyclerView.Adapter<PanelAppointmentAdapter.ViewHolder> {

    Context ctx;
    CommonObject mCObject;

    Fragment mFragment;

    /**
     * Kept by reference, not copied; callers must notify the adapter after changing it.
     */
    ArrayList<PanelMoverData> mDataArrayList;

    public PanelAppointmentAdapter(Context ctx, ArrayList<PanelMoverData> mDataArrayList) {
        this.ctx = ctx;
        this.mDataArrayList = mDataArrayList;
    }

    @NonNull
    @Override
    public PanelAppointmentAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.itemmovercustomer, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull PanelAppointmentAdapter.ViewHolder holder, int position) {

        // position comes from RecyclerView and stays below getItemCount, the size of this list.
        PanelMoverData mData = mDataArrayList.get(position);

        holder.txtHeading.setText(mData.getUsername());
        // The tag lets the click listener recover the bound record from the tapped view rather
        // than from a captured position.
        holder.linearItem.setTag(mData);

        holder.linearItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                PanelMoverData mData = (PanelMoverData) v.getTag();

                Bundle mBundle = new Bundle();
                // PanelMoverData must be Parcelable for this call to compile; the detail fragment
                // receives it under the key "data".
                mBundle.putParcelable("data", mData);

                mFragment = new AppointmentMoverDetailFragment();
                mFragment.setArguments(mBundle);
                // Needs the static container field to be non-null at click time; each click
                // replaces mFragment with a fresh fragment.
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
            linearItem = itemView.findViewById(R.id.linearItem);
            img_Exapndarraow = itemView.findViewById(R.id.img_Exapndarraow);
        }

    }
}
