/*
 * Shows the intercom menu inside the visitor host activity and sends each of its two tiles to
 * another screen. onCreateView sets the host's centre title and makes this fragment the click
 * listener for both tiles. onClick then picks the next screen by the tapped view's id and hands a
 * new fragment to the host's displayView.
 */
package com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.visitor.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.visitor.MyVisitorListActivity;
import com.james.Questmanagement.R;

public class IntercomFragment extends Fragment implements View.OnClickListener {

    ConstraintLayout received_calls, make_a_call;
    MyVisitorListActivity activity;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View intercom_layout = inflater.inflate(R.layout.intercom_layout,container,false);
        // The host is cast here and kept for onClick. The cast throws ClassCastException if any
        // activity other than MyVisitorListActivity hosts this fragment.
        activity = (MyVisitorListActivity)getActivity();
        activity.txt_center.setText(getString(R.string.intercom));

        received_calls = intercom_layout.findViewById(R.id.received_calls);
        make_a_call = intercom_layout.findViewById(R.id.make_a_call);

        received_calls.setOnClickListener(this);
        make_a_call.setOnClickListener(this);

        return intercom_layout;
    }

    @Override
    public void onClick(View v) {
        // Any other view id falls through and does nothing.
        switch (v.getId()){
            case R.id.received_calls:
                Fragment frag = new ReceivedCallsFragment();
                activity.displayView(frag);
                break;
            case R.id.make_a_call:
                Fragment frag2 = new CallFragment();
                activity.displayView(frag2);
                break;
        }
    }
}
