/*
 * Lists ServiceData records as rows showing the username and date joined by " - ", plus a pending
 * or confirmed label in parentheses, reusing the itemmovercustomer layout. Each row's tag holds
 * its ServiceData; tapping a row wraps that object as the Parcelable "data" argument and asks the
 * static OthersContainerActivity instance to display AfterConfirmFragment for non-pending records
 * or BeforeConfirmFragment for pending ones. The mBundle and mFragment fields are rebuilt on each
 * click, so they only hold the most recent selection.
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
import com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.MoreServices.panel.panelothers.AfterConfirmFragment;
import com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.MoreServices.panel.panelothers.BeforeConfirmFragment;
import com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.MoreServices.panel.panelothers.OthersContainerActivity;
import com.james.Questmanagement.R;

import java.util.ArrayList;

public class OtherFirstAdapter extends RecyclerView.Adapter<OtherFirstAdapter.ViewHolder> {

    Context ctx;
    CommonObject mCObject;
    private Bundle mBundle;
    Fragment mFragment;

    /**
     * The same list instance the caller passes in; no copy is made, so callers must notify the
     * adapter after changing it.
     */
    ArrayList<ServiceData> mDataArrayList;

    public OtherFirstAdapter(Context ctx, ArrayList<ServiceData> mDataArrayList) {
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

        holder.txtHeading.setText(mServiceData.getUsername()+" - "+mServiceData.getDate());
        holder.linearItem.setTag(mServiceData);
        // Only a status of exactly "pending" yields " (" plus the pending string plus ")"; every
        // other status, including a differently cased one, yields the confirmed string in the same
        // form. A null status throws here.
        holder.txtConfirmed.setText(mServiceData.getStatus().equals("pending") ? " (" + ctx.getString(R.string.pending) + ")" : " (" + ctx.getString(R.string.confirmed) + ")");

        holder.linearItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ServiceData mServiceData = (ServiceData) v.getTag();

                mBundle = new Bundle();
                // putParcelable takes the whole record because ServiceData is Parcelable; the
                // fragment gets it under the key "data".
                mBundle.putParcelable("data", mServiceData);

                // Same test as the label, so a row labelled confirmed opens AfterConfirmFragment
                // and a pending one opens BeforeConfirmFragment.
                if (!mServiceData.getStatus().equals("pending")) {
                    mFragment = new AfterConfirmFragment();
                } else {
                    mFragment = new BeforeConfirmFragment();
                }
                mFragment.setArguments(mBundle);
                // The static activity field must be set whenever a row can be tapped.
                OthersContainerActivity.mOthersContainerActivity.displayView((mFragment));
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
            // Set once per holder rather than on each bind because no bind in this adapter ever
            // hides the label.
            txtConfirmed.setVisibility(View.VISIBLE);
            img_Exapndarraow = itemView.findViewById(R.id.img_Exapndarraow);
        }

    }
}
