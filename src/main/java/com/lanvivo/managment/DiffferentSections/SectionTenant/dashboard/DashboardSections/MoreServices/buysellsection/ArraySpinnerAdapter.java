/*
 * Adapts a list of strings for a Spinner, drawing both the closed selection and each dropdown row
 * with the same single-TextView layout. getView and getDropDownView both go through getCustomView,
 * which inflates a row once and keeps its TextView in a holder stored as the view's tag, so
 * recycled rows skip the lookup. The list passed to the constructor, not ArrayAdapter's own
 * storage, supplies the count, the items and the row text.
 */
package com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.MoreServices.buysellsection;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.james.Questmanagement.R;

import java.util.ArrayList;
import java.util.List;

public class ArraySpinnerAdapter extends ArrayAdapter<String> {
    private static final int layoutID = R.layout.item_in_center;
    private List<String> productColorList = new ArrayList<>();
    private final LayoutInflater layoutInflater;
    public ArraySpinnerAdapter(Context context, List<String> list) {
        // The superclass gets no data, so its internal list stays empty and the overridden methods
        // below read productColorList instead.
        super(context, layoutID);
        this.productColorList = list;
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getCount() {
        if (productColorList != null) {
            return productColorList.size();
        }
        // With a null list the adapter still reports 50 rows, and getCustomView labels each with
        // its position, e.g. "7" for position 7.
        return 50;
    }

    public String getItem(int i) {
        String listItem = "";
        if (productColorList != null) {
            listItem = productColorList.get(i);
        }
        return listItem;
    }

    public View getDropDownView(int position, View cnvtView, ViewGroup prnt) {
        return getCustomView(position, cnvtView, prnt);
    }

    public View getView(int pos, View cnvtView, ViewGroup prnt) {
        return getCustomView(pos, cnvtView, prnt);
    }

    private View getCustomView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ListItemHolder listItemHolder;
        if (view == null) {
            view = layoutInflater.inflate(layoutID, parent, false);
            listItemHolder = new ListItemHolder();
            listItemHolder.textSpinner = (TextView) view.findViewById(R.id.textSpinner);
            view.setTag(listItemHolder);
        } else {
            // A recycled view carries the holder that was attached when it was first inflated
            // here.
            listItemHolder = (ListItemHolder) view.getTag();
        }

        if (productColorList != null) {
            listItemHolder.textSpinner.setText(productColorList.get(position));
        } else {
            listItemHolder.textSpinner.setText(position + "");
        }
        return view;
    }
    static class ListItemHolder {
        TextView textSpinner;
    }
}
