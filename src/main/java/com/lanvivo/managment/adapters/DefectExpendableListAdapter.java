/*
 * Backs an expandable list where each group is one string from the list passed in, and every group
 * expands to exactly one child row of three action links. Group rows show a date text and an arrow
 * that follows the expanded state. Each child link starts AddDefectContainer, with a "fragment"
 * extra naming the screen to open: "viewafter", "viewdetail" or "viewafterrepair". The map of
 * strings keyed by group label is read only through getChild. Rows are recycled through a
 * ViewHolder kept in each row's tag.
 */
package com.lanvivo.managment.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.DefectnComplaintSection.defect.AddDefectContainer;
import com.james.Questmanagement.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DefectExpendableListAdapter extends BaseExpandableListAdapter {
    private ArrayList<String> mexpandArraylist;
    /**
     * Keyed by the strings in mexpandArraylist; a group whose label has no entry in the map gives
     * null from getChild.
     */
    private HashMap<String, List<String>> mChildlist;
    private LayoutInflater inflater = null;
    private Context ctx;
    /**
     * Shared by all three child click handlers; each click overwrites it before starting the
     * activity, so it only holds the last intent launched.
     */
    Intent mIntent;

    public DefectExpendableListAdapter(Context mctx, ArrayList<String> mExpandArraylist, HashMap<String, List<String>> mChildlist) {
        this.ctx = mctx;
        this.mexpandArraylist = mExpandArraylist;
        this.mChildlist = mChildlist;
        // Obtained once from the constructor's context and reused for every group and child row.
        inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getGroupCount() {
        return mexpandArraylist.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Fixed at one, so each group expands to a single action row however many strings the map
        // holds for its label.
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return null;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Returns the group's whole string list and ignores childPosition, which matches the
        // single child row per group.
        return mChildlist.get(mexpandArraylist.get(groupPosition));
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        // IDs are plain positions that shift when the list changes, so the list view is told not
        // to treat them as stable.
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        try {
            ViewHolder mHolder;
            // A null convertView means nothing can be reused, so the row is inflated and its views
            // looked up once. Inflating with a null parent drops the layout params of the XML
            // root.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.itemdefectexpandable, null);
                mHolder = new ViewHolder();
                mHolder.txt_dateDefect = (TextView) convertView.findViewById(R.id.txt_dateDefect);
                mHolder.txt_defectName = (TextView) convertView.findViewById(R.id.txt_defectName);
                mHolder.img_Exapndarraow = (ImageView) convertView.findViewById(R.id.img_Exapndarraow);
                // The holder travels with the view, so a recycled row skips findViewById on later
                // binds.
                convertView.setTag(mHolder);
            } else {
                mHolder = (ViewHolder) convertView.getTag();
            }
            // The date text is the same literal for every group, whatever groupPosition is.
            mHolder.txt_dateDefect.setText("23/4/16");
            // The arrow is set on every bind because a recycled row may still show the arrow from
            // its previous state.
            if (isExpanded) {
                mHolder.img_Exapndarraow.setImageDrawable(ctx.getResources().getDrawable(R.drawable.uparraowexpand));
            } else {
                mHolder.img_Exapndarraow.setImageDrawable(ctx.getResources().getDrawable(R.drawable.expanddown_arrow));
            }
        } catch (Exception e) {
            // Any exception is only printed, and convertView is returned as it stands.
            e.printStackTrace();
        }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        try {
            ViewHolder mHolder;
            if (convertView == null) {
                mHolder = new ViewHolder();
                convertView = inflater.inflate(R.layout.itemchilddefectexpand, null);
                mHolder.txt_viewafterDone = (TextView) convertView.findViewById(R.id.txt_viewafterDone);
                mHolder.txt_viewDetail = (TextView) convertView.findViewById(R.id.txt_viewDetail);
                mHolder.txt_viewAfterrepair = (TextView) convertView.findViewById(R.id.txt_viewAfterrepair);
                convertView.setTag(mHolder);
            } else {
                mHolder = (ViewHolder) convertView.getTag();
            }
            // Listeners are attached again on every bind, replacing those from the row's earlier
            // use. All three clicks send the same "select" title and differ only in the "fragment"
            // value. No group data goes into the intent.
            mHolder.txt_viewafterDone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mIntent = new Intent(ctx, AddDefectContainer.class);
                    mIntent.putExtra("select", "Defect Listing Details");
                    mIntent.putExtra("fragment", "viewafter");
                    ctx.startActivity(mIntent);
                }
            });
            mHolder.txt_viewDetail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mIntent = new Intent(ctx, AddDefectContainer.class);
                    mIntent.putExtra("select", "Defect Listing Details");
                    mIntent.putExtra("fragment", "viewdetail");
                    ctx.startActivity(mIntent);
                }
            });
            mHolder.txt_viewAfterrepair.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mIntent = new Intent(ctx, AddDefectContainer.class);
                    mIntent.putExtra("select", "Defect Listing Details");
                    mIntent.putExtra("fragment", "viewafterrepair");
                    ctx.startActivity(mIntent);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children are not selectable, so taps are handled only by the three link listeners.
        return false;
    }

    /**
     * One holder type serves both row kinds. Group rows fill the date, name and arrow fields, and
     * child rows fill the three link fields.
     */
    public static class ViewHolder {
        private TextView txt_dateDefect;
        private TextView txt_defectName;

        private TextView txt_viewafterDone;
        private TextView txt_viewAfterrepair;

        private TextView txt_viewDetail;
        private ImageView img_Exapndarraow;
    }
}
