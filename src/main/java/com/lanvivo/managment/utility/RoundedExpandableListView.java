package com.lanvivo.managment.utility;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

import com.james.Questmanagement.R;

/**
 * The customized class for creating the expandabeList view to change the selector
 * of the exapnding View.
 */
public class RoundedExpandableListView extends ExpandableListView {
    public RoundedExpandableListView(Context context) {
        super(context);
    }

    public RoundedExpandableListView(Context context, AttributeSet as)
    {
        super(context,as);
        setGroupIndicator(getResources().getDrawable(R.drawable.expandselector));
    }
}
