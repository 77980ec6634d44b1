/*
 * Binds each MinutesData to one row of the itemdefectexpandable layout, showing its updated date
 * and heading in black. Tapping a row wraps that entry in a Bundle under "data", builds a
 * MeetingDetailFragment with it and passes it to the static AnnoucementContainerActivity
 * instance's displayView. The context given to the constructor must be an AppCompatActivity.
 */
package com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.AnnoucementMinsOfMeeting.minutesofmeeting;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvivo.managment.CommonObject;
import com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.AnnoucementMinsOfMeeting.annoucement.AnnoucementContainerActivity;
import com.james.Questmanagement.R;

import java.util.ArrayList;

public class MinutesMettingAdapter extends RecyclerView.Adapter<MinutesMettingAdapter.ViewHolder> {
    Context ctx;
    ArrayList<MinutesData> mMinutesDatas;
    CommonObject mCObject;
    AppCompatActivity mActivity;
    Fragment mFragment;

    public MinutesMettingAdapter(Context context, ArrayList<MinutesData> mMinutesDatas) {
        this.ctx = context;
        // Throws ClassCastException if the context is not an AppCompatActivity, such as an
        // application context.
        this.mActivity = ((AppCompatActivity) context);
        this.mMinutesDatas = mMinutesDatas;
        this.mCObject = new CommonObject();
    }

    /**
     * Looks up the row views once per inflated row, so binding does not search the view tree
     * again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView txt_viewAfterrepair, txt_dateDefect, txt_viewDetail, txt_defectName, txt_viewafterDone;
        private ImageView img_Exapndarraow;
        LinearLayout linearItem;

        public ViewHolder(View itemView) {
            super(itemView);
            img_Exapndarraow = itemView.findViewById(R.id.img_Exapndarraow);
            linearItem = itemView.findViewById(R.id.linearItem);
            txt_dateDefect = itemView.findViewById(R.id.txt_dateDefect);
            txt_defectName = itemView.findViewById(R.id.txt_defectName);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.itemdefectexpandable, parent, false);
        ViewHolder viewHolder = new ViewHolder(v);
        return viewHolder;
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        MinutesData minutesData = mMinutesDatas.get(position);
        holder.txt_dateDefect.setText(minutesData.getUpdatedDate());
        // The entry is stored as the row's tag, so the click handler reads whatever entry is bound
        // at click time; a recycled row is re-tagged on each bind.
        holder.linearItem.setTag(minutesData);
        holder.txt_defectName.setText(minutesData.getHeading());
        // Colours are set on every bind because recycled rows keep whatever was applied to them
        // before.
        holder.txt_dateDefect.setTextColor(ctx.getResources().getColor(R.color.caldroid_black));
        holder.txt_defectName.setTextColor(ctx.getResources().getColor(R.color.caldroid_black));


        holder.linearItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MinutesData minutesData = (MinutesData) view.getTag();
                Bundle mBundle = new Bundle();
                // The field is replaced on each click and only holds the most recently opened
                // detail fragment.
                mFragment = new MeetingDetailFragment();
                mBundle.putParcelable("data", minutesData);
                mFragment.setArguments(mBundle);
                // The static activity reference must be set, meaning that activity is alive; if it
                // is null this call throws NullPointerException.
                AnnoucementContainerActivity.mAnnoucementContainerActivity.displayView(mFragment);

            }
        });
    }

    @Override
    public int getItemCount() {
        // The list passed to the constructor must not be null, or this size call throws.
        return mMinutesDatas.size();

    }
}
