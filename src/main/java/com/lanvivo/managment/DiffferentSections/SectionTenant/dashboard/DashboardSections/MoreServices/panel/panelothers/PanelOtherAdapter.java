/*
 * Binds OtherData items to rows showing the user name and opens a detail screen for the row that
 * is tapped. Each row's container carries its item as a view tag. The click handler reads that tag
 * back, wraps it as the Parcelable "data" argument of a new ChildViewFragment, and pushes the
 * fragment through the static OthersContainerActivity instance.
 */
package com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.MoreServices.panel.panelothers;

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
import com.james.Questmanagement.R;

import java.util.ArrayList;

public class PanelOtherAdapter extends RecyclerView.Adapter<PanelOtherAdapter.ViewHolder> {

    Context ctx;
    CommonObject mCObject;
    ArrayList<OtherData> mDataArrayList;
    /**
     * Holds the detail fragment created by the most recent click.
     */
    Fragment mFragment;
    public class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView img_Exapndarraow;
        public ConstraintLayout linearItem;
        private TextView txtHeading,txtConfirmed;
        public ViewHolder(View itemView) {
            super(itemView);
            txtHeading = (TextView) itemView.findViewById(R.id.txtHeading);
            txtConfirmed = (TextView) itemView.findViewById(R.id.txtConfirmed);
            linearItem = (ConstraintLayout) itemView.findViewById(R.id.linearItem);
            img_Exapndarraow = (ImageView) itemView.findViewById(R.id.img_Exapndarraow);
        }
    }
    /**
     * Keeps the list reference it is given; the owning fragment builds a new adapter for each
     * load.
     */
    public PanelOtherAdapter(Context ctx, ArrayList<OtherData> mDataArrayList){
        this.ctx=ctx;
        mCObject=new CommonObject();
        this.mDataArrayList=mDataArrayList;
    }
    @Override
    public PanelOtherAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.itemmovercustomer, parent, false);
        return new PanelOtherAdapter.ViewHolder(v);
    }
    @Override
    public void onBindViewHolder(PanelOtherAdapter.ViewHolder holder, final int position) {
        OtherData mData = mDataArrayList.get(position);
         holder.txtHeading.setText(mData.getUsername());
        // The tag is reset on every bind, so a recycled holder opens the item it currently shows,
        // not the one it was first created for.
        holder.linearItem.setTag(mData);
        holder.linearItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OtherData mData = (OtherData) v.getTag();
                Bundle mBundle=new Bundle();
                mBundle.putParcelable("data",mData);
                mFragment=new ChildViewFragment();
                mFragment.setArguments(mBundle);
                OthersContainerActivity.mOthersContainerActivity.displayView(mFragment);
            }
        });
    }
    @Override
    public int getItemCount() {
        // The row count follows the list passed to the constructor.
        return mDataArrayList.size();
    }
}
