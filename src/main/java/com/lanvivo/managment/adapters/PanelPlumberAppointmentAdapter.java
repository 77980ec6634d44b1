/*
 * Lists plumber appointments from ServiceData as "username - date" rows with a parenthesised
 * pending or confirmed label. Binding stores the record in the row's tag; a tap reads it back,
 * wraps it as the Parcelable "data" argument and has the static PlumberContainerActivity instance
 * display PlumberBeforeConfirmedFragment for pending records or PlumberConfirmedFragment
 * otherwise. The label and the fragment choice use the same exact-match test on "pending", so they
 * agree for every row. The mBundle and mFragment fields are replaced on every tap.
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
import com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.MoreServices.panel.panelplumber.PlumberBeforeConfirmedFragment;
import com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.MoreServices.panel.panelplumber.PlumberConfirmedFragment;
import com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.MoreServices.panel.panelplumber.PlumberContainerActivity;
import com.james.Questmanagement.R;

import java.util.ArrayList;

public class PanelPlumberAppointmentAdapter extends RecyclerView.Adapter<PanelPlumberAppointmentAdapter.ViewHolder> {

    Context ctx;
    CommonObject mCObject;
    private Bundle mBundle;
    Fragment mFragment;

    /**
     * The caller's list, held by reference; callers must notify the adapter after changing it.
     */
    ArrayList<ServiceData> mDataArrayList;

    public PanelPlumberAppointmentAdapter(Context ctx,ArrayList<ServiceData> mDataArrayList) {
        this.ctx = ctx;

        mCObject = new CommonObject();

        this.mDataArrayList = mDataArrayList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.itemmovercustomer, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        ServiceData mServiceData = mDataArrayList.get(position);
        // Username and date are joined with " - "; a record with both set to the same text still
        // shows both parts.
        holder.txtHeading.setText(mServiceData.getUsername() + " - " + mServiceData.getDate());
        // Only an exact, case-sensitive "pending" gives the pending string in parentheses; any
        // other status gives the confirmed string, and a null status throws.
        holder.txtConfirmed.setText(mServiceData.getStatus().equals("pending") ? " (" + ctx.getString(R.string.pending) + ")" : " (" + ctx.getString(R.string.confirmed) + ")");
        holder.linearItem.setTag(mServiceData);
        holder.linearItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The tag holds the record from the latest bind of this row, so a recycled row
                // opens its current item.
                ServiceData mServiceData = (ServiceData) v.getTag();

                mBundle = new Bundle();
                mBundle.putParcelable("data", mServiceData);

                if (!mServiceData.getStatus().equals("pending")) {
                    mFragment = new PlumberConfirmedFragment();
                }else {
                    mFragment = new PlumberBeforeConfirmedFragment();
                }
                // Arguments are attached before displayView so the fragment has its record before
                // it is shown.
                mFragment.setArguments(mBundle);
                // The static container field must be non-null whenever a row can be tapped.
                PlumberContainerActivity.mPlumberContainerActivity.displayView((mFragment));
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
