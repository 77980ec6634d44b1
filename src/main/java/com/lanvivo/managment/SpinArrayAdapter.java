/*
 * Spinner adapter that shows each string of a caller's list in an item_signin_spinner row and uses
 * the same row for the closed spinner and its drop-down. getCount and getItem read that list
 * directly, not the base ArrayAdapter's storage. getCustomView reuses rows through a holder stored
 * in each view's tag.
 */
package com.lanvivo.managment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.james.Questmanagement.R;

import java.util.ArrayList;
import java.util.List;

public class SpinArrayAdapter extends ArrayAdapter<String> {
    private static final int layoutID = R.layout.item_signin_spinner;
    private final LayoutInflater layoutInflater;
    /**
     * The constructor replaces this with its argument, kept by reference, so later changes to the
     * caller's list are seen by getCount and getItem.
     */
    private List<String> productColorList = new ArrayList<>();

    public SpinArrayAdapter(Context context, List<String> productColorList) {
        // The base adapter is given no objects, so its own list stays empty.
        super(context, layoutID);
        this.productColorList = productColorList;
        this.layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return productColorList.size();
    }

    @Override
    public String getItem(int position) {
        return productColorList.get(position);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position, convertView, parent);

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }

    private View getCustomView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        ListItemHolder holder;
        // A null convertView means there is no row to recycle; a recycled row already carries its
        // holder as its tag.
        if (v == null) {
            v = layoutInflater.inflate(R.layout.item_signin_spinner, parent, false);
            holder = new ListItemHolder();
            holder.textSpinner = (TextView) v.findViewById(R.id.textSpinner);
            v.setTag(holder);
        } else {
            holder = (ListItemHolder) v.getTag();
        }
        holder.textSpinner.setText(productColorList.get(position));
        return v;
    }

    static class ListItemHolder {
        TextView textSpinner;
    }
}
