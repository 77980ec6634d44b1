/*
 * Shown after an account is verified. It displays owner, ID number, block and contact from
 * preferences and hides the back icon. On submit it closes the container and opens
 * PropertyListActivity. VerificationSubmitFragment writes the owner, ID number and contact keys
 * just before switching to this screen.
 */
package com.lanvivo.managment.DiffferentSections.SectionTenant.viewproperty;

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
import com.james.Questmanagement.R;

public class VerificationConfirmFragment extends Fragment {
    TextView textContact, textSubmit, textOwner, textIdentificationNo, textBlockUnit;
    Fragment mFragment;
    Intent mIntent;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.viewpropertyconfirmdetail, container, false);
        TextView txt_center = (TextView) getActivity().findViewById(R.id.txt_center);
        txt_center.setText(getString(R.string.heading_confirm_details));
        ImageView Img_back =(ImageView)getActivity().findViewById(R.id.Img_back);
        // INVISIBLE hides the icon but keeps its space in the header, so the user cannot step back
        // to code entry.
        Img_back.setVisibility(View.INVISIBLE);
        textSubmit = (TextView) rootView.findViewById(R.id.textSubmit);
        textOwner = (TextView) rootView.findViewById(R.id.textOwner);
        textIdentificationNo = (TextView) rootView.findViewById(R.id.textIdentificationNo);
        textBlockUnit = (TextView) rootView.findViewById(R.id.textBlockUnit);
        textContact = (TextView) rootView.findViewById(R.id.textContact);

        textOwner.setText(CommonObject.preferences.getString("owner_name", ""));
        textIdentificationNo.setText(CommonObject.preferences.getString("id_number", ""));
        // The block is read from "blockSimple", not the "blockName" key used by the selection
        // screen; a missing key shows blank.
        textBlockUnit.setText(CommonObject.preferences.getString("blockSimple", ""));
        textContact.setText(CommonObject.preferences.getString("usercontact", ""));

        textSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // finish() only schedules closing, so the fragment still has its activity for the
                // start and animation calls that follow.
                ViewPropertyContainer.mViewPropertyContainer.finish();
                mIntent = new Intent(getActivity(), PropertyListActivity.class);
                startActivity(mIntent);
                getActivity().overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
            }
        });

        return rootView;
    }

}
