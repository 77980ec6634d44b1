/*
 * Lists the tenants of one block in a RecyclerView, showing each tenant's email and phone, and
 * starts OutgoingCallActivity when a row is tapped. The constructor casts its Context to
 * Security_First_New_Section_Activity, so the adapter must be created from that activity. The
 * block id given to the constructor is forwarded unchanged with every call. The call Intent
 * combines the tapped row's data, the officer id held by SecurityDataModel and the security name
 * stored in CommonObject.preferences.
 */
package com.lanvivo.managment.DiffferentSections.security.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvivo.managment.CommonObject;
import com.lanvivo.managment.DiffferentSections.security.SecurityDataModel;
import com.lanvivo.managment.DiffferentSections.security.Security_First_New_Section_Activity;
import com.lanvivo.managment.DiffferentSections.security.model.CallSectionTenantData;
import com.lanvivo.managment.callutility.OutgoingCallActivity;
import com.james.Questmanagement.R;

import java.util.ArrayList;

public class CallSectionTenantListApdater extends RecyclerView.Adapter<CallSectionTenantListApdater.Holder> {
    private ArrayList<CallSectionTenantData> list;
    private Security_First_New_Section_Activity activity;
    private String b_id;

    public CallSectionTenantListApdater(ArrayList<CallSectionTenantData> list, Context context, String b_id){
        this.list  = list;
        // The cast throws ClassCastException for any other kind of context; the activity is kept
        // so it can start the call screen.
        activity  = (Security_First_New_Section_Activity) context;
        this.b_id = b_id;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view  = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_call_tenant_list,parent,false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // Declared final so the click listener below can capture this row's data.
        final CallSectionTenantData data = list.get(position);
        holder.email.setText(data.getEmail_id());
        holder.phone_number.setText(data.getPhone_number());
        // Even positions get the tinted background and odd positions get white. Both branches must
        // set a color, because a recycled holder would otherwise keep the previous row's color.
        if((position%2)==0) {
            holder.itemView.setBackgroundColor(Color.parseColor("#F1F3FF"));
        }
        else {
            holder.itemView.setBackgroundColor(Color.parseColor("#FFFFFF"));
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity,OutgoingCallActivity.class);
                intent.putExtra("t_id",data.getT_id());
                intent.putExtra("block_id",b_id);
                intent.putExtra("sid",SecurityDataModel.getInstance().getSecurityOfficerId());
                intent.putExtra("dv_id",data.getDv_id());
                intent.putExtra("caller","Security");
                // The recipient id is the tenant id prefixed with "t"; for example, tenant id 42
                // gives "t42".
                intent.putExtra("recipient_id","t"+data.getT_id());
                // Falls back to an empty string when no security name has been saved.
                intent.putExtra("header_msg",CommonObject.preferences.getString("security_name",""));
                intent.putExtra("recipient_username",data.getEmail_id());
                intent.putExtra("device_token",data.getDevice_token());
                activity.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
    class Holder extends RecyclerView.ViewHolder{
        TextView  email;
        TextView phone_number;
        public Holder(View itemView) {
            super(itemView);
            email = (TextView)itemView.findViewById(R.id.email);
            phone_number = (TextView)itemView.findViewById(R.id.phone_number);
        }
    }
}
