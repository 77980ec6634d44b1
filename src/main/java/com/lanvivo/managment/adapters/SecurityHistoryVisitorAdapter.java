/*
 * Shows security visitor records as a filterable RecyclerView list, one row per record with
 * identity number, date and car plate on alternating backgrounds. Two list fields share state: one
 * keeps the full list given to the constructor, and the other is what binding and counting read.
 * The filter replaces the second with a subset drawn from the first. Tapping a row builds an
 * IndividualDetailFragment with the record's v_id and hands it to the container activity held in a
 * static field, which must be set before any click.
 */
package com.lanvivo.managment.adapters;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.lanvivo.managment.DiffferentSections.security.IndividualDetailFragment;
import com.lanvivo.managment.DiffferentSections.security.SecurityContainerActivity;
import com.lanvivo.managment.DiffferentSections.security.SecurityDataModel;
import com.james.Questmanagement.R;

import java.util.ArrayList;

public class SecurityHistoryVisitorAdapter extends RecyclerView.Adapter<SecurityHistoryVisitorAdapter.ViewHolder> implements Filterable {

    Context ctx;
    /**
     * mSecurityDatas is the list currently shown and may be replaced by filtering; filteredData
     * keeps the full starting list, and every filter pass reads from it.
     */
    ArrayList<SecurityDataModel> mSecurityDatas,filteredData;
    private Fragment mFragment;

    public SecurityHistoryVisitorAdapter(Context ctx, ArrayList<SecurityDataModel> mSecurityDatas) {
        this.ctx = ctx;
        this.mSecurityDatas = mSecurityDatas;
        // Both fields start as the same list object, so until a filter result is published the
        // shown list is the caller's own list.
        filteredData = mSecurityDatas;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.itemsecurityvisitor, parent, false);
        ViewHolder viewHolder = new ViewHolder(v);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Even positions get #F1F3FF and odd ones #FFFFFF; position 3 gives 3 % 2 = 1 and so
        // #FFFFFF. Both branches set a color, so a recycled row never keeps its old background.
        if (position%2 == 0){
            holder.linearVisitorBg.setBackgroundColor(Color.parseColor("#F1F3FF"));
        }else {
            holder.linearVisitorBg.setBackgroundColor(Color.parseColor("#FFFFFF"));
        }
        SecurityDataModel mData = mSecurityDatas.get(position);
        holder.textIdentityNo.setText(mData.getId_number());
        holder.textDate.setText(mData.getDate());
        holder.textPlateNo.setText(mData.getCar_plate());
        // The listener is replaced on every bind and captures this bind's record, so a recycled
        // row opens the record it now shows.
        holder.linearVisitorBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle mBundle = new Bundle();
                mBundle.putString("v_id",mData.getV_id());
                mFragment = new IndividualDetailFragment();
                mFragment.setArguments(mBundle);
                SecurityContainerActivity.mSecurityContainerActivity.displayView(mFragment);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Counts the shown list, so after filtering it equals the number of matches.
        return mSecurityDatas.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView textIdentityNo, textDate, textPlateNo;
        ConstraintLayout linearVisitorBg;

        public ViewHolder(View itemView) {
            super(itemView);
            linearVisitorBg = (ConstraintLayout) itemView.findViewById(R.id.linearVisitorBg);
            textIdentityNo = (TextView) itemView.findViewById(R.id.textIdentityNo);
            textDate = (TextView) itemView.findViewById(R.id.textDate);
            textPlateNo = (TextView) itemView.findViewById(R.id.textPlateNo);
        }

    }

    @Override
    public Filter getFilter() {
        Filter filter = new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                // A null or empty constraint skips matching and returns the full list, which
                // brings every row back once the search text is cleared.
                if (constraint != null && constraint.length() > 0) {
                    ArrayList<SecurityDataModel> mList = new ArrayList<>();
                    for (int i = 0; i < filteredData.size(); i++) {
                        SecurityDataModel securityData = filteredData.get(i);
                        // This is a case-insensitive substring test on car plate or identity
                        // number. With constraint "ab", plate "XAB12" matches because "xab12"
                        // contains "ab". Matching always starts from the full list, so each search
                        // is independent of earlier ones.
                        if (securityData.getCar_plate().toLowerCase().contains(constraint.toString().toLowerCase())  || securityData.getId_number().toLowerCase().contains(constraint.toString().toLowerCase())) {
                            mList.add(securityData);
                        }
                    }
                    results.count = mList.size();
                    results.values = mList;
                } else {
                    results.count = filteredData.size();
                    results.values = filteredData;
                }
                return results;
            }
            @SuppressWarnings("unchecked")
            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Only values is used; the shown list is replaced and a full refresh rebinds every
                // visible row.
                mSecurityDatas = (ArrayList<SecurityDataModel>) results.values;
                notifyDataSetChanged();
            }
        };
        return filter;
    }

    private int lastPosition = -1;

    private void setAnimation(View viewToAnimate, int position) {
        Animation animation = AnimationUtils.loadAnimation(ctx, android.R.anim.slide_in_left);
        viewToAnimate.startAnimation(animation);
        lastPosition = position;
    }
}
