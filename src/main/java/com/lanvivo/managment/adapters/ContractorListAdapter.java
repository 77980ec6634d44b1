/*
 * Lists RenovatorDataModel jobs by date and block, with a badge showing either the job's image
 * count or a confirmed label. Each holder records the badge's original background, text colors and
 * width when it is created. Confirmed rows restyle the badge, and when a recycled holder later
 * shows a pending item, those recorded values put back the layout's style. A tap passes the job's
 * fields and image list to a new ViewOnItemFragment through the static
 * DefectContractorContainer.mContractorContainer, whatever the status.
 */
package com.lanvivo.managment.adapters;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvivo.managment.CommonObject;
import com.lanvivo.managment.DiffferentSections.Renovator.DefectContractorContainer;
import com.lanvivo.managment.DiffferentSections.Renovator.RenovatorDataModel;
import com.lanvivo.managment.DiffferentSections.Renovator.ViewOnItemFragment;
import com.james.Questmanagement.R;

import java.util.ArrayList;

public class ContractorListAdapter extends RecyclerView.Adapter<ContractorListAdapter.ViewHolder> {
    /**
     * Kept by reference; getItemCount and binds read it live.
     */
    ArrayList<RenovatorDataModel> mArrayList;
    Context ctx;
    /**
     * Replaced on every click with the fragment being opened.
     */
    Fragment mFragment;
    CommonObject mCObject;

    /**
     * mCObject is left unassigned, so it stays null.
     */
    public ContractorListAdapter(Context ctx, ArrayList<RenovatorDataModel> mArrayList) {
        this.ctx = ctx;
        this.mArrayList = mArrayList;
    }

    @Override
    public ContractorListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.itemdefectofficer, parent, false);
        return new ContractorListAdapter.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // The item at the position RecyclerView asks for, which is below getItemCount.
        final RenovatorDataModel mContractorData = mArrayList.get(position);
        holder.relativeView.setTag(mContractorData);
        // Only a status exactly equal to "pending" gets the count badge; any other value takes the
        // confirmed branch.
        if(mContractorData.getStatus().equals("pending")) {
            // The badge text is the number of images, e.g. three images show "3".
            holder.txt_notify.setText(String.valueOf(mContractorData.getmImageList().size()));
            // Restores the width recorded in the holder, because a confirmed row may earlier have
            // switched this recycled holder's badge to WRAP_CONTENT.
            ViewGroup.LayoutParams params = holder.txt_notify.getLayoutParams();
            params.width = holder.notifyWidth;
            holder.txt_notify.setLayoutParams(params);
            // Puts back the layout's original background and text colors, undoing the white
            // background and red text a confirmed row may have set on this holder.
            holder.txt_notify.setBackground(holder.notifyBackground);
            holder.txt_notify.setTextColor(holder.notifyTextColors);
        }else{
            // Confirmed rows let the badge size itself to the "(Confirmed)" text.
            ViewGroup.LayoutParams params = holder.txt_notify.getLayoutParams();
            params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            holder.txt_notify.setLayoutParams(params);
            // A color resource is loaded as a Drawable to give the badge a plain white background.
            holder.txt_notify.setBackground(ctx.getResources().getDrawable(R.color.caldroid_white));
            // Tags the badge too, although the click handler reads only relativeView's tag.
            holder.txt_notify.setTag(mContractorData);
            // The hex string is parsed to an opaque RGB color for the confirmed text.
            holder.txt_notify.setTextColor(Color.parseColor("#FF4D4D"));
            holder.txt_notify.setText("(Confirmed)");
        }
        // Date and block are joined with two spaces into one line.
        holder.txt_defectName.setText(mContractorData.getRnDate() + "  " +mContractorData.getBlock());
        // A new listener is set on every bind; it reads the item from the tag, so recycling does
        // not mix up rows.
        holder.relativeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the job from the clicked view's tag rather than the final local captured
                // above.
                RenovatorDataModel mContractorData = (RenovatorDataModel) v.getTag();
                Bundle mBundle = new Bundle();
                // ViewOnItemFragment receives the keys "rid", "block", "contact", "remark" and
                // "imageList".
                mBundle.putString("rid", mContractorData.getRid());
                mBundle.putString("block", mContractorData.getBlock());
                mBundle.putString("contact", mContractorData.getOwner_contact());
                mBundle.putString("remark", mContractorData.getRemark());
                // The image list goes in as a parcelable ArrayList, so its elements must be
                // Parcelable.
                mBundle.putParcelableArrayList("imageList", mContractorData.getmImageList());
                mFragment = new ViewOnItemFragment();
                mFragment.setArguments(mBundle);
                // Shown through the container's static field, which must be set before any row is
                // tapped.
                DefectContractorContainer.mContractorContainer.displayView(mFragment);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mArrayList.size();
    }

    /**
     * Keeps the row's views and the badge's original style for restoring on rebinding.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView txt_defectName;
        private TextView txt_notify;
        public ConstraintLayout relativeView;
        /**
         * These three fields hold the badge style as inflated; only the pending branch reads them.
         */
        private Drawable notifyBackground;
        private ColorStateList notifyTextColors;
        private int notifyWidth;

        public ViewHolder(View itemView) {
            super(itemView);
            txt_defectName = (TextView) itemView.findViewById(R.id.txt_defectName);
            txt_notify = (TextView) itemView.findViewById(R.id.txt_notify);
            relativeView = (ConstraintLayout) itemView.findViewById(R.id.relativeView);
            // Read before any bind changes the badge, so they capture the layout's own values. The
            // width may be a pixel size or a LayoutParams constant.
            notifyBackground = txt_notify.getBackground();
            notifyTextColors = txt_notify.getTextColors();
            notifyWidth = txt_notify.getLayoutParams().width;
        }
    }
}
