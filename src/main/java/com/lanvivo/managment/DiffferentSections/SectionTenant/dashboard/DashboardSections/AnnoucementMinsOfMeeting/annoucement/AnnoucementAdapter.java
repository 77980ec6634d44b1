/*
 * Binds a list of AnnouncementData items into rows that show the updated date and the heading in
 * black, and turns a tap on a row into navigation to the detail fragment. Each row carries its own
 * item as the tag of its LinearLayout. The click handler reads the item back from the tapped view,
 * parcels it under the key "data" and hands it to the container activity's static instance to
 * display. That instance is set in the container activity's onCreate, which must run before any
 * row is tapped.
 */
package com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.AnnoucementMinsOfMeeting.annoucement;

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

import java.util.ArrayList;

/**
 * Keeps the caller's list by reference: getItemCount and onBindViewHolder read it directly, so the
 * list must not change without a matching notify call.
 */
public class AnnoucementAdapter extends RecyclerView.Adapter<AnnoucementAdapter.ViewHolder> {
    Context ctx;
    Fragment mFragment;
    ArrayList<AnnouncementData> mAnnounceDatas;

    CommonObject mCObject;

    public AnnoucementAdapter(Context ctx, ArrayList<AnnouncementData> mAnnounceDatas) {
        this.ctx = ctx;
        this.mAnnounceDatas = mAnnounceDatas;
        mCObject = new CommonObject();
    }

    @Override
    public AnnoucementAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.itemdefectexpandable, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(AnnoucementAdapter.ViewHolder holder, int position) {
        // position is bounded by getItemCount, which returns the size of the same list.
        final AnnouncementData mData = mAnnounceDatas.get(position);
        holder.txt_dateDefect.setText(mData.getUpdatedDate());
        holder.txt_defectName.setText(mData.getHeading());

        holder.txt_dateDefect.setTextColor(ctx.getResources().getColor(R.color.caldroid_black));
        holder.txt_defectName.setTextColor(ctx.getResources().getColor(R.color.caldroid_black));


        // The tag is rewritten on every bind, so a click always reads the item this holder
        // currently shows, even after the holder is recycled for another position.
        holder.linearItem.setTag(mData);
        holder.linearItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Pass the selected announcement to the detail screen
                Bundle mBundle = new Bundle();

                AnnouncementData mData = (AnnouncementData) v.getTag();
                mBundle.putParcelable("data", mData);

                // Each tap creates a new detail fragment and puts it on the back stack through
                // displayView, so back returns to this list.
                mFragment = new AnoucementDetailFragment();
                mFragment.setArguments(mBundle);
                AnnoucementContainerActivity.mAnnoucementContainerActivity.displayView(mFragment);

            }
        });


    }

    @Override
    public int getItemCount() {
        return mAnnounceDatas.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder{

        private TextView txt_dateDefect;
        private TextView txt_defectName;
        private TextView txt_viewDetail;
        private TextView txt_viewafterDone;
        private ImageView img_Exapndarraow;
        private TextView txt_viewAfterrepair;
        LinearLayout linearItem;
        public ViewHolder(View itemView) {
            super(itemView);
            txt_dateDefect = (TextView)itemView.findViewById(R.id.txt_dateDefect);
            txt_defectName = (TextView)itemView.findViewById(R.id.txt_defectName);
            linearItem = (LinearLayout) itemView.findViewById(R.id.linearItem);
            img_Exapndarraow = (ImageView)itemView.findViewById(R.id.img_Exapndarraow);
        }
    }
}
