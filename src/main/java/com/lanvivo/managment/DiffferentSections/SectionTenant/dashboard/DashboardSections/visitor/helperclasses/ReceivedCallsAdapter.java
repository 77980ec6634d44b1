/*
 * Binds a list of ReceivedCallsData records to rows of the item_received_calls layout in a
 * RecyclerView, showing each record's date and security name. The adapter keeps the list and
 * activity it is given, and uses the activity to inflate every row.
 */
package com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.visitor.helperclasses;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.visitor.MyVisitorListActivity;
import com.james.Questmanagement.R;

import java.util.ArrayList;

public class ReceivedCallsAdapter extends RecyclerView.Adapter<ReceivedCallsAdapter.Holder> {

    /**
     * Kept by reference, so changes a caller makes to this list appear only after the RecyclerView
     * is notified of them.
     */
    ArrayList<ReceivedCallsData> list;
    MyVisitorListActivity activity;

    public ReceivedCallsAdapter(ArrayList<ReceivedCallsData> list, MyVisitorListActivity activity) {
        this.list = list;
        this.activity = activity;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View item = LayoutInflater.from(activity).inflate(R.layout.item_received_calls, parent, false);
        return new Holder(item);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // The RecyclerView passes a position from 0 to getItemCount() - 1, so it indexes the list
        // directly with no bounds check.
        ReceivedCallsData data = list.get(position);
        holder.call_date.setText(data.getDate());
        holder.caller_name.setText(data.getSecurityName());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    class Holder extends RecyclerView.ViewHolder {

        TextView call_date, call_time, caller_name;

        Holder(View itemView) {
            super(itemView);
            call_date = itemView.findViewById(R.id.call_date);
            caller_name = itemView.findViewById(R.id.caller_name);
        }
    }


}
