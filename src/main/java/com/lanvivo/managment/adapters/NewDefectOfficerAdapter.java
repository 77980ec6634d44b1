/*
 * Lists new defects by block and date with their image count, using the same row layout as the
 * fixed-defect list. Binding tags the row's ConstraintLayout with the DefectDataModel and sets a
 * click listener on it. A tap writes the defect's id under "did" into the adapter's single Bundle
 * and passes a NewDefectImageFragment to the static ActivityContainer instance.
 */
package com.lanvivo.managment.adapters;

import android.content.Context;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvivo.managment.DiffferentSections.defectofficer.ActivityContainer;
import com.lanvivo.managment.DiffferentSections.defectofficer.DefectDataModel;
import com.lanvivo.managment.DiffferentSections.defectofficer.NewDefectImageFragment;
import com.james.Questmanagement.R;

import java.util.ArrayList;

public class NewDefectOfficerAdapter extends RecyclerView.Adapter<NewDefectOfficerAdapter.ViewHolder> {

    ArrayList<DefectDataModel> mNewDefectList = null;
    Context ctx;
    private Fragment mFragment;
    /**
     * One Bundle serves the adapter's whole lifetime; every tap overwrites "did", and the same
     * instance becomes the new fragment's arguments.
     */
    Bundle b;

    public NewDefectOfficerAdapter(Context ctx, ArrayList<DefectDataModel> mNewDefectList) {
        this.ctx = ctx;
        this.mNewDefectList = mNewDefectList;
        b = new Bundle();
    }

    @Override
    public NewDefectOfficerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.itemdefectofficer, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        DefectDataModel data = mNewDefectList.get(position);
        // The tag and listener go on the inner relativeView rather than on itemView, so only taps
        // inside that layout open the images screen.
        holder.relativeView.setTag(data);
        holder.relativeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DefectDataModel mDOBJ = (DefectDataModel) v.getTag();
                b.putString("did", mDOBJ.getDid());
                mFragment = new NewDefectImageFragment();
                mFragment.setArguments(b);
                ActivityContainer.mActivityContainer.displayView(mFragment);
            }
        });
        holder.txt_defectName.setText(data.getBlock());
        holder.txt_defectDate.setText(data.getDate());
        // Text colours are set on every bind, so recycled rows keep black text.
        holder.txt_defectDate.setTextColor(ctx.getResources().getColor(R.color.caldroid_black));
        holder.txt_defectName.setTextColor(ctx.getResources().getColor(R.color.caldroid_black));
        // Unlike the fixed-defect list, the count keeps whatever visibility the layout gives it.
        holder.txt_notify.setText(data.getImageCount());
    }

    @Override
    public int getItemCount() {
        return mNewDefectList.size();
    }


    /**
     * Viewholder class
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        ConstraintLayout relativeView;
        TextView txt_defectName, txt_defectDate, txt_notify;

        public ViewHolder(View itemView) {
            super(itemView);
            relativeView = (ConstraintLayout) itemView.findViewById(R.id.relativeView);
            txt_defectName = (TextView) itemView.findViewById(R.id.txt_defectName);
            txt_notify = (TextView) itemView.findViewById(R.id.txt_notify);
            txt_defectDate = (TextView) itemView.findViewById(R.id.txt_defectDate);
        }
    }

}
