/*
 * Binds visitor entries to rows of a BaseAdapter list, showing each visitor's name and date with
 * edit and delete icons. Each row's views carry its VisitorData as a tag, and the click listeners
 * read the record back from the clicked view. Name and date open a popup through CommonObject, and
 * delete opens a deletion dialog. Edit passes the record as a parcelable to a VisitorEditDetail
 * fragment shown in the list activity held in a static field. The latest adapter is exposed
 * statically, and notifyDataAdapter removes an entry and refreshes the rows.
 */
package com.lanvivo.managment.adapters;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvivo.managment.CommonObject;
import com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.visitor.MyVisitorListActivity;
import com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.visitor.VisitorData;
import com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.visitor.fragments.VisitorEditDetail;
import com.james.Questmanagement.R;

import java.util.ArrayList;

public class VisitorListAdapter extends BaseAdapter {

    private LayoutInflater inflater = null;
    ArrayList<VisitorData> mVisitorDataArrayList;
    Context ctx;
    CommonObject cn;
    View mView;
    private AppCompatActivity mAppCompatActivity;
    /**
     * Overwritten by each constructor call, so it always refers to the most recently created
     * adapter.
     */
    public static VisitorListAdapter mAdapter;

    public VisitorListAdapter(Context ctx, View mView, AppCompatActivity mAppCompatActivity, ArrayList<VisitorData> mVisitorDataArrayList) {
        this.ctx = ctx;
        this.mView = mView;
        this.mAppCompatActivity = mAppCompatActivity;
        this.mVisitorDataArrayList = mVisitorDataArrayList;
        mAdapter = this;
        // The inflater comes from the context's system service and builds every new row.
        inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        cn = new CommonObject();
    }

    @Override
    public int getCount() {
        return mVisitorDataArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        try {
            final ViewHolder holder;
            // A null convertView means there is no row to recycle. The code then inflates one,
            // looks up its four views once and stores them in the tag; otherwise the holder is
            // taken back from the tag.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.itemvisitor, null);
                holder = new ViewHolder();
                holder.textVisitorName = (TextView) convertView.findViewById(R.id.textVisitorName);
                holder.imageEditClick = (ImageView) convertView.findViewById(R.id.imageEditClick);
                holder.imageDelete = (ImageView) convertView.findViewById(R.id.imageDelete);
                holder.dateVisitor = (TextView) convertView.findViewById(R.id.dateVisitor);
                holder.textVisitorName.setTextColor(ctx.getResources().getColor(R.color.caldroid_black));
                holder.dateVisitor.setTextColor(ctx.getResources().getColor(R.color.caldroid_black));
                convertView.setTag(holder);
            } else {
                // already available maybe for recycling set holder and state
                holder = (ViewHolder) convertView.getTag();
            }
            VisitorData mData = mVisitorDataArrayList.get(position);
            // Tags are reset on every call, so a recycled row's listeners act on the record at
            // this position rather than the one it showed before.
            holder.imageDelete.setTag(mData);
            holder.textVisitorName.setTag(mData);
            holder.imageEditClick.setTag(mData);
            holder.textVisitorName.setText(mData.getName());
            holder.dateVisitor.setText(mData.getDate());
            holder.dateVisitor.setTag(mData);
            // A timing of "yes" in any letter case hides the edit icon; INVISIBLE keeps its space,
            // so the row layout does not shift.
            if (mData.getTiming().equalsIgnoreCase("yes")) {
                holder.imageEditClick.setVisibility(View.INVISIBLE);
            } else {
                holder.imageEditClick.setVisibility(View.VISIBLE);
            }

            // Name and date both lead to the same popup via getDialog, each reading the record
            // from its own tag.
            holder.textVisitorName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getDialog(v, holder);
                }
            });

            holder.dateVisitor.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getDialog(v, holder);
                }
            });

            holder.imageDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VisitorData visitorData = (VisitorData) v.getTag();
                    cn.getVisitorDeletionDialog(ctx, mView, mAppCompatActivity, visitorData);
                }
            });

            holder.imageEditClick.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VisitorData visitorData = (VisitorData) v.getTag();
                    Fragment mFragment = new VisitorEditDetail();
                    Bundle mBundle = new Bundle();
                    mBundle.putParcelable("data", visitorData);
                    mFragment.setArguments(mBundle);
                    MyVisitorListActivity.mMyVisitorListActivity.displayView(mFragment);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    /**
     * Takes the record from the tapped view's tag and passes it, with the row's delete icon, to
     * the popup.
     */
    void getDialog(View v, ViewHolder mHolder) {
        VisitorData visitorData = (VisitorData) v.getTag();
        cn.getVisitorPopup(ctx, visitorData, MyVisitorListActivity.mMyVisitorListActivity, mHolder.imageDelete);
    }

    public static class ViewHolder {
        ImageView imageEditClick;
        ImageView imageDelete;
        private TextView textVisitorName, dateVisitor;
    }

    /**
     * ArrayList.remove(Object) drops the first element equal to sData and leaves the list
     * unchanged if none is equal. The refresh then redraws from the updated list.
     */
    public void notifyDataAdapter(VisitorData sData) {
        mVisitorDataArrayList.remove(sData);
        notifyDataSetChanged();
    }
}
