/*
 * Shows plumber appointments as a list of rows, each with the entry's username, and opens a detail
 * screen when a row is tapped. Each bind stores the row's item as the row's tag. The click handler
 * reads that tag back, puts it in a Bundle under "data", and hands a new
 * PlumberItemViewDetailFragment to the activity held in
 * PlumberContainerActivity.mPlumberContainerActivity.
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
import com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.MoreServices.panel.panelplumber.PanelPlumberData;
import com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.MoreServices.panel.panelplumber.PlumberContainerActivity;
import com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.MoreServices.panel.panelplumber.PlumberItemViewDetailFragment;
import com.james.Questmanagement.R;

import java.util.ArrayList;

/*
 *   The purpose of this class to display the new Plumber Appointments
 */

public class PanelPlumberNewAppointAdapter extends RecyclerView.Adapter<PanelPlumberNewAppointAdapter.ViewHolder> {

    /**
     * The caller's own list, not a copy, so changes the caller makes show up once the adapter is
     * notified.
     */
    ArrayList<PanelPlumberData> mDataArrayList;
    Context ctx;
    CommonObject mCObject;
    /**
     * Overwritten on every row click, so it only ever refers to the last detail fragment opened.
     */
    Fragment mFragment;

    public PanelPlumberNewAppointAdapter(Context ctx, ArrayList<PanelPlumberData> mDataArrayList) {
        this.ctx = ctx;
        mCObject = new CommonObject();
        this.mDataArrayList = mDataArrayList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // create a new view
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.itemmovercustomer, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;

    }

    @Override
    public void onBindViewHolder(PanelPlumberNewAppointAdapter.ViewHolder holder, int position) {
        // The position indexes straight into the list, so it must stay within 0 to size minus one,
        // as reported by getItemCount.
        final PanelPlumberData mData = mDataArrayList.get(position);
        holder.txtHeading.setText(mData.getUsername());
        // The tag is replaced on every bind, so a recycled row opens the item it shows now, not
        // the one it showed first.
        holder.linearItem.setTag(mData);

        /*
        *
        * item onclick listener to redirect to new layout for the view detail
        *
        * */
        holder.linearItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast gets back the object stored at bind time. putParcelable needs it to be
                // Parcelable so it can travel in the fragment's arguments.
                PanelPlumberData mData = (PanelPlumberData) v.getTag();
                Bundle mBundle = new Bundle();
                mBundle.putParcelable("data", mData);
                mFragment = new PlumberItemViewDetailFragment();
                mFragment.setArguments(mBundle);
                // Depends on the static activity reference being set; if it is null, this call
                // throws a NullPointerException.
                PlumberContainerActivity.mPlumberContainerActivity.displayView(mFragment);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Read on each layout pass, so the count follows the caller's list as it stands then.
        return mDataArrayList.size();
    }

    // Provide a reference to the views for each data item
    // Complex data items may need more than one view per item, and
    // you provide access to all the views for a data item in a view holder
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView txtHeading;
        private TextView txtConfirmed;
        public ConstraintLayout linearItem;
        public ImageView img_Exapndarraow;


        /**
         * Looks the row views up once per inflated row, so binding does not search the view
         * hierarchy again.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            txtHeading = (TextView) itemView.findViewById(R.id.txtHeading);
            txtConfirmed = (TextView) itemView.findViewById(R.id.txtConfirmed);
            linearItem = (ConstraintLayout) itemView.findViewById(R.id.linearItem);
            img_Exapndarraow = (ImageView) itemView.findViewById(R.id.img_Exapndarraow);

        }
    }
}
