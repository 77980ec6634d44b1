/*
 * Lists HouseCleanerData entries by user name and opens ItemViewDetailFragment for a tapped row,
 * whatever the item's state. Rows reuse the itemmovercustomer layout, and each bind sets the
 * heading text and color and tags the row container with its item. On click the item is read back
 * from the tag, put in a Bundle under "data" and set as the new fragment's arguments. The fragment
 * is then shown through the static HouseCleanerContainerActivity.mHouseCleanerContainerActivity,
 * which must already refer to the running container.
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
import com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.MoreServices.panel.housecleaner.HouseCleanerContainerActivity;
import com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.MoreServices.panel.housecleaner.HouseCleanerData;
import com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.MoreServices.panel.housecleaner.ItemViewDetailFragment;
import com.james.Questmanagement.R;

import java.util.ArrayList;

public class CleanerNewAppointmentAdapter extends RecyclerView.Adapter<CleanerNewAppointmentAdapter.ViewHolder> {
    /**
     * Held as the caller passed it; size and contents are read live at bind and count time.
     */
    ArrayList<HouseCleanerData> mDataArrayList;
    Context ctx;
    /**
     * Replaced on each click; it holds only the most recently opened detail fragment.
     */
    Fragment mFragment;
    CommonObject mCObject;

    public CleanerNewAppointmentAdapter(Context ctx, ArrayList<HouseCleanerData> mArrayList) {
        this.ctx = ctx;
        this.mDataArrayList = mArrayList;
        mCObject = new CommonObject();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.itemmovercustomer, parent, false);
        return new CleanerNewAppointmentAdapter.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // RecyclerView passes a position below getItemCount, so this get stays in range while the
        // list only changes with a notification.
        HouseCleanerData mData = mDataArrayList.get(position);
        holder.txtHeading.setText(mData.getUsername());
        // The tag is refreshed on each bind, so a recycled row's click reaches the item it now
        // displays, not one it showed earlier.
        holder.linearItem.setTag(mData);
        // The color is set on every bind rather than once in the holder, so each row gets it
        // whether or not it was recycled.
        holder.txtHeading.setTextColor(ctx.getResources().getColor(R.color.caldroid_black));
        holder.linearItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the item from the clicked view's tag instead of a captured position.
                HouseCleanerData mData = (HouseCleanerData) v.getTag();
                Bundle mBundle = new Bundle();
                mBundle.putParcelable("data", mData);
                // A new fragment is built for each click, and each gets its own Bundle as
                // arguments.
                mFragment = new ItemViewDetailFragment();
                mFragment.setArguments(mBundle);
                // Needs the container activity's static field to be set; the fragment transaction
                // happens inside displayView.
                HouseCleanerContainerActivity.mHouseCleanerContainerActivity.displayView(mFragment);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDataArrayList.size();
    }

    /**
     * Caches the row's child views once per inflated layout.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView txtHeading;
        private TextView txtConfirmed;
        public ConstraintLayout linearItem;
        public ImageView img_Exapndarraow;

        public ViewHolder(View itemView) {
            super(itemView);
            txtHeading = (TextView) itemView.findViewById(R.id.txtHeading);
            // This adapter never changes the status label's text or visibility, so it keeps what
            // the layout gives it.
            txtConfirmed = (TextView) itemView.findViewById(R.id.txtConfirmed);
            linearItem = (ConstraintLayout) itemView.findViewById(R.id.linearItem);
            img_Exapndarraow = (ImageView) itemView.findViewById(R.id.img_Exapndarraow);
        }
    }
}
