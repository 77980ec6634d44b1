/*
 * Confirms the property picked in the list by showing owner, ID number, block and contact read
 * from preferences. On submit it closes the property list, routes to the home activity for the
 * user's role, and finishes its own host. The role is the integer from SingltonApp.getLoginPos(),
 * mapped 0 to 8 onto activities in goTOIntent.
 */
package com.lanvivo.managment.DiffferentSections.SectionTenant.viewproperty;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvivo.managment.CommonObject;
import com.lanvivo.managment.DiffferentSections.Renovator.DefectContractActivity;
import com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.Dashboard;
import com.lanvivo.managment.DiffferentSections.cleanerout.CleanerOutFirstActivity;
import com.lanvivo.managment.DiffferentSections.defectofficer.DefectOfficerActivity;
import com.lanvivo.managment.DiffferentSections.eventmanagement.EventManagementActivity;
import com.lanvivo.managment.DiffferentSections.moveroutside.MoverFirstActivity;
import com.lanvivo.managment.DiffferentSections.others.OtherFirstActivity;
import com.lanvivo.managment.DiffferentSections.plumberoutside.PlumberOutFirstActivity;
import com.lanvivo.managment.DiffferentSections.security.SecurityFirstActivity;
import com.lanvivo.managment.SingltonApp;
import com.james.Questmanagement.R;

public class SelectPropertyConfirm extends Fragment {
    TextView textContact, textSubmit, textOwner, textIdentificationNo, textBlockUnit;
    Intent mIntent;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.viewpropertyconfirmdetail, container, false);

        // The title and back icon belong to the host activity's layout, so the fragment must be
        // attached when its view is created.
        TextView txt_center = (TextView) getActivity().findViewById(R.id.txt_center);
        txt_center.setText(getString(R.string.heading_confirm_details));
        ImageView view = (ImageView) getActivity().findViewById(R.id.Img_back);

        textSubmit = (TextView) rootView.findViewById(R.id.textSubmit);
        textOwner = (TextView) rootView.findViewById(R.id.textOwner);
        textIdentificationNo = (TextView) rootView.findViewById(R.id.textIdentificationNo);
        textBlockUnit = (TextView) rootView.findViewById(R.id.textBlockUnit);
        textContact = (TextView) rootView.findViewById(R.id.textContact);

        // An empty-string default shows a blank field when a key was never written.
        textOwner.setText(CommonObject.preferences.getString("owner_name", ""));
        textIdentificationNo.setText(CommonObject.preferences.getString("id_number", ""));
        // Block name comes from "blockName", which the list adapter fills from the record's block.
        textBlockUnit.setText(CommonObject.preferences.getString("blockName", ""));
        textContact.setText(CommonObject.preferences.getString("usercontact", ""));

        textSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // PropertyListActivity keeps a static reference to itself; closing it here keeps
                // the list out of the back stack after confirming.
                if(PropertyListActivity.mActivity!=null)
                {
                    PropertyListActivity.mActivity.finish();
                }

                // The host activity serves as the launch context and is finished at the end of
                // goTOIntent.
                goTOIntent(SingltonApp.getInstance().getLoginPos(),getActivity());

            }
        });

        return rootView;
    }

    /**
     * Maps a role index to its start activity, for example 3 to SecurityFirstActivity and 8 to
     * PlumberOutFirstActivity.
     */
    private void goTOIntent(int selectedpos , Context mCtx)
    {
        if (selectedpos == 0)
        {
            // For role 0, a running Dashboard is finished before a new one is started, so only one
            // dashboard stays open.
            if (Dashboard.mDashboardInstance!=null)
            {
                Dashboard.mDashboardInstance.finish();
            }
            mIntent = new Intent(mCtx, Dashboard.class);
        }
        else if (selectedpos==1)
        {
            mIntent = new Intent(mCtx, DefectOfficerActivity.class);

        }
        else if (selectedpos==2)
        {
            mIntent = new Intent(mCtx, EventManagementActivity.class);

        }
        else if (selectedpos==3)
        {
            mIntent = new Intent(mCtx, SecurityFirstActivity.class);
        }else if (selectedpos==4)
        {
            mIntent = new Intent(mCtx,MoverFirstActivity.class);
        }else if (selectedpos==5)
        {
            mIntent = new Intent(mCtx, OtherFirstActivity.class);
        }else if (selectedpos==6)
        {
            mIntent = new Intent(mCtx, DefectContractActivity.class);
        }else if (selectedpos==7)
        {
            mIntent = new Intent(mCtx, CleanerOutFirstActivity.class);
        }
        else if (selectedpos==8)
        {
            mIntent = new Intent(mCtx, PlumberOutFirstActivity.class);
        }
        // overridePendingTransition must follow startActivity directly to apply the slide
        // animation; finishing the host means Back does not return to this confirmation.
        mCtx.startActivity(mIntent);
        getActivity().overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
        getActivity().finish();


    }

}
