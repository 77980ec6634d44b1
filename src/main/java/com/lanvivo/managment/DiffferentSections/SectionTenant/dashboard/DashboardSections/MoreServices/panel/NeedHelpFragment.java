/*
 * Inflates the help screen, sets the host activity's shared title to "Need Help", and fills the
 * help text view from the stored preference, rendered as HTML.
 */
package com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.MoreServices.panel;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvivo.managment.CommonObject;
import com.james.Questmanagement.R;

/**
 * Shows the help text that the ads reply saved under the "help" preference.
 */
public class NeedHelpFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.need_help_layout, container, false);
        // The title view belongs to the host activity's layout, not to rootView, so it is looked
        // up through getActivity().
        TextView mTextview = (TextView) getActivity().findViewById(R.id.txt_center);
        mTextview.setText("Need Help");

        TextView textHelp = (TextView) rootView.findViewById(R.id.textHelp);
        // A missing "help" key falls back to "", which leaves the help text empty.
        textHelp.setText(Html.fromHtml(CommonObject.preferences.getString("help", "")));
        return rootView;
    }
}
