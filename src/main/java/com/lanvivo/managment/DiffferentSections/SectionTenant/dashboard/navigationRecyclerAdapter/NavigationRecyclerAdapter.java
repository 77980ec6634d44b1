/*
 * Supplies the four fixed entries of the tenant dashboard's navigation list, each an icon with a
 * text label. Taps are reported to a RecyclerViewClickListener as the tapped position. The icons
 * and item_labels arrays run in parallel, are indexed by position, and icons.length sets the row
 * count. Only the third entry, intercom, shows a switch. The switch starts from
 * CommonObject.intercomStatus and passes each change to the hosting Dashboard.
 */
package com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.navigationRecyclerAdapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.lanvivo.managment.CommonObject;
import com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.Dashboard;
import com.james.Questmanagement.R;

public class NavigationRecyclerAdapter extends RecyclerView.Adapter<NavigationRecyclerAdapter.NavRecyclerViewHolder> {

    private RecyclerViewClickListener mListener;
    Context ctx;

    // item icons
    int[] icons = {R.drawable.list, R.drawable.lock, R.drawable.phone, R.drawable.star};
    // item labels
    String item_labels[] = new String[4];


    public NavigationRecyclerAdapter(RecyclerViewClickListener listener, Context context) {

        this.mListener = listener;
        this.ctx = context;

        // Label order must match the icons array, because both are read with the same position.
        item_labels[0] = context.getString(R.string.my_property_list);
        item_labels[1] = context.getString(R.string.edit_password);
        item_labels[2] = context.getString(R.string.intercom);
        item_labels[3] = context.getString(R.string.irm_reward);
    }


    /**
     * View Holder Class
     */
    class NavRecyclerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private RecyclerViewClickListener mListener;
        ImageView icon;
        TextView label;
        Switch irm_switch;
        LinearLayout item_container;

        NavRecyclerViewHolder(View itemView, RecyclerViewClickListener mListener) {
            super(itemView);

            this.mListener = mListener;
            // Taps on the whole row and on item_container both go to onClick below, so either one
            // produces the same callback.
            itemView.setOnClickListener(this);

            item_container = itemView.findViewById(R.id.item_container);
            label = itemView.findViewById(R.id.nav_recycler_item_label);
            icon = itemView.findViewById(R.id.nav_recycler_item_icon);
            irm_switch = itemView.findViewById(R.id.irm_switch);
            // Hidden by default; onBindViewHolder shows it only for position 2.
            irm_switch.setVisibility(View.GONE);
            item_container.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The listener receives the row's current adapter position and uses it to pick the
            // entry: 0 property list, 1 password, 2 intercom, 3 reward.
            mListener.onClick(v, getAdapterPosition());
        }
    }


    @Override
    public NavRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(ctx).inflate(R.layout.nav_recycler_custom_view, parent, false);

        return new NavRecyclerViewHolder(v, mListener);

    }

    @Override
    public void onBindViewHolder(NavRecyclerViewHolder holder, int position) {

        holder.label.setText(item_labels[position]);
        holder.icon.setImageResource(icons[position]);

        if (position == 2) {
            holder.irm_switch.setVisibility(View.VISIBLE);
            holder.irm_switch.setChecked(CommonObject.intercomStatus);
        } else {
            // Holders are recycled, so a holder that showed the intercom row may be rebound to
            // another position and must hide the switch again.
            holder.irm_switch.setVisibility(View.GONE);
        }

        // The context passed to the constructor must be a Dashboard, or the cast in this callback
        // throws ClassCastException when the switch changes.
        holder.irm_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                ((Dashboard) ctx).changeIntercomStatus(isChecked);
            }
        });

    }

    @Override
    public int getItemCount() {
        return icons.length;
    }
}
