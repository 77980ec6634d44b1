/*
 * Lists defect records in a RecyclerView, showing each record's block and date in black with the
 * notify label hidden. Each row's view carries its DefectDataModel as a tag. A tap reads the
 * record back, puts its did into the one Bundle the adapter keeps, and shows a new
 * EditScheduleFragment through the container activity held in a static field.
 */
package com.lanvivo.managment.adapters;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvivo.managment.DiffferentSections.defectofficer.ActivityContainer;
import com.lanvivo.managment.DiffferentSections.defectofficer.DefectDataModel;
import com.lanvivo.managment.DiffferentSections.defectofficer.EditScheduleFragment;
import com.james.Questmanagement.R;

import java.util.ArrayList;

public class WipExpendableAdapter extends RecyclerView.Adapter<WipExpendableAdapter.ViewHolder>  {

    Context ctx;
    ArrayList<DefectDataModel> mNewDefectList;
    Bundle b;
    private Fragment mFragment;

    public WipExpendableAdapter(Context ctx, ArrayList<DefectDataModel> mNewDefectList) {
        this.ctx = ctx;
        this.mNewDefectList = mNewDefectList;
        // One Bundle is created here and reused by every click; each tap overwrites its "did" key
        // before the Bundle is set as a new fragment's arguments.
        b = new Bundle();
    }

    @Override
    public WipExpendableAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.itemdefectofficer, parent, false);
        WipExpendableAdapter.ViewHolder viewHolder = new WipExpendableAdapter.ViewHolder(v);

        return viewHolder;
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final DefectDataModel item = mNewDefectList.get(position);
        // The click handler reads the record from this tag rather than capturing the position, so
        // it uses whatever record was last bound to the row.
        holder.itemView.setTag(item);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Requires ActivityContainer.mActivityContainer to be set by the time a row is
                // tapped.
                DefectDataModel item = (DefectDataModel)v.getTag();
                b.putString("did", item.getDid());
                mFragment = new EditScheduleFragment();
                mFragment.setArguments(b);
                ActivityContainer.mActivityContainer.displayView(mFragment);
            }
        });
        holder.txt_defectName.setText(item.getBlock());
        holder.txt_defectDate.setText(item.getDate());
        holder.txt_defectName.setTextColor(ctx.getResources().getColor(R.color.caldroid_black));
        holder.txt_defectDate.setTextColor(ctx.getResources().getColor(R.color.caldroid_black));
        // INVISIBLE rather than GONE keeps the label's space, so every row keeps the same layout.
        holder.txt_notify.setVisibility(View.INVISIBLE);
    }

    @Override
    public int getItemCount() {
        return mNewDefectList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView txt_defectName, txt_notify, txt_defectDate;

        public ViewHolder(View itemView) {
            super(itemView);
            txt_defectName = (TextView) itemView.findViewById(R.id.txt_defectName);
            txt_defectDate = (TextView) itemView.findViewById(R.id.txt_defectDate);
            txt_notify = (TextView) itemView.findViewById(R.id.txt_notify);
        }
    }
}
