/*
 * Shows the read-only details of a confirmed job and lets the user close the screen. onCreateView
 * inflates the shared detail layout, reveals the confirmation text and the remark row, and caches
 * the text views. onStart then reads the ServiceData parcel stored under "data" in the arguments
 * and copies its fields into those views. Pressing the submit view removes this fragment through
 * whichever container activity has a non-null static instance.
 */
package com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.MoreServices.panel.panelothers;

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

public class AfterConfirmFragment extends Fragment implements View.OnClickListener {

    TextView textBlock, textContact, textDate, textServices, textPaymnet, textRemark, textExtraRemark,
            textRemarkName;
    ServiceData mServiceData;
    LinearLayout linearRemark;
    TextView textConfirm, txtSubmit;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.otherbeforeafterconfirmed, container, false);
        // The title view lives in the hosting activity's layout, not in rootView, so it is looked
        // up through getActivity() and must exist there.
        TextView mTextView = (TextView) getActivity().findViewById(R.id.txt_center);
        mTextView.setText(getString(R.string.detailText));
        linearRemark = (LinearLayout) rootView.findViewById(R.id.linearRemark);
        textConfirm = (TextView) rootView.findViewById(R.id.textConfirm);
        txtSubmit = (TextView) rootView.findViewById(R.id.txtSubmit);

        // The layout is shared with BeforeConfirmFragment, and only this fragment makes these two
        // views visible, which is what sets the confirmed screen apart.
        textConfirm.setVisibility(View.VISIBLE);
        linearRemark.setVisibility(View.VISIBLE);
        txtSubmit.setOnClickListener(this);
        textBlock = (TextView) rootView.findViewById(R.id.textBlock);
        textContact = (TextView) rootView.findViewById(R.id.textContact);
        textDate = (TextView) rootView.findViewById(R.id.textDate);
        textServices = (TextView) rootView.findViewById(R.id.textServices);
        textPaymnet = (TextView) rootView.findViewById(R.id.textPaymnet);
        textRemark = (TextView) rootView.findViewById(R.id.textRemark);
        textRemarkName = (TextView) rootView.findViewById(R.id.textRemarkName);
        textExtraRemark = (TextView) rootView.findViewById(R.id.textExtraRemark);

        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The arguments must carry a ServiceData parcel under "data". It is read on every start,
        // so the views are refilled from it each time.
        mServiceData = getArguments().getParcelable("data");
        textBlock.setText(mServiceData.getBlock());
        textContact.setText(mServiceData.getOwner_contact());
        textDate.setText(mServiceData.getDate());
        // textServices is filled from getLocation() and textPaymnet from getWeight(), not from
        // fields that match their names.
        textServices.setText(mServiceData.getLocation());
        textPaymnet.setText(mServiceData.getWeight());
        textRemark.setText(mServiceData.getRemark());
        textExtraRemark.setText(mServiceData.getRemark_pm());
        // The label is the remarks_by string with the username appended directly, and no separator
        // is added here.
        textRemarkName.setText(getString(R.string.remarks_by) + mServiceData.getUsername());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txtSubmit:
                // OthersContainerActivity is checked first, and the panel container is used only
                // when that static reference is null. If both are null, the click does nothing.
                if (OthersContainerActivity.mOthersContainerActivity != null) {
                    OthersContainerActivity.mOthersContainerActivity.removeFragment(this);
                } else if (PanelContainerActivity.mPanelContainerActivity != null) {
                    PanelContainerActivity.mPanelContainerActivity.removeFragment(this);
                }
                break;
        }
    }
}
