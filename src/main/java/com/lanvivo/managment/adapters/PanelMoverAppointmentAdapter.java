/*
 * Shows five rows of the itemmovercustomer layout regardless of any data, since getItemCount
 * returns the constant 5 and onBindViewHolder sets no text. Each row only gets a click listener
 * that hands the mFragment field, as it stands at click time, to the static
 * OthersContainerActivity instance's displayView.
 */
package com.lanvivo.managment.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvivo.managment.CommonObject;
import com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.MoreServices.panel.panelothers.OthersContainerActivity;
import com.james.Questmanagement.R;

public class PanelMoverAppointmentAdapter extends RecyclerView.Adapter<PanelMoverAppointmentAdapter.ViewHolder> {

    Context ctx;
    CommonObject mCObject;

    Fragment mFragment;

    public PanelMoverAppointmentAdapter(Context ctx) {
        this.ctx = ctx;

        mCObject = new CommonObject();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.itemmovercustomer, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        // Nothing ties position to content, so all five rows behave the same and a tap on any of
        // them passes the same mFragment value.
        holder.linearItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                OthersContainerActivity.mOthersContainerActivity.displayView((mFragment));
            }
        });
    }

    @Override
    public int getItemCount() {
        // Fixed count: the list always shows exactly five rows, positions 0 through 4.
        return 5;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView txtHeading, txtConfirmed;
        public ConstraintLayout linearItem;
        public ImageView img_Exapndarraow;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            // These views are looked up but left as the layout inflates them.
            txtHeading = itemView.findViewById(R.id.txtHeading);
            txtConfirmed = itemView.findViewById(R.id.txtConfirmed);
            linearItem = itemView.findViewById(R.id.linearItem);
            img_Exapndarraow = itemView.findViewById(R.id.img_Exapndarraow);
        }

    }
}
