/*
 * Feeds a Spinner with CallSectionPropertyData rows and shows each row's block text in the single
 * TextView of the item_text layout. The list passed in is kept by reference, and getCount, getItem
 * and getCustomView all read it directly. Because of that, changes the caller makes to the list
 * appear on the next redraw. The closed spinner view and its drop-down rows both go through
 * getCustomView, which reuses recycled views through a tag holder.
 */
package com.lanvivo.managment.DiffferentSections.security.adapters;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.lanvivo.managment.DiffferentSections.security.model.CallSectionPropertyData;
import com.james.Questmanagement.R;

import java.util.List;

public class CallSectionPropertyListApdater extends ArrayAdapter<CallSectionPropertyData> {
    private LayoutInflater layoutInflater;
    private static final int layoutID = R.layout.item_text;
    /**
     * Shared with the caller. In CallPropertySelectFragment, position 0 is a placeholder row that
     * carries only a block label.
     */
    List<CallSectionPropertyData> mBlockDetails;

    public CallSectionPropertyListApdater(Context context, List<CallSectionPropertyData> mBlockDetails) {
        // Only the layout id goes to super, so the base ArrayAdapter holds no items of its own;
        // getCount and getItem are overridden to read mBlockDetails instead.
        super(context, layoutID);
        this.mBlockDetails=mBlockDetails;
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public int getCount() {
        return mBlockDetails.size();
    }
    private View getCustomView(int position, View convertView,
                               ViewGroup parent, boolean isDropDown) {
        CallSectionPropertyData propertyData = mBlockDetails.get(position);
        ListItemHolder holder;
        // A null convertView means no recycled row is available, so one is inflated and its
        // TextView is cached in a holder tag; later rebinds then skip findViewById.
        if (convertView == null) {
            convertView = layoutInflater.inflate(layoutID, parent, false);
            holder = new ListItemHolder();
            holder.textBlockItem = (TextView) convertView.findViewById(R.id.textSpinner);
            convertView.setTag(holder);
        } else {
            holder = (ListItemHolder) convertView.getTag();
        }

        holder.textBlockItem.setText(propertyData.getBlock());
        return convertView;
    }
    @Override
    public View getDropDownView(int position, View convertView,
                                ViewGroup parent) {
        return getCustomView(position, convertView, parent, true);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position, convertView, parent, false);
    }

    @Nullable
    @Override
    public CallSectionPropertyData getItem(int position) {
        return mBlockDetails.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are simply positions, so an id follows whatever item sits at that index.
        return position;
    }

    static class ListItemHolder {
        TextView textBlockItem;
    }

}
