/*
 * Shows the details of one plumber appointment that is still pending, reading a ServiceData stored
 * under the "data" argument. Views are bound in onCreateView and filled in onStart, so the
 * arguments must hold that parcelable before the fragment starts. The submit text closes the
 * screen through whichever container activity is alive, checking PlumberContainerActivity first
 * and PanelContainerActivity second.
 */
package com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.MoreServices.panel.panelplumber;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.MoreServices.panel.PanelContainerActivity;
import com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.MoreServices.panel.ServiceData;
import com.james.Questmanagement.R;

public class PlumberBeforeConfirmedFragment extends Fragment implements View.OnClickListener
{
    TextView textBlock,textContact,textDate,textSlot,textPayment,textRemark,textExtraRemark;
    ServiceData mServiceData;
    TextView txtSubmit;
    private TextView txtJobConfirm;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.plumberafterbefore, container, false);

        // The title view lives in the host activity's layout, so it is looked up through
        // getActivity().
        TextView txt_center=(TextView)getActivity().findViewById(R.id.txt_center);
        txt_center.setText(getResources().getString(R.string.detailText));

        textBlock=(TextView)rootView.findViewById(R.id.textBlock);
        textContact=(TextView)rootView.findViewById(R.id.textContact);
        textDate=(TextView)rootView.findViewById(R.id.textDate);
        textSlot=(TextView)rootView.findViewById(R.id.textSlot);
        textPayment=(TextView)rootView.findViewById(R.id.textPayment);
        textRemark=(TextView)rootView.findViewById(R.id.textRemark);
        textExtraRemark=(TextView)rootView.findViewById(R.id.textExtraRemark);
        txtSubmit=(TextView)rootView.findViewById(R.id.txtSubmit);

        txtJobConfirm=(TextView)rootView.findViewById(R.id.txtJobConfirm);
        // PlumberConfirmedFragment shares the plumberafterbefore layout. This screen makes
        // txtJobConfirm visible and replaces its text with the pending label. It does not touch
        // linearRemark, which the confirmed screen reveals.
        txtJobConfirm.setVisibility(View.VISIBLE);
        txtJobConfirm.setText(getResources().getString(R.string.pending_with_dots));

        txtSubmit=(TextView)rootView.findViewById(R.id.txtSubmit);

        txtSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // The checks run in order, so the plumber container wins when both static
                // instances are set. When neither is set, the click does nothing.
                if(PlumberContainerActivity.mPlumberContainerActivity!=null)
                PlumberContainerActivity.mPlumberContainerActivity.removeFragment(PlumberBeforeConfirmedFragment.this);
                else if(PanelContainerActivity.mPanelContainerActivity!=null)
                    PanelContainerActivity.mPanelContainerActivity.removeFragment(PlumberBeforeConfirmedFragment.this);
            }
        });

        return rootView;
    }

    @Override
    public void onStart()
    {
        super.onStart();
        // Read on every start, so the views are refilled each time the fragment becomes visible;
        // getArguments() must not be null here.
        mServiceData=getArguments().getParcelable("data");

        textBlock.setText(mServiceData.getBlock());
        textContact.setText(mServiceData.getOwner_contact());
        textDate.setText(mServiceData.getDate());
        // The slot view is filled from getLocation and the payment view from getWeight. The extra
        // remark comes from getRemark_pm.
        textSlot.setText(mServiceData.getLocation());
        textPayment.setText(mServiceData.getWeight());
        textRemark.setText(mServiceData.getRemark());
        textExtraRemark.setText(mServiceData.getRemark_pm());

    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {

        }
    }
}
