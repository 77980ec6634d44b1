/*
 * Shows booked events as a list of rows, each with a date, a venue and a label that appears only
 * for released bookings. RecyclerView calls onCreateViewHolder to inflate a row and
 * onBindViewHolder to fill it from the list passed to the constructor. Binding stores the booking
 * in the row's tag and installs a click listener. A click reads the booking back from the tag,
 * wraps it in a Bundle under "data" and hands a new EventDetailFragment to the static
 * EventFrameContainer instance for display.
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

import com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.eventbooking.EventBookingData;
import com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.eventbooking.EventDetailFragment;
import com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.eventbooking.EventFrameContainer;
import com.james.Questmanagement.R;

import java.util.ArrayList;

public class EventExpandableAdapter extends RecyclerView.Adapter<EventExpandableAdapter.ViewHolder> {

    /**
     * Backing list, held by reference from the caller; getItemCount calls size() on it, so it must
     * be non-null once the adapter is attached.
     */
    ArrayList<EventBookingData> mEventBookingDatas = null;
    Context ctx;
    Bundle mBundle;
    private Fragment mFragment;

    public EventExpandableAdapter(Context ctx, ArrayList<EventBookingData> mEventBookingDatas) {
        this.ctx = ctx;
        this.mEventBookingDatas = mEventBookingDatas;
    }

    @Override
    public EventExpandableAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                           int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_booked_event, parent, false);
        return new ViewHolder(v);
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        EventBookingData mEventBookingData = mEventBookingDatas.get(position);
        holder.txt_dateDefect.setText(mEventBookingData.getDate());
        holder.txt_defectName.setText(mEventBookingData.getVenue());
        // The booking is kept in the row's tag so that the click handler uses whatever item the
        // recycled row currently shows, not a position captured at bind time.
        holder.itemView.setTag(mEventBookingData);

        // Status is matched case-insensitively, so "Release" or "RELEASE" also shows the label;
        // any other status uses GONE, which also removes the label's layout space. getStatus()
        // must not return null here.
        if (mEventBookingData.getStatus().equalsIgnoreCase("release")) {
            holder.txt_release.setVisibility(View.VISIBLE);
        } else {
            holder.txt_release.setVisibility(View.GONE);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBookingData mEventBookingData = (EventBookingData) v.getTag();
                // Each click builds a fresh Bundle in the field mBundle, which carries the booking
                // as a Parcelable to the detail screen.
                mBundle = new Bundle();
                mBundle.putParcelable("data", mEventBookingData);
                mFragment = new EventDetailFragment();
                mFragment.setArguments(mBundle);
                EventFrameContainer.mEventFrameContainer.displayView(mFragment);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mEventBookingDatas.size();
    }

    /**
     * Viewholder class
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView txt_defectName, txt_dateDefect, txt_release;
        public ViewHolder(View itemView) {
            super(itemView);
            txt_dateDefect = (TextView) itemView.findViewById(R.id.txt_dateDefect);
            txt_defectName = (TextView) itemView.findViewById(R.id.txt_defectName);
            txt_release = (TextView) itemView.findViewById(R.id.txt_release);
        }
    }

}
