/*
 * Lists mover bookings by date and block, and opens one of two detail screens when a row is
 * tapped. onBindViewHolder fills the row, stores the MoverDataModel in its tag and sets a click
 * listener. The listener copies the booking's fields into a new Bundle, picks the fragment from
 * the booking status, and passes it to the static MoverOutsideContainer instance.
 */
package com.lanvivo.managment.adapters;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvivo.managment.CommonObject;
import com.lanvivo.managment.DiffferentSections.moveroutside.CustomerConfirmedFragment;
import com.lanvivo.managment.DiffferentSections.moveroutside.CustomerViewDetailFragment;
import com.lanvivo.managment.DiffferentSections.moveroutside.MoverDataModel;
import com.lanvivo.managment.DiffferentSections.moveroutside.MoverOutsideContainer;
import com.james.Questmanagement.R;

import java.util.ArrayList;

public class MoverCustomerListAdapter extends RecyclerView.Adapter<MoverCustomerListAdapter.ViewHolder> {

    ArrayList<MoverDataModel> mMoverDataList = null;
    Context ctx;
    Fragment mFragment;
    CommonObject mCObject;



    public MoverCustomerListAdapter(Context ctx, ArrayList<MoverDataModel> mMoverDataList) {
        this.ctx = ctx;
        this.mMoverDataList = mMoverDataList;
    }

    @Override
    public MoverCustomerListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.itemmovercustomer, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final MoverDataModel data = mMoverDataList.get(position);
        holder.itemView.setTag(data);
        // Visibility is set on every bind, so a recycled row shows the date whatever state it was
        // left in.
        holder.txtdate.setVisibility(View.VISIBLE);
        holder.txtdate.setText(data.getDate());
        holder.txtHeading.setText(data.getBlock());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // navigate to different fragments
                MoverDataModel data = (MoverDataModel) v.getTag();
                // Each click builds its own Bundle of string fields. Both "contact" and
                // "ownerContact" receive getOwner_contact(), and "yourRemark" carries
                // getRemark_pm().
                Bundle mBundle = new Bundle();
                mBundle.putString("sr", data.getSrID());
                mBundle.putString("block", data.getBlock());
                mBundle.putString("contact", data.getOwner_contact());
                mBundle.putString("date", data.getDate());
                mBundle.putString("location", data.getLocation());
                mBundle.putString("weight", data.getWeight());
                mBundle.putString("price", data.getPrice());
                mBundle.putString("remark", data.getRemark());
                mBundle.putString("yourRemark", data.getRemark_pm());
                mBundle.putString("ownerContact", data.getOwner_contact());
                // Status is compared exactly and case-sensitively, so only "pending" opens
                // CustomerViewDetailFragment. Any other value, such as "Pending" or "confirmed",
                // opens CustomerConfirmedFragment, and both fragments receive the same Bundle.
                // getStatus() must not return null.
                if (data.getStatus().equals("pending")) {
                    mFragment = new CustomerViewDetailFragment();
                    mFragment.setArguments(mBundle);
                    MoverOutsideContainer.mMoverOutsideContainer.displayView(mFragment);
                } else {
                    mFragment = new CustomerConfirmedFragment();
                    mFragment.setArguments(mBundle);
                    MoverOutsideContainer.mMoverOutsideContainer.displayView(mFragment);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        // The count is read straight from the caller's list, so additions or removals appear only
        // after the owner notifies the adapter.
        return mMoverDataList.size();
    }


    /**
     * Holds the row's three text views, looked up once when the row is inflated so that binding
     * avoids repeated findViewById calls.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView txtHeading;
        private TextView txtdate;
        private TextView txtConfirmed;


        public ViewHolder(View itemView) {
            super(itemView);
            txtHeading = (TextView) itemView.findViewById(R.id.txtHeading);
            txtdate = (TextView) itemView.findViewById(R.id.txtdate);
            txtConfirmed = (TextView) itemView.findViewById(R.id.txtConfirmed);
        }
    }
}
