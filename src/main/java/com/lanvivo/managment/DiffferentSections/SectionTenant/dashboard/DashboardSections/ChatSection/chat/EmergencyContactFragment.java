/*
 * Offers three emergency call panels, each of which asks for confirmation before dialing. Each
 * panel passes the same number string and a different display name from resources to
 * showConfirmationDialog. That method builds a custom dialog and stores the created AlertDialog in
 * a field that its button listeners cancel. On confirm it tries a direct ACTION_CALL and falls
 * back to opening the dialer when a SecurityException is thrown.
 */
package com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.ChatSection.chat;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.ChatSection.CommunityContainerActivity;
import com.james.Questmanagement.R;

public class EmergencyContactFragment extends Fragment {
    CommunityContainerActivity activity;
    ConstraintLayout constraint_call_police;
    ConstraintLayout constraint_call_ambulance;
    ConstraintLayout constraint_call_fire_dept;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
       View emergency_contact_layout= inflater.inflate(R.layout.emergency_contact_layout,container,false);

        activity= (CommunityContainerActivity) getActivity();
        activity.txt_center.setText(getString(R.string.chooose_a_service));

        constraint_call_police= (ConstraintLayout) emergency_contact_layout.findViewById(R.id.constraint_call_police) ;
        constraint_call_ambulance= (ConstraintLayout) emergency_contact_layout.findViewById(R.id.constraint_call_ambulance) ;
        constraint_call_fire_dept= (ConstraintLayout) emergency_contact_layout.findViewById(R.id.constraint_call_fire_dept) ;

        constraint_call_police.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the display name differs between the three panels; the number string is
                // identical for all of them.
                showConfirmationDialog((AppCompatActivity) getActivity(),"1000",getString(R.string.police));
            }
        });
        constraint_call_ambulance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showConfirmationDialog((AppCompatActivity) getActivity(),"1000",getString(R.string.ambulance));
            }
        });
        constraint_call_fire_dept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showConfirmationDialog((AppCompatActivity) getActivity(),"1000",getString(R.string.fire_department));
            }
        });
        return emergency_contact_layout;

    }
    /**
     * Reassigned on every showConfirmationDialog call, so the button listeners always act on the
     * most recently created dialog.
     */
    private android.support.v7.app.AlertDialog alertDialog;
    /**
     * contactNumber becomes the tel URI of the call intent, and contactName is shown only in the
     * heading text.
     */
    public void showConfirmationDialog(final AppCompatActivity appCompatActivity, final String contactNumber, String contactName) {
        // initialize width and height
        int width = appCompatActivity.getWindowManager().getDefaultDisplay().getWidth();
        // The display width is used below to size the dialog window; the height is read but not
        // used.
        int height = appCompatActivity.getWindowManager().getDefaultDisplay().getHeight();

        // setting a AlertDialog
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(appCompatActivity);

        // set the custom dialog components
        View dialogView=null;

            // Inflated with a null root, so the dialog's size comes from the explicit setLayout
            // call below rather than from the layout's root parameters.
            dialogView = appCompatActivity.getLayoutInflater().inflate(R.layout.dialogviewios, null);


        TextView textYesClick = (TextView) dialogView.findViewById(R.id.textYesClick);
        TextView textNoClick = (TextView) dialogView.findViewById(R.id.textNoClick);
        TextView headingText = (TextView) dialogView.findViewById(R.id.headingText);

        textYesClick.setText(getString(R.string.call));
        textNoClick.setText(getString(R.string.cancel));
        // The heading joins two strings with a space, for example the are_you_sure_to_call text, a
        // space, and then the police name.
        headingText.setText(getString(R.string.are_you_sure_to_call) + " " + contactName);
        dialogBuilder.setView(dialogView);

        textNoClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // alertDialog is read when the click happens, not when the listener is made, and
                // by then it has been assigned by dialogBuilder.create below.
                alertDialog.cancel();
            }
        });

        textYesClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.cancel();
                Intent call_intent=new Intent(Intent.ACTION_CALL);
                // The same URI data is reused by the fallback intent, so both paths target the
                // same number.
                call_intent.setData(Uri.parse("tel: "+contactNumber));
                Log.i("call_uri",""+Uri.parse("tel: "+contactNumber));
                try {
                    startActivity(call_intent);
                } catch (SecurityException e) {
                    // ACTION_DIAL needs no call permission; it opens the dialer with the number
                    // filled in and lets the user place the call.
                    startActivity(new Intent(Intent.ACTION_DIAL, call_intent.getData()));
                }

            }
        });

        // create and show
        // the alert dialog
        alertDialog = dialogBuilder.create();

        // The transparent window background lets the custom layout's own background show instead
        // of the default dialog frame.
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The window width is the display width minus 30 pixels: on a 1080-pixel-wide display it
        // is 1050. The height wraps the content.
        alertDialog.getWindow().setLayout(width - 30, WindowManager.LayoutParams.WRAP_CONTENT);
        alertDialog.show();
    }
}
