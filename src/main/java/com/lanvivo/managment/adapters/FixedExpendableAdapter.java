/*
 * Lists defects as rows with a block name and a date in black, and opens a
 * CompletedContractorFragment for the tapped defect. Binding tags each row with its
 * DefectDataModel and sets a click listener. The listener reads the tag, puts the defect's id
 * under "did" in the adapter's single Bundle, and passes the new fragment to the static
 * ActivityContainer instance.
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
import com.lanvivo.managment.DiffferentSections.defectofficer.CompletedContractorFragment;
import com.lanvivo.managment.DiffferentSections.defectofficer.DefectDataModel;
import com.james.Questmanagement.R;

import java.util.ArrayList;

public class FixedExpendableAdapter extends RecyclerView.Adapter<FixedExpendableAdapter.ViewHolder> {

    ArrayList<DefectDataModel> mNewDefectList = null;
    Context ctx;
    private Fragment mFragment;
    /**
     * Created once in the constructor and reused by every click; each click overwrites "did"
     * before the same Bundle becomes the next fragment's arguments.
     */
    Bundle b;

    public FixedExpendableAdapter(Context ctx, ArrayList<DefectDataModel> mNewDefectList) {
        this.ctx = ctx;
        this.mNewDefectList = mNewDefectList;
        b = new Bundle();
    }

    @Override
    public FixedExpendableAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                                int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.itemdefectofficer, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        DefectDataModel data = mNewDefectList.get(position);
        // Tagging the row lets the listener read the item currently bound to a recycled view,
        // rather than the position captured at bind time.
        holder.itemView.setTag(data);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DefectDataModel mDOBJ = (DefectDataModel) v.getTag();
                b.putString("did", mDOBJ.getDid());
                mFragment = new CompletedContractorFragment();
                mFragment.setArguments(b);
                ActivityContainer.mActivityContainer.displayView(mFragment);
            }
        });
        holder.txt_defectName.setText(mNewDefectList.get(position).getBlock());
        holder.txt_defectDate.setText(data.getDate());
        // Colours are reapplied on each bind, so recycled rows end up with black text whatever
        // state they had before.
        holder.txt_defectName.setTextColor(ctx.getResources().getColor(R.color.caldroid_black));
        holder.txt_defectDate.setTextColor(ctx.getResources().getColor(R.color.caldroid_black));
        holder.txt_notify.setText(mNewDefectList.get(position).getImageCount());
        // The image count is written, but the field is made INVISIBLE, which hides it while
        // keeping its space in the row layout.
        holder.txt_notify.setVisibility(View.INVISIBLE);
    }

    @Override
    public int getItemCount() {
        return mNewDefectList.size();
    }


    /**
     * Viewholder class
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView txt_defectName, txt_defectDate, txt_notify;

        public ViewHolder(View itemView) {
            super(itemView);
            txt_defectName = (TextView) itemView.findViewById(R.id.txt_defectName);
            txt_defectDate = (TextView) itemView.findViewById(R.id.txt_defectDate);
            txt_notify = (TextView) itemView.findViewById(R.id.txt_notify);
        }
    }

}
