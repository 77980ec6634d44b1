package com.lanvivo.managment.adapters;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.MoreServices.panel.PanelContainerActivity;
import com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.MoreServices.panel.rennovation.GridPhotosFragment;
import com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.MoreServices.panel.rennovation.RennovationData;
import com.james.Questmanagement.R;

import java.util.ArrayList;

/*
 *   The purpose of this class to display the data about the Renovator Follow ups
 */

public class RennovatorAdapter extends RecyclerView.Adapter<RennovatorAdapter.ViewHolder> {

    /**
     * The list is kept by reference, not copied, so the caller's changes to it show up here after
     * a notify call.
     */
    ArrayList<RennovationData> mRennovationDatas;
    private Context context;
    Fragment mFragment;


    public RennovatorAdapter(Context context, ArrayList<RennovationData> mRennovationDatas) {
        this.context = context;
        this.mRennovationDatas = mRennovationDatas;
    }

    @Override
    public RennovatorAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // create a new view
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.itemdefectexpandable, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;

    }

    @Override
    public void onBindViewHolder(RennovatorAdapter.ViewHolder holder, int position) {
        // Each row shows only the username. A click opens the photo grid for that follow-up.
        final RennovationData mData = mRennovationDatas.get(position);

        /*
        * on item click listener to redirect to the next fragment for images display and delete
        *
        * */

        holder.linearItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle mBundle = new Bundle();
                mFragment = new GridPhotosFragment();
                // The item is passed as a Parcelable under the key "data". Any reader of these
                // arguments must use the same key.
                mBundle.putParcelable("data", mData);
                mFragment.setArguments(mBundle);
                // The fragment is shown through the panel container activity's static field, which
                // must be set whenever a row can be clicked.
                PanelContainerActivity.mPanelContainerActivity.displayView(mFragment);
            }
        });
        // The username goes in the date field. Its colour is set to black on every bind, so
        // recycled rows all look the same.
        holder.txt_dateDefect.setText(mData.getUsername());
        holder.txt_dateDefect.setTextColor(context.getResources().getColor(R.color.caldroid_black));

    }

    @Override
    public int getItemCount() {
        return mRennovationDatas.size();
    }

    // Provide a reference to the views for each data item
    // Complex data items may need more than one view per item, and
    // you provide access to all the views for a data item in a view holder
    public class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout linearItem;
        TextView txt_dateDefect;
        TextView txt_defectName;


        public ViewHolder(View itemView) {
            super(itemView);
            linearItem = (LinearLayout) itemView.findViewById(R.id.linearItem);
            txt_dateDefect = (TextView) itemView.findViewById(R.id.txt_dateDefect);
            txt_defectName = (TextView) itemView.findViewById(R.id.txt_defectName);
            // The name field is hidden in every row, leaving the date field as the only text
            // shown.
            txt_defectName.setVisibility(View.GONE);

        }
    }
}
