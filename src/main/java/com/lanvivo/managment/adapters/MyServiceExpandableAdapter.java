/*
 * Builds an expandable list of service requests, with one group per header string and one child
 * row per ServiceData under that header. Group and child lookups go through listDataHeader for the
 * key and then listDataChild for the rows, so every header must have a list in the map. Group rows
 * show the title and a rotated arrow, and child rows show the date and user name plus a clickable
 * text that opens a screen for the request. That click picks a fragment by matching the request's
 * panel type against groupArray and checking its remark field, then hands it to the static
 * PanelContainerActivity instance.
 */
package com.lanvivo.managment.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.MoreServices.panel.PanelContainerActivity;
import com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.MoreServices.panel.PanelRenovatorService;
import com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.MoreServices.panel.ServiceData;
import com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.MoreServices.panel.housecleaner.HouseCleanerBeforeConfirmedFragment;
import com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.MoreServices.panel.housecleaner.HouseCleanerConfirmedFragment;
import com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.MoreServices.panel.panelmover.AfterConfirmedFragment;
import com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.MoreServices.panel.panelmover.BeforeConfirmedFragment;
import com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.MoreServices.panel.panelothers.AfterConfirmFragment;
import com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.MoreServices.panel.panelothers.BeforeConfirmFragment;
import com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.MoreServices.panel.panelplumber.PlumberBeforeConfirmedFragment;
import com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.MoreServices.panel.panelplumber.PlumberConfirmedFragment;
import com.james.Questmanagement.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyServiceExpandableAdapter extends BaseExpandableListAdapter {
    /**
     * Group titles in display order; each title is also the key into listDataChild.
     */
    List<String> listDataHeader;

    /**
     * Child rows for each group, keyed by the same strings as listDataHeader.
     */
    HashMap<String, ArrayList<ServiceData>> listDataChild;
    private LayoutInflater inflater = null;
    private Context ctx;
    /**
     * Panel-type values recognised by the child click handler. Each index maps to a pair of
     * fragments, except renovation at index 2, which has a single fragment.
     */
    final String groupArray[] = {"moving","plumber_jobs","renovation","others_jobs","cleaner_jobs"};
    Fragment mFragment;
    Intent mIntent;

    public MyServiceExpandableAdapter(Context ctx, List<String> listDataHeader, HashMap<String, ArrayList<ServiceData>> listDataChild) {
        this.ctx = ctx;
        this.listDataHeader = listDataHeader;
        this.listDataChild = listDataChild;
        // The inflater is obtained once from the context and reused for every group and child
        // view.
        inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getGroupCount() {
        return this.listDataHeader.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Resolves the group's title first, then the child list for that title. For example, with
        // headers ["Moving","Plumber"], group 1 returns the size of listDataChild.get("Plumber").
        return this.listDataChild.get(this.listDataHeader.get(groupPosition))
                .size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return this.listDataHeader.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosititon) {
        return this.listDataChild.get(this.listDataHeader.get(groupPosition))
                .get(childPosititon);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Positions double as ids; hasStableIds reports false, so the widget does not treat these
        // ids as stable.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        try {
            final ViewHolder holder;
            // A null convertView means no recycled row is available: inflate the group layout,
            // cache its views in a ViewHolder and store the holder in the tag. Otherwise, the
            // holder is reused from the tag.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.itemgroupservice, null);
                holder = new ViewHolder();
                holder.imageIndicator = (ImageView) convertView.findViewById(R.id.imageIndicator);
                holder.relateGroupView = (RelativeLayout) convertView.findViewById(R.id.relateGroupView);
                holder.textDisplay = (TextView) convertView.findViewById(R.id.textDisplay);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            String headerTitle = (String) getGroup(groupPosition);
            holder.textDisplay.setText(headerTitle);
            // Groups alternate shades by position: even groups such as 0 and 2 get #EFEFEF, and
            // odd ones get #F0FFBC. Child rows use the same test, so they match their group.
            if (groupPosition%2==0) {
                holder.relateGroupView.setBackgroundColor(Color.parseColor("#EFEFEF"));
            } else {
                holder.relateGroupView.setBackgroundColor(Color.parseColor("#F0FFBC"));
            }

            // The indicator image is rotated to -270 degrees when the group is open and -90 when
            // it is closed, so one drawable serves both states.
            if (isExpanded) {
                holder.imageIndicator.setRotation(-270);
            } else {
                holder.imageIndicator.setRotation(-90);
            }
        } catch (Exception e){
            // Any exception during binding is printed, and the view is still returned in whatever
            // state it reached.
            e.printStackTrace();
        }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        try {

            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.itemchildservice, null);
                holder.relateChildView = (RelativeLayout) convertView.findViewById(R.id.relateChildView);
                holder.child_divider = convertView.findViewById(R.id.child_divider);
                holder.textViewPdfClick = (TextView) convertView.findViewById(R.id.textViewPdfClick);
                holder.textChildDate = (TextView) convertView.findViewById(R.id.textChildDate);
                holder.textChildName = (TextView) convertView.findViewById(R.id.textChildName);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final ServiceData mData = (ServiceData) getChild(groupPosition,
                    childPosition);

            // The divider is hidden only under the last child of a group. For a group with three
            // children, positions 0 and 1 show it and position 2 does not.
            if (childPosition == getChildrenCount(groupPosition) - 1) {
                holder.child_divider.setVisibility(View.GONE);
            } else {
                holder.child_divider.setVisibility(View.VISIBLE);
            }
            holder.textChildDate.setText(mData.getDate());
            holder.textChildName.setText(mData.getUsername());
            // The tag carries the ServiceData to the click listener, so the handler reads the item
            // bound to this recycled row rather than a captured position.
            holder.textViewPdfClick.setTag(mData);
            if (groupPosition % 2 == 0) {
                holder.relateChildView.setBackgroundColor(Color.parseColor("#EFEFEF"));
            } else {
                holder.relateChildView.setBackgroundColor(Color.parseColor("#F0FFBC"));
            }
            holder.textViewPdfClick.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ServiceData mServiceData = (ServiceData) v.getTag();
                    Fragment mvFragment=null;
                    // Click for pdf and navigate to different fragments
                    if (mServiceData.getPanelType().equals(groupArray[0])) {
                        // For moving, a non-empty getRemark_pm() selects AfterConfirmedFragment
                        // and an empty one selects BeforeConfirmedFragment; the request is passed
                        // under "data" either way. The plumber, others and cleaner branches follow
                        // the same rule with their own fragments.
                        Bundle mBundle = new Bundle();
                        mBundle.putParcelable("data", mServiceData);
                        // equals is called on the value returned by getRemark_pm(), so it must not
                        // be null.
                        if (!mServiceData.getRemark_pm().equals("")) {
                            mvFragment = new AfterConfirmedFragment();
                        } else {
                            mvFragment = new BeforeConfirmedFragment();
                        }
                        mvFragment.setArguments(mBundle);

                    } else if (mServiceData.getPanelType().equals(groupArray[1])) {
                        Bundle mBundle = new Bundle();
                        mBundle.putParcelable("data", mServiceData);
                        if (!mServiceData.getRemark_pm().equals("")) {
                            mvFragment = new PlumberConfirmedFragment();
                        } else {
                            mvFragment = new PlumberBeforeConfirmedFragment();
                        }
                        mvFragment.setArguments(mBundle);
                    } else if (mServiceData.getPanelType().equals(groupArray[2])) {
                        Bundle mBundle = new Bundle();
                        mBundle.putParcelable("data", mServiceData);
                        // Renovation requests ignore the remark and always open
                        // PanelRenovatorService.
                        mvFragment = new PanelRenovatorService();
                        mvFragment.setArguments(mBundle);
                    } else if (mServiceData.getPanelType().equals(groupArray[3])) {

                        Bundle mBundle = new Bundle();
                        mBundle.putParcelable("data", mServiceData);
                        if (!mServiceData.getRemark_pm().equals("")) {
                            mvFragment = new AfterConfirmFragment();
                        } else {
                            mvFragment = new BeforeConfirmFragment();
                        }
                        mvFragment.setArguments(mBundle);
                    } else if (mServiceData.getPanelType().equals(groupArray[4])) {
                        Bundle mBundle = new Bundle();
                        mBundle.putParcelable("data", mServiceData);
                        if (!mServiceData.getRemark_pm().equals("")) {
                            mvFragment = new HouseCleanerConfirmedFragment();
                        } else {
                            mvFragment = new HouseCleanerBeforeConfirmedFragment();
                        }
                        mvFragment.setArguments(mBundle);
                    }
                    PanelContainerActivity.mPanelContainerActivity.displayView(mvFragment);
                }
            });

        } catch (Exception e){
            e.printStackTrace();
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children are not selectable, so taps are handled only by the text view's own listener.
        return false;
    }

    /**
     * One holder type serves both group and child rows. Each kind fills only the fields its layout
     * has and leaves the others null.
     */
    public static class ViewHolder {
        public ImageView imageIndicator;
        public TextView textDisplay;
        public TextView textViewPdfClick;
        public TextView textChildName,textChildDate;
        RelativeLayout relateGroupView,relateChildView;
        View child_divider;
    }
}
