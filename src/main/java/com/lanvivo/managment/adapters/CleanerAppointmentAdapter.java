/*
 * Shows a list of ServiceData appointments, one row per element, and opens a detail fragment when
 * a row is tapped. onCreateViewHolder inflates the itemmovercustomer row, and onBindViewHolder
 * writes the user name, date and a pending-or-confirmed label, then stores the ServiceData as the
 * row's tag. The click listener reads the item back from that tag and wraps it in a Bundle under
 * "data". It then hands the chosen fragment to the static
 * HouseCleanerContainerActivity.mHouseCleanerContainerActivity, so that field must be set before
 * any row is tapped.
 */
package com.lanvivo.managment.adapters;

import android.content.Context;
import android.os.Bundle;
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
import com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.MoreServices.panel.housecleaner.HouseCleanerBeforeConfirmedFragment;
import com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.MoreServices.panel.housecleaner.HouseCleanerConfirmedFragment;
import com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.MoreServices.panel.housecleaner.HouseCleanerContainerActivity;
import com.james.Questmanagement.R;

import java.util.ArrayList;

public class CleanerAppointmentAdapter  extends RecyclerView.Adapter<CleanerAppointmentAdapter.ViewHolder>{
    /**
     * Kept as the caller's list, not a copy; onBindViewHolder indexes it by adapter position and
     * getItemCount reports its current size.
     */
    ArrayList<ServiceData> mDataArrayList;
    Context ctx;
    CommonObject mCObject;
    /**
     * mFragment and mBundle are replaced on every click, so they only ever hold the last opened
     * fragment and its arguments.
     */
    Fragment mFragment;
    Bundle mBundle;
    public CleanerAppointmentAdapter(Context ctx, ArrayList<ServiceData>mDataArrayList){
        this.ctx=ctx;
        mCObject=new CommonObject();
        this.mDataArrayList=mDataArrayList;
    }
    @Override
    public CleanerAppointmentAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.itemmovercustomer, parent, false);
        return new ViewHolder(v);
    }
    @Override
    public void onBindViewHolder(final CleanerAppointmentAdapter.ViewHolder holder, int position) {
        // RecyclerView supplies a position between 0 and size - 1, so the lookup stays in range
        // while the list is not changed without notifying the adapter.
        ServiceData mServiceData=mDataArrayList.get(position);
        holder.txtHeading.setText(mServiceData.getUsername()+" - "+ mServiceData.getDate());
        holder.txtHeading.setTextColor(ctx.getResources().getColor(R.color.caldroid_black));
        // Only a status exactly equal to "pending" (case-sensitive) gets the pending label; any
        // other value, such as "confirmed" or "done", shows the confirmed label. Either label is
        // wrapped as a space, "(", the string, ")".
        holder.txtConfirmed.setText(mServiceData.getStatus().equals("pending") ? " ("+ctx.getString(R.string.pending)+")"  : " ("+ctx.getString(R.string.confirmed)+")");
        // The tag is rewritten on each bind, so a recycled row always carries the item it
        // currently shows.
        holder.linearItem.setTag(mServiceData);
        holder.linearItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item comes from the clicked view's tag rather than a captured position,
                // matching whatever the row was last bound to.
                ServiceData mServiceData = (ServiceData) v.getTag();
                mBundle = new Bundle();
                mBundle.putParcelable("data", mServiceData);
                // Uses the same "pending" test as the label: pending rows open the
                // before-confirmed fragment, and every other status opens the confirmed one.
                if(!mServiceData.getStatus().equals("pending")){
                    mFragment=new HouseCleanerConfirmedFragment();
                }else{
                    mFragment=new HouseCleanerBeforeConfirmedFragment();
                }
                mFragment.setArguments(mBundle);
                // Goes through the container activity's static field; the fragment is not attached
                // here.
                HouseCleanerContainerActivity.mHouseCleanerContainerActivity.displayView(mFragment);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDataArrayList.size();
    }

    /**
     * Looks up the row's views once per inflated layout so binds can reuse them.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView txtHeading;
        public TextView txtConfirmed;
        public ConstraintLayout linearItem;
        public ImageView img_Exapndarraow;

        public ViewHolder(View itemView) {
            super(itemView);
            txtHeading = (TextView) itemView.findViewById(R.id.txtHeading);
            txtConfirmed = (TextView) itemView.findViewById(R.id.txtConfirmed);
            // Made visible when the holder is created, so every row, recycled or new, shows the
            // status text that onBindViewHolder writes.
            txtConfirmed.setVisibility(View.VISIBLE);
            linearItem= (ConstraintLayout) itemView.findViewById(R.id.linearItem);
            img_Exapndarraow= (ImageView) itemView.findViewById(R.id.img_Exapndarraow);
        }
    }
}
