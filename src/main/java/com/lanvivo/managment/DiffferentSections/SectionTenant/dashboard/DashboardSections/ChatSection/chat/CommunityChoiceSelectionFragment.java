/*
 * Shows the community service menu, with chat, poll voting and emergency, inside
 * CommunityContainerActivity. onCreateView inflates the layout, retitles the host and gives each
 * of the three panels a click action. Chat opens ChatTypeSelectionFragment and emergency opens
 * EmergencyContactFragment, both through the host's displayView. Poll voting only shows a short
 * toast.
 */
package com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.ChatSection.chat;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.ChatSection.CommunityContainerActivity;
import com.james.Questmanagement.R;

public class CommunityChoiceSelectionFragment extends Fragment {
    CommunityContainerActivity activity;
    ConstraintLayout constraint_chat;
    ConstraintLayout constraint_poll_voting;
    ConstraintLayout constraint_emergency;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
      View community_choice_selection_layout=  inflater.inflate(R.layout.community_choice_selection_layout,container,false);

        // getActivity is cast to the container type, so this fragment works only inside
        // CommunityContainerActivity; the field lets the click handlers use the host's
        // displayView.
        activity= (CommunityContainerActivity) getActivity();
        activity.txt_center.setText(getString(R.string.chooose_a_service));

        constraint_chat= (ConstraintLayout) community_choice_selection_layout.findViewById(R.id.constraint_chat);
        constraint_poll_voting= (ConstraintLayout) community_choice_selection_layout.findViewById(R.id.constraint_poll_voting);
        constraint_emergency= (ConstraintLayout) community_choice_selection_layout.findViewById(R.id.constraint_emergency);

        constraint_chat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap builds a new fragment instance, so nothing carries over from an earlier
                // visit to that screen.
                activity.displayView(new ChatTypeSelectionFragment());
            }
        });
        constraint_poll_voting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The host activity serves as the toast's context; no screen change happens for
                // this panel.
                Toast.makeText(activity,"Under Construction",Toast.LENGTH_SHORT).show();
            }
        });
        constraint_emergency.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.displayView(new EmergencyContactFragment());
            }
        });

        return community_choice_selection_layout;

    }
}
