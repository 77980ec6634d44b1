/*
 * Lists security guards by username. Tapping a row starts OutgoingCallActivity with the tenant's
 * IDs from shared preferences plus the tapped guard's ID, username and device token. The block ID
 * and email are read from preferences once, when the adapter is built, and joined into the header
 * message. The other preference values are read again on each tap.
 */
package com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.visitor.helperclasses;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvivo.managment.CommonObject;
import com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.visitor.MyVisitorListActivity;
import com.lanvivo.managment.callutility.OutgoingCallActivity;
import com.james.Questmanagement.R;

import java.util.ArrayList;

public class SecurityGuardsAdapter extends RecyclerView.Adapter<SecurityGuardsAdapter.Holder> {

    private ArrayList<SecurityGuardsData> list;
    private MyVisitorListActivity activity;
    private final String b_id;
    private final String email;

    public SecurityGuardsAdapter(ArrayList<SecurityGuardsData> list, MyVisitorListActivity activity) {
        this.list = list;
        this.activity = activity;
        // Missing keys fall back to an empty string, so the header message is just "/" when
        // neither key is stored.
        b_id = CommonObject.preferences.getString("blockID", "");
        email = CommonObject.preferences.getString("useremail", "");
    }


    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int i) {
        View item = LayoutInflater.from(activity).inflate(R.layout.item_security_guard_list, parent, false);
        return new Holder(item);
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {

        SecurityGuardsData data = list.get(position);
        holder.security_id.setText(data.getSecurityusername());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row is looked up by its adapter position at tap time rather than the
                // position captured at bind time, so the tapped guard stays correct after items
                // move.
                SecurityGuardsData data1 = list.get(holder.getAdapterPosition());

                Intent intent = new Intent(activity, OutgoingCallActivity.class);
                intent.putExtra("t_id", CommonObject.preferences.getString("tid", ""));
                // Read at tap time, unlike b_id, which holds the value this same preference key
                // had when the adapter was created.
                intent.putExtra("block_id", CommonObject.preferences.getString("blockID", ""));
                intent.putExtra("sid", data1.getSo_id());
                intent.putExtra("dv_id", CommonObject.preferences.getString("dvID", ""));
                intent.putExtra("caller", "Tenant");
                // The recipient ID is the guard's so_id prefixed with "s", e.g. so_id "12" gives
                // "s12".
                intent.putExtra("recipient_id", "s" + data1.getSo_id());
                intent.putExtra("header_msg", b_id + "/" + email);
                intent.putExtra("recipient_username", data1.getSecurityusername());
                intent.putExtra("device_token", data1.getDevice_token());
                activity.startActivity(intent);


            }
        });

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class Holder extends RecyclerView.ViewHolder {

        TextView security_id;

        Holder(View itemView) {
            super(itemView);
            security_id = itemView.findViewById(R.id.security_id);
        }
    }


}
