/*
 * Shows the details of one confirmed moving service and lets the user close the screen. The
 * ServiceData arrives in the fragment's arguments under the key data and is read in onCreate.
 * onCreateView binds the detail layout, relabels its action button as done, and shows the
 * job-confirmed label and the user's own remark. onStart copies the service fields into the views.
 * Tapping the action button removes this fragment through whichever container activity holds a
 * static instance.
 */
package com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.MoreServices.panel.panelmover;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.MoreServices.panel.PanelContainerActivity;
import com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.MoreServices.panel.ServiceData;
import com.james.Questmanagement.R;

public class AfterConfirmedFragment extends Fragment  implements View.OnClickListener{



            TextView textSuspect;
            TextView textBlock;
            TextView textOwnerName,textDate,textLocation,textWeight,textRemark,textPrice;
            TextView textYourRemark,txtJobConfirm;
            LinearLayout linearYourRemark;


    private ServiceData mServiceData;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Callers must pass arguments holding a ServiceData under data, because onStart uses it
        // without a null check.
        mServiceData = getArguments().getParcelable("data");

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.moverdetail,container,false);

        TextView txt_center = (TextView) getActivity().findViewById(R.id.txt_center);
        // The title lives in the host activity's layout, outside this fragment's view.
        txt_center.setText(getResources().getString(R.string.detailText));




        linearYourRemark = (LinearLayout) rootView.findViewById(R.id.linearYourRemark);
        textSuspect = (TextView) rootView.findViewById(R.id.textSuspect);
        txtJobConfirm = (TextView) rootView.findViewById(R.id.txtJobConfirm);
        // The shared detail layout is repurposed here: the textSuspect button now reads done, and
        // the job-confirmed label and remark section are made visible.
        textSuspect.setText(getResources().getString(R.string.doneText));
        txtJobConfirm.setVisibility(View.VISIBLE);
        linearYourRemark.setVisibility(View.VISIBLE);

        textSuspect.setOnClickListener(this);
        textBlock= (TextView) rootView.findViewById(R.id.textBlock);
        textOwnerName= (TextView) rootView.findViewById(R.id.textOwnerName);
        textDate= (TextView) rootView.findViewById(R.id.textDate);
        textLocation= (TextView) rootView.findViewById(R.id.textLocation);
        textWeight= (TextView) rootView.findViewById(R.id.textWeight);
        textRemark= (TextView) rootView.findViewById(R.id.textRemark);
        textPrice= (TextView) rootView.findViewById(R.id.textPrice);
        textYourRemark= (TextView) rootView.findViewById(R.id.textYourRemark);

        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Filled in onStart rather than onCreateView, so the views are set again from the same
        // ServiceData each time the fragment starts.
        textBlock.setText(mServiceData.getBlock());
        textOwnerName.setText(mServiceData.getOwner_contact());
        textDate.setText(mServiceData.getDate());
        textLocation.setText(mServiceData.getLocation());
        textWeight.setText(mServiceData.getWeight());
        textRemark.setText(mServiceData.getRemark());
        textYourRemark.setText(mServiceData.getRemark_pm());
        // The price gets the prefix RM, so a price of 150 displays as RM150.
        textPrice.setText("RM"+mServiceData.getPrice());
    }

    @Override
    public void onClick(View v) {
        int id=v.getId();

        switch (id){

            case R.id.textSuspect:
                // The mover container is checked first, and the general panel container is used
                // only when that one is null. If neither exists, the tap does nothing.
                if (PanelMoverContainerActivity.mPanelMoverContainer != null)
                {
                    PanelMoverContainerActivity.mPanelMoverContainer.removeFragment(this);
                } else if(PanelContainerActivity.mPanelContainerActivity != null) {

                    PanelContainerActivity.mPanelContainerActivity.removeFragment(this);
                }
                break;

        }
    }
}
