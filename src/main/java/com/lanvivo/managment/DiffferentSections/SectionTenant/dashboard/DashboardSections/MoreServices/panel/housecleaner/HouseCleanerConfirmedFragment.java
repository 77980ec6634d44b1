/*
 * Shows the details of a confirmed appointment in the shared detail layout, and also reveals the
 * remark section and names who wrote the remarks. Views are bound in onCreateView. onStart then
 * fills them from the ServiceData passed under the data argument key, so the arguments must be set
 * before the fragment starts. The submit button closes the screen through whichever container
 * activity currently has its static instance set.
 */
package com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.MoreServices.panel.housecleaner;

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

public class HouseCleanerConfirmedFragment extends Fragment implements View.OnClickListener {

    TextView textBlock,textContact,textDate,textSlot,textPayment,textRemark,textExtraRemark;
    TextView textRemarkPerson;
    TextView txtSubmit,txtJobConfirm;
    ServiceData mServiceData;
    LinearLayout linearRemark;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.plumberafterbefore,
                container, false);
        // Retitles the host activity's heading, which sits outside this fragment's layout.
        TextView txt_center = (TextView) getActivity().findViewById(R.id.txt_center);
        txt_center.setText(getString(R.string.detailText));
        linearRemark=(LinearLayout)rootView.findViewById(R.id.linearRemark);
        txtJobConfirm=(TextView)rootView.findViewById(R.id.txtJobConfirm);
        // Both the status text and the remark block are forced visible; the status keeps whatever
        // text the layout gives it, since nothing here sets it.
        txtJobConfirm.setVisibility(View.VISIBLE);
        linearRemark.setVisibility(View.VISIBLE);

        txtSubmit=(TextView)rootView.findViewById(R.id.txtSubmit);
        txtSubmit.setOnClickListener(this);

        textBlock=(TextView)rootView.findViewById(R.id.textBlock);
        textContact=(TextView)rootView.findViewById(R.id.textContact);
        textDate=(TextView)rootView.findViewById(R.id.textDate);
        textSlot=(TextView)rootView.findViewById(R.id.textSlot);
        textPayment=(TextView)rootView.findViewById(R.id.textPayment);
        textRemark=(TextView)rootView.findViewById(R.id.textRemark);
        textExtraRemark=(TextView)rootView.findViewById(R.id.textExtraRemark);
        textRemarkPerson=(TextView)rootView.findViewById(R.id.textRemarkPerson);




        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Fetched from the arguments on every start; without a data entry the lookup returns null
        // and the setText calls that follow throw.
        mServiceData = getArguments().getParcelable("data");
        textBlock.setText(mServiceData.getBlock());
        textContact.setText(mServiceData.getOwner_contact());
        textDate.setText(mServiceData.getDate());
        textSlot.setText(mServiceData.getLocation());
        textPayment.setText(mServiceData.getWeight());
        textRemark.setText(mServiceData.getRemark());
        textExtraRemark.setText(mServiceData.getRemark_pm());
        // The label and the username are joined with no separator. Example: a label of Remarks by:
        // and a username of x give Remarks by:x, so any spacing must come from the string
        // resource.
        textRemarkPerson.setText(getString(R.string.remarks_by)+mServiceData.getUsername());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.txtSubmit:
                // Prefers the house-cleaner container and falls back to the panel container; with
                // neither alive the click is ignored.
                if(HouseCleanerContainerActivity.mHouseCleanerContainerActivity!=null){
                    HouseCleanerContainerActivity.mHouseCleanerContainerActivity.removeFragment(this);
                }else if(PanelContainerActivity.mPanelContainerActivity!=null){
                    PanelContainerActivity.mPanelContainerActivity.removeFragment(this);
                }
                break;
        }

    }
}
