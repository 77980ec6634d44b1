/*
 * Presents two panels that let the user choose a personal or a group chat inside the hosting
 * CommunityContainerActivity. onCreateView inflates the layout, sets the host's centre title and
 * wires each panel to the host. A tap stores a header string resource id in the host's chatType
 * field, creates a fresh CommunityChatFragment, keeps it in the host's frag field and passes it to
 * displayView.
 */
package com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.ChatSection.chat;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.ChatSection.CommunityContainerActivity;
import com.james.Questmanagement.R;

public class ChatTypeSelectionFragment extends Fragment {
    ConstraintLayout personal_chat_constraint;
    ConstraintLayout group_chat_constraint;
    CommunityContainerActivity activity;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
       View chat_type_selection_layout= inflater.inflate(R.layout.chat_type_selection_layout,container,false);
        personal_chat_constraint= (ConstraintLayout) chat_type_selection_layout.findViewById(R.id.personal_chat_layout);
        group_chat_constraint= (ConstraintLayout) chat_type_selection_layout.findViewById(R.id.group_chat_layout);

        // The cast throws ClassCastException if this fragment is attached to any other activity;
        // the reference is kept so the click handlers can reach the host's fields.
        activity= (CommunityContainerActivity) getActivity();
        activity.txt_center.setText(getString(R.string.chooose_a_service));

        personal_chat_constraint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // chatType holds a string resource id, not text, and is written before displayView
                // so it is already in place when the new chat fragment is handed over.
                activity.chatType=R.string.personal_chat_header;
                activity.frag = new CommunityChatFragment();
                activity.displayView(activity.frag);
            }
        });
        group_chat_constraint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.chatType=R.string.group_chat;
                activity.frag = new CommunityChatFragment();
                activity.displayView(activity.frag);
            }
        });
        return chat_type_selection_layout;
    }
}
