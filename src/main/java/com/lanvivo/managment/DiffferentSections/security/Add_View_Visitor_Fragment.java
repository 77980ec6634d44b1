/*
 * Visitor menu for the security section, with one button to register a visitor and one to view
 * visitors. When it builds its view, it hides the activity's logout icon and sets the header. If a
 * security notification is pending, it shows a one-button dialog and clears the pending flag and
 * message. The host must be Security_First_New_Section_Activity, whose header, back button, logout
 * icon and displayView it uses directly.
 */
package com.lanvivo.managment.DiffferentSections.security;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvivo.managment.DiffferentSections.security.new_section.VisitorAddViaSecurityFragment;
import com.lanvivo.managment.notificationutil.NotificationStrings;
import com.james.Questmanagement.R;

public class Add_View_Visitor_Fragment extends Fragment implements
        View.OnClickListener {
    /**
     * Holds the view of the most recent dialog and is replaced each time getApprovedDialog runs.
     */
    public View mView;
    TextView addVisitorCardView, viewVisitorCardView;
    Security_First_New_Section_Activity mSecurity_first_new_section_activity;
    private Intent mIntent;
    private ImageView logoutImageView;
    LayoutInflater inflater;
    AlertDialog.Builder dialogBuilder;
    AlertDialog alertDialog;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.visitor_new_section, container, false);
        addVisitorCardView = (TextView) view.findViewById(R.id.addVisitorCardView);
        viewVisitorCardView = (TextView) view.findViewById(R.id.viewVisitorCardView);
        addVisitorCardView.setOnClickListener(this);
        viewVisitorCardView.setOnClickListener(this);
        logoutImageView = (ImageView) getActivity().findViewById(R.id.logoutImageView);
        // The logout icon belongs to the host activity, so hiding it here changes the activity's
        // toolbar.
        logoutImageView.setVisibility(View.GONE);

        // Because getApprovedDialog clears the flag, a pending message appears only once, not on
        // every view rebuild.
        if (NotificationStrings.getInstance().isnotificationSecurityPending()) {
            getApprovedDialog(NotificationStrings.getInstance().getsSecurityMessage());
        }


        // This cast throws ClassCastException if the fragment sits in any other activity.
        mSecurity_first_new_section_activity = (Security_First_New_Section_Activity) getActivity();
        mSecurity_first_new_section_activity.txt_center.setText(getString(R.string.visitor));
        mSecurity_first_new_section_activity.security_back_button.setVisibility(View.VISIBLE);


        return view;
    }

    //Custom Alert Dialog
    public void getApprovedDialog(String mMessage) {

        // Display size in pixels; only the width is used below.
        int width = (getActivity().getWindowManager().getDefaultDisplay().getWidth());
        int height = (getActivity().getWindowManager().getDefaultDisplay().getHeight());
        final Animation slideAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.slide_in_appear);

        dialogBuilder = new AlertDialog.Builder(getActivity());
        inflater = getActivity().getLayoutInflater();
        mView = inflater.inflate(R.layout.dialogviewios, null);
        dialogBuilder.setView(mView);

        final TextView headingText = (TextView) mView.findViewById(R.id.headingText);
        headingText.setText(mMessage);

        final TextView textOkClick = (TextView) mView.findViewById(R.id.textOkClick);
        LinearLayout linearOption = (LinearLayout) mView.findViewById(R.id.linearOption);
        // The two-option row is hidden so OK is the only action.
        linearOption.setVisibility(View.GONE);
        textOkClick.setVisibility(View.VISIBLE);
        textOkClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // alertDialog is assigned below before show, so it is set by the time OK can be
                // tapped.
                alertDialog.cancel();
            }
        });

        alertDialog = dialogBuilder.create();
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Leaves a 20-pixel margin across the screen, e.g. 1080 wide gives a 1060-pixel dialog.
        alertDialog.getWindow().setLayout((width - 20), WindowManager.LayoutParams.WRAP_CONTENT);
        // Outside taps do nothing; OK is the only way to close the dialog.
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
        mView.setAnimation(slideAnimation);
        slideAnimation.start();
        // Clearing the flag and message after showing stops the same notice from showing again.
        NotificationStrings.getInstance().setnotificationSecurityPending(false);
        NotificationStrings.getInstance().setsSecurityMessage("");

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.addVisitorCardView:
                mSecurity_first_new_section_activity.logoutImageView.setVisibility(View.INVISIBLE);
                // Registration replaces the content inside this activity, and the header switches
                // to a fixed English title.
                mSecurity_first_new_section_activity.displayView(new VisitorAddViaSecurityFragment());
                mSecurity_first_new_section_activity.txt_center.setText("Visitor Registration");
                break;
            case R.id.viewVisitorCardView:
                mSecurity_first_new_section_activity.logoutImageView.setVisibility(View.INVISIBLE);

                // Viewing visitors opens a separate SecurityFirstActivity instead of a fragment.
                mIntent = new Intent(getActivity(), SecurityFirstActivity.class);
                startActivity(mIntent);

                break;

        }
    }
}
