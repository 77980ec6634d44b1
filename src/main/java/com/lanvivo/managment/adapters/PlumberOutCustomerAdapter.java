/*
 * Lists outside plumber bookings by block and date and opens a detail screen when a row is tapped.
 * Rows whose remark_pb text is non-empty get a red "confirmed" label. Each bind stores the item as
 * the row's tag. On a click the handler reads the tag back, copies eight fields into a Bundle as
 * strings, and uses the same remark_pb test as the label to pick the confirmed or the plain detail
 * fragment, so the label and the screen opened agree. The fragment is shown through the static
 * PlumberOutActivityContainer.mPlumberOutActivityContainer.
 */
package com.lanvivo.managment.adapters;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvivo.managment.CommonObject;
import com.lanvivo.managment.DiffferentSections.plumberoutside.PlumberDataModel;
import com.lanvivo.managment.DiffferentSections.plumberoutside.PlumberOutActivityContainer;
import com.lanvivo.managment.DiffferentSections.plumberoutside.PlumberOutConfirmedFragment;
import com.lanvivo.managment.DiffferentSections.plumberoutside.PlumberOutViewDetailFragment;
import com.james.Questmanagement.R;

import java.util.ArrayList;

/*
 *   The purpose of this class to display the data of the PlumberOutCustomerFragment
 */

public class PlumberOutCustomerAdapter extends RecyclerView.Adapter<PlumberOutCustomerAdapter.ViewHolder> {

    ArrayList<PlumberDataModel> mPlumberDatas;
    /**
     * Used during binding to read drawables and strings, so it must stay a live Context for as
     * long as rows are bound.
     */
    Context ctx;
    CommonObject mCObject;
    Fragment mFragment;

    /**
     * Keeps the caller's list by reference; its size drives getItemCount.
     */
    public PlumberOutCustomerAdapter(Context ctx, ArrayList<PlumberDataModel> mPlumberDatas) {
        this.ctx = ctx;
        this.mPlumberDatas = mPlumberDatas;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // create a new view
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.itemdefectofficer, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;

    }

    @Override
    public void onBindViewHolder(PlumberOutCustomerAdapter.ViewHolder holder, int position) {
        final PlumberDataModel mPlumberData = mPlumberDatas.get(position);
        holder.txt_defectName.setText(mPlumberData.getBlock());
        holder.txt_defectDate.setText(mPlumberData.getDate());
        // Holds the item for the click handler. It is refreshed on every bind, so a recycled row
        // opens the item it now shows.
        holder.itemView.setTag(mPlumberData);
        // A non-empty remark_pb means confirmed, e.g. "" hides the label and "done" shows it. A
        // null remark_pb would throw here, since length() is called on it.
        if (mPlumberData.getRemark_pb().length() > 0) {
            // Width is set to wrap content so the label fits the confirmed text.
            ViewGroup.LayoutParams params = holder.txt_notify.getLayoutParams();
            params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            holder.txt_notify.setLayoutParams(params);
            holder.txt_notify.setBackground(ctx.getResources().getDrawable(R.color.caldroid_white));
            holder.txt_notify.setTag(mPlumberData);
            holder.txt_notify.setTextColor(Color.parseColor("#FF4D4D"));
            holder.txt_notify.setText(ctx.getString(R.string.confirmed_with_braces));
            holder.txt_notify.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the label's space, so rows line up whether or not
            // they are confirmed; the styling set above stays in place but hidden.
            holder.txt_notify.setVisibility(View.INVISIBLE);
        }

        /*
        *
        * item clcicklistener to redirect to viewDetail Fragment
        *
        * */
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle mBundle = new Bundle();
                PlumberDataModel mPlumberData = (PlumberDataModel) v.getTag();
                // These key names are the contract with the receiving fragment; note that
                // "ownerContact" and "pay" differ from the getter names.
                mBundle.putString("sr", mPlumberData.getSr());
                mBundle.putString("block", mPlumberData.getBlock());
                mBundle.putString("ownerContact", mPlumberData.getOwner_contact());
                mBundle.putString("date", mPlumberData.getDate());
                mBundle.putString("slot", mPlumberData.getSlot());
                mBundle.putString("pay", mPlumberData.getPayment());
                mBundle.putString("remark", mPlumberData.getRemark());
                mBundle.putString("remark_pb", mPlumberData.getRemark_pb());
                // Same test as in binding, so a row labelled confirmed opens
                // PlumberOutConfirmedFragment and any other row opens
                // PlumberOutViewDetailFragment.
                if (mPlumberData.getRemark_pb().length() > 0) {
                    mFragment = new PlumberOutConfirmedFragment();
                } else {
                    mFragment = new PlumberOutViewDetailFragment();
                }
                mFragment.setArguments(mBundle);
                // Needs the static container reference to be set; a null one throws a
                // NullPointerException.
                PlumberOutActivityContainer.mPlumberOutActivityContainer.displayView(mFragment);
            }
        });

    }

    @Override
    public int getItemCount() {
        return mPlumberDatas.size();
    }

    // Provide a reference to the views for each data item
    // Complex data items may need more than one view per item, and
    // you provide access to all the views for a data item in a view holder
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView txt_defectName;
        private TextView txt_defectDate;
        private TextView txt_notify;


        /**
         * Looks the three labels up once per inflated row, so binding only sets their content.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            txt_defectName = (TextView) itemView.findViewById(R.id.txt_defectName);
            txt_defectDate = (TextView) itemView.findViewById(R.id.txt_defectDate);
            txt_notify = (TextView) itemView.findViewById(R.id.txt_notify);

        }
    }

}
