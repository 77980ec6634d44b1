/*
 * Shows security visitor records in a RecyclerView that can be narrowed by search, each row giving
 * identity number, date and car plate on alternating backgrounds. The adapter keeps the full
 * constructor list in one field and the currently shown list in another. Binding and counting read
 * the shown list, and the filter swaps it for matches taken from the full list. A row tap opens a
 * SecurityVisitorDetailFragment carrying the record's v_id through the container activity stored
 * in a static field, which must be set before any click.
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

import com.lanvivo.managment.DiffferentSections.security.SecurityContainerActivity;
import com.lanvivo.managment.DiffferentSections.security.SecurityDataModel;
import com.lanvivo.managment.DiffferentSections.security.SecurityVisitorDetailFragment;
import com.james.Questmanagement.R;

import java.util.ArrayList;

public class SecurityVisitorAdapter extends RecyclerView.Adapter<SecurityVisitorAdapter.ViewHolder> implements Filterable {

    Context ctx;
    /**
     * filteredData holds the full list and is the source of every filter pass; mSecurityDatas is
     * the possibly filtered list that rows are bound from.
     */
    ArrayList<SecurityDataModel> mSecurityDatas,filteredData;
    private Fragment mFragment;

    public SecurityVisitorAdapter(Context ctx, ArrayList<SecurityDataModel> mSecurityDatas) {
        this.ctx = ctx;
        this.mSecurityDatas = mSecurityDatas;
        // Both fields point at the same list object until the first filter result replaces
        // mSecurityDatas.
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
        // Rows alternate by position parity: 0 and 2 get #F1F3FF, while 1 and 3 get #FFFFFF.
        // Setting both cases keeps recycled rows from showing a stale color.
        if (position%2 == 0){
            holder.linearVisitorBg.setBackgroundColor(Color.parseColor("#F1F3FF"));
        }else {
            holder.linearVisitorBg.setBackgroundColor(Color.parseColor("#FFFFFF"));
        }
        SecurityDataModel mData = mSecurityDatas.get(position);
        holder.textIdentityNo.setText(mData.getId_number());
        holder.textDate.setText(mData.getDate());
        holder.textPlateNo.setText(mData.getCar_plate());
        // A fresh listener on each bind captures the current record, so a reused row opens the
        // visitor it displays now.
        holder.linearVisitorBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle mBundle = new Bundle();
                mBundle.putString("v_id",mData.getV_id());
                mFragment = new SecurityVisitorDetailFragment();
                mFragment.setArguments(mBundle);
                SecurityContainerActivity.mSecurityContainerActivity.displayView(mFragment);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Follows the shown list, so the row count drops to the match count after filtering.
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
                // A null or zero-length constraint returns the full list unchanged, which restores
                // all rows.
                if (constraint != null && constraint.length() > 0) {
                    ArrayList<SecurityDataModel> mList = new ArrayList<>();
                    for (int i = 0; i < filteredData.size(); i++) {
                        SecurityDataModel securityData = filteredData.get(i);
                        // A row matches when its lowercased car plate or identity number contains
                        // the lowercased constraint. For example, "12" matches id "S1234". Each
                        // pass scans the full list, so results don't compound.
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
                // Replaces the shown list with the filter's values and redraws all rows;
                // results.count is not read here.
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
