/*
 * Lists Complain records in a RecyclerView, one row per record showing its date and location, and
 * opens a detail screen in ComplainContainer when a row is tapped. onCreateViewHolder inflates the
 * row, and onBindViewHolder fills it and stores the record as the row's tag. The click handler
 * reads that tag back and copies the record's fields into a Bundle. The index given at
 * construction picks which fragment name goes into the Intent, so one adapter class serves three
 * different detail views.
 */
package com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.DefectnComplaintSection.tenantcomplaint.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvivo.managment.CommonObject;
import com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.DefectnComplaintSection.tenantcomplaint.ComplainContainer;
import com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.DefectnComplaintSection.tenantcomplaint.model.Complain;
import com.james.Questmanagement.R;

import java.util.ArrayList;

public class ComplainAdapter extends RecyclerView.Adapter<ComplainAdapter.ViewHolder>{
    Context ctx;
    ArrayList<Complain>mComplainArrayList;
    CommonObject mCObject;
    /**
     * Selects the detail fragment sent on tap: 0 gives "viewdetail", 1 gives "viewafterrepair" and
     * 2 gives "viewafter"; any other value makes taps start nothing.
     */
    int index;
    /**
     * Holds the Intent built by the latest tap and is replaced on every tap.
     */
    public Intent mIntent;

    /**
     * The list is stored by reference, so later changes to it reach the screen only after the
     * adapter is notified of them.
     */
    public ComplainAdapter(Context ctx, ArrayList<Complain> mComplainArrayList,int index) {
        this.ctx=ctx;
        this.mComplainArrayList=mComplainArrayList;
        this.index=index;
        mCObject=new CommonObject();
    }

    @Override
    public ComplainAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false gives the row the parent's layout params
        // without adding it, since RecyclerView attaches rows itself.
        View v= LayoutInflater.from(parent.getContext()).inflate(R.layout.itemdefectexpandable,parent,false);
        ComplainAdapter.ViewHolder mViewHolder=new ComplainAdapter.ViewHolder(v);
        return mViewHolder;
    }

    @Override
    public void onBindViewHolder(ComplainAdapter.ViewHolder holder, final int position) {
        final Complain complain =mComplainArrayList.get(position);
        // The click listener reads the record from this tag, which is reset on every bind, so a
        // recycled row always opens the record it currently shows.
        holder.linearItem.setTag(complain);
        // Colours are set again on each bind because a recycled row keeps whatever view state its
        // previous use left.
        holder.txt_dateDefect.setTextColor(ctx.getResources().getColor(R.color.caldroid_black));
        holder.txt_defectName.setTextColor(ctx.getResources().getColor(R.color.caldroid_black));
        holder.txt_dateDefect.setText(complain.getDate());
        holder.txt_defectName.setText(complain.getLocation());
        holder.linearItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Complain complain=(Complain)v.getTag();
                // These keys, such as "owner_contact" for getContact and "schDate"/"schTime" for
                // the schedule, must match whatever reads the bundle.
                Bundle mBundle=new Bundle();
                mBundle.putString("did",complain.getDid());
                mBundle.putString("block",complain.getBlock());
                mBundle.putString("owner_contact",complain.getContact());
                mBundle.putString("reason",complain.getReason());
                mBundle.putString("remark",complain.getRemark());
                mBundle.putString("schDate",complain.getSchedule_date());
                mBundle.putString("schTime",complain.getSchedule_time());
                mBundle.putString("extraRemark",complain.getExtra());

                // The three branches differ only in the "fragment" extra; for example, index 1
                // sends "viewafterrepair" with the same title and bundle.
                if(index==0) {
                    mIntent = new Intent(ctx, ComplainContainer.class);
                    mIntent.putExtra("select", "Defect Listing Details");
                    mIntent.putExtra("fragment", "viewdetail");
                    mIntent.putExtra("bundle", mBundle);
                    ctx.startActivity(mIntent);
                }else if(index==1){
                    mIntent = new Intent(ctx, ComplainContainer.class);
                    mIntent.putExtra("select", "Defect Listing Details");
                    mIntent.putExtra("fragment", "viewafterrepair");
                    mIntent.putExtra("bundle", mBundle);
                    ctx.startActivity(mIntent);
                }else if(index==2){
                    mIntent = new Intent(ctx, ComplainContainer.class);
                    mIntent.putExtra("select", "Defect Listing Details");
                    mIntent.putExtra("fragment", "viewafter");
                    mIntent.putExtra("bundle", mBundle);
                    ctx.startActivity(mIntent);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        // A count of zero for an empty list shows no rows.
        return mComplainArrayList.size();
    }

    /**
     * Looks up the row's views once per inflation so each later bind reuses them; the ids must
     * exist in itemdefectexpandable or findViewById returns null.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{
        private LinearLayout linearItem;
        private TextView txt_dateDefect,txt_viewAfterrepair,txt_defectName,txt_viewDetail,txt_viewafterDone;
        private ImageView img_Exapndarraow;
        public ViewHolder(View itemView) {
            super(itemView);
            linearItem=itemView.findViewById(R.id.linearItem);
            txt_dateDefect=itemView.findViewById(R.id.txt_dateDefect);
            txt_defectName=itemView.findViewById(R.id.txt_defectName);
            img_Exapndarraow=itemView.findViewById(R.id.img_Exapndarraow);
        }
    }
}
