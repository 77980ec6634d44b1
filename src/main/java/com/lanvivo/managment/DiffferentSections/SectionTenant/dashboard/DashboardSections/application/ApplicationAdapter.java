/*
 * Binds a list of ApplicationData items to RecyclerView rows that show each item's reformatted
 * updated date and its type in black text. Tapping a row picks a detail fragment from the item's
 * status and remark. The item is passed to that fragment as a Parcelable under the key "data", and
 * the container activity's static instance is asked to display it, which pushes it onto the back
 * stack.
 */
package com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.application;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvivo.managment.CommonObject;
import com.james.Questmanagement.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class ApplicationAdapter extends RecyclerView.Adapter<ApplicationAdapter.ViewHolder> {
    Context ctx;
    CommonObject mCObject;
    ArrayList<ApplicationData> mApplicationDatas;
    Fragment mFragment;

    public ApplicationAdapter(Context ctx, ArrayList<ApplicationData> mApplicationDatas) {
        this.ctx = ctx;
        this.mApplicationDatas = mApplicationDatas;
        mCObject = new CommonObject();

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //inflate your layout and pass it to view holder
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.itemdefectexpandable, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ApplicationData mApplicationData = mApplicationDatas.get(position);
        holder.txt_dateDefect.setText(parseDateToddMMyyyy(mApplicationData.getUpdated()));
        holder.txt_defectName.setText(mApplicationData.getType());

        holder.txt_dateDefect.setTextColor(ctx.getResources().getColor(R.color.caldroid_black));
        holder.txt_defectName.setTextColor(ctx.getResources().getColor(R.color.caldroid_black));


        // The item is kept as the container's tag, so the click handler reads the item bound to
        // this row at the time of the click.
        holder.linearItem.setTag(mApplicationData);
        holder.linearItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ApplicationData mApplicationData = (ApplicationData) v.getTag();
                // Order matters: a status of Reject, in any case, wins even when a remark exists.
                // Otherwise any non-empty remark means approved, and an empty remark means
                // pending.
                if(mApplicationData.getStatus().equalsIgnoreCase("Reject")){
                    mFragment = new FragmentRejectApplication();
                }
                else if(!mApplicationData.getRemark().equals("")){
                    mFragment = new FragmentApprovedApplication();
                }
                else {
                    mFragment = new FragmentPendingApplication();
                }

                Bundle mBundle=new Bundle();
                mBundle.putParcelable("data", mApplicationData);
                mFragment.setArguments(mBundle);
                ApplicationContainerActivity.mApplicationActivity.displayView(mFragment);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mApplicationDatas.size();
    }

    /**
     * Rewrites a yyyy-MM-dd HH:mm:ss timestamp as dd/MM/yyyy, dropping the time. If the text does
     * not match, the parse exception is printed and null is returned, which the row shows as empty
     * text.
     */
    public String parseDateToddMMyyyy(String time) {
        String inputPattern = "yyyy-MM-dd HH:mm:ss";
        String outputPattern = "dd/MM/yyyy";
        SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern);
        SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern);

        Date date = null;
        String str = null;

        try {
            date = inputFormat.parse(time);
            str = outputFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * Only the arrow image, date, name and item container are looked up; clicks are taken on the
     * container, not the whole row view.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView txt_dateDefect, txt_defectName, txt_viewDetail, txt_viewafterDone, txt_viewAfterrepair;
        private ImageView img_Exapndarraow;
        private LinearLayout linearItem;

        public ViewHolder(View itemView) {
            super(itemView);
            img_Exapndarraow = (ImageView) itemView.findViewById(R.id.img_Exapndarraow);
            txt_dateDefect = (TextView) itemView.findViewById(R.id.txt_dateDefect);
            txt_defectName = (TextView) itemView.findViewById(R.id.txt_defectName);
            linearItem = (LinearLayout) itemView.findViewById(R.id.linearItem);

        }
    }

}
