/*
 * Binds a list of DefectData to RecyclerView rows that use the same group-row layout as the
 * expandable list, showing each defect's date and area. Tapping a row copies that defect's fields
 * into a Bundle and starts AddDefectContainer. The constructor's index picks the screen the
 * container opens: 0 gives "viewdetail", 1 gives "viewafterrepair", and any other value gives
 * "viewafter".
 */
package com.lanvivo.managment.adapters;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvivo.managment.CommonObject;
import com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.DefectnComplaintSection.defect.AddDefectContainer;
import com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.DefectnComplaintSection.defect.DefectData;
import com.james.Questmanagement.R;

import java.util.ArrayList;

public class DefectRecyclerAdapter extends RecyclerView.Adapter<DefectRecyclerAdapter.ViewHolder> {
    Context ctx;
    ArrayList<DefectData> mDefectDataArrayList;
    public Intent mIntent;
    CommonObject mCObject;
    /**
     * Fixed for the adapter's lifetime, so every row in one adapter opens the same screen; it is
     * also put into the bundle under "index".
     */
    int index;

    Fragment mFragment;

    public DefectRecyclerAdapter(Context ctx, ArrayList<DefectData> mDefectDataArrayList, int index) {
        this.ctx = ctx;
        this.mDefectDataArrayList = mDefectDataArrayList;
        this.index = index;
        mCObject = new CommonObject();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView txt_dateDefect;
        private TextView txt_defectName;

        private TextView txt_viewafterDone;
        private TextView txt_viewAfterrepair;

        private TextView txt_viewDetail;
        private ImageView img_Exapndarraow;

        public ViewHolder(View itemView) {
            super(itemView);
            // Only these three views are looked up, matching the group-row layout inflated in
            // onCreateViewHolder; the link fields are not assigned here.
            txt_dateDefect = (TextView) itemView.findViewById(R.id.txt_dateDefect);
            txt_defectName = (TextView) itemView.findViewById(R.id.txt_defectName);
            img_Exapndarraow = (ImageView) itemView.findViewById(R.id.img_Exapndarraow);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent with attachToRoot false, so the row gets layout params
        // suited to the RecyclerView, which adds the view itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.itemdefectexpandable, parent, false);
        return new ViewHolder(v);
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final DefectData mDefectData = mDefectDataArrayList.get(position);
        // The item is stored as the row's tag, so the click listener reads the defect from the
        // clicked view instead of relying on the bound position.
        holder.itemView.setTag(mDefectData);
        holder.txt_dateDefect.setTextColor(ctx.getResources().getColor(R.color.caldroid_black));
        holder.txt_defectName.setTextColor(ctx.getResources().getColor(R.color.caldroid_black));
        holder.img_Exapndarraow.setTag(mDefectData);
        // The date and area strings go straight to the two text views, so a null from either
        // getter shows as empty text.
        holder.txt_dateDefect.setText(mDefectData.getDate());
        holder.txt_defectName.setText(mDefectData.getArea());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DefectData mDefectData = (DefectData) v.getTag();
                final Bundle mBundle = new Bundle();
                // Some bundle keys differ from the getter names: getContact() goes under
                // "owner_contact", getSchedule_date() under "schDate" and getExtra() under
                // "extraRemark".
                mBundle.putString("did", mDefectData.getDid());
                mBundle.putString("block", mDefectData.getBlock());
                mBundle.putString("owner_contact", mDefectData.getContact());
                mBundle.putString("reason", mDefectData.getReason());
                mBundle.putString("remark", mDefectData.getRemark());
                mBundle.putString("schDate", mDefectData.getSchedule_date());
                mBundle.putString("schTime", mDefectData.getSchedule_time());
                mBundle.putString("extraRemark", mDefectData.getExtra());
                mBundle.putString("extraRemark", mDefectData.getExtra());
                mBundle.putInt("index", index);
                // All three branches send the same "select" title and bundle and differ only in
                // "fragment". For example, an adapter built with index 1 opens "viewafterrepair"
                // for every row, and one built with index 7 falls to the last branch and opens
                // "viewafter".
                if (index == 0) {
                    mIntent = new Intent(ctx, AddDefectContainer.class);
                    mIntent.putExtra("select", "Defect Listing Details");
                    mIntent.putExtra("fragment", "viewdetail");
                    mIntent.putExtra("bundle", mBundle);
                    ctx.startActivity(mIntent);
                } else if (index == 1) {
                    mIntent = new Intent(ctx, AddDefectContainer.class);
                    mIntent.putExtra("select", "Defect Listing Details");
                    mIntent.putExtra("fragment", "viewafterrepair");
                    mIntent.putExtra("bundle", mBundle);
                    ctx.startActivity(mIntent);
                } else {
                    mIntent = new Intent(ctx, AddDefectContainer.class);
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
        // Follows the list size directly, so an empty list shows no rows.
        return mDefectDataArrayList.size();
    }


}
