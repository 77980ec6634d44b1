/*
 * Shows the details of one service record and lets the user close the view. The record arrives as
 * a ServiceData parcelable under the argument key "data" and is read once in onCreate.
 * onCreateView inflates the layout, sets the host activity's title and looks up each text view.
 * onStart then copies the record's fields into those views. Tapping textSuspect removes this
 * fragment through whichever container activity is currently live.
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

public class BeforeConfirmedFragment extends Fragment implements View.OnClickListener
{
   TextView textSuspect,textBlock,textOwnerName,textDate,textLocation,textWeight,textRemark,textYourRemark,
            textPrice;
    TextView txtContactOwner;
    LinearLayout  linearRemarkLayout;
    private Fragment mFragment;

    private ServiceData mServiceData;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The fragment must be created with an arguments bundle; if none was set, getArguments()
        // returns null and this line throws before any view exists.
        this.mServiceData= (ServiceData) getArguments().getParcelable("data");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.moverdetail, container, false);

        // txt_center belongs to the host activity's layout, not to this fragment, so the fragment
        // only works inside an activity whose layout has that id.
        TextView txt_center = getActivity().findViewById(R.id.txt_center);
        txt_center.setText(getResources().getString(R.string.detailText));

        textSuspect=rootView.findViewById(R.id.textSuspect);
        // The label is replaced with the done text, and the view also serves as the close control
        // registered below.
        textSuspect.setText(getResources().getString(R.string.doneText));

        textBlock=rootView.findViewById(R.id.textBlock);
        textOwnerName=rootView.findViewById(R.id.textOwnerName);
        textDate=rootView.findViewById(R.id.textDate);
        textLocation=rootView.findViewById(R.id.textLocation);
        textWeight=rootView.findViewById(R.id.textWeight);
        textRemark=rootView.findViewById(R.id.textRemark);
        textPrice=rootView.findViewById(R.id.textPrice);
        textYourRemark=rootView.findViewById(R.id.textYourRemark);
        textSuspect.setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The fields are filled here rather than in onCreateView, so they are set again each time
        // the fragment restarts; the views exist by then because onCreateView runs first.
        textBlock.setText(mServiceData.getBlock());
        textOwnerName.setText(mServiceData.getOwner_contact());
        textDate.setText(mServiceData.getDate());
        textLocation.setText(mServiceData.getLocation());
        textWeight.setText(mServiceData.getWeight());
        textRemark.setText(mServiceData.getRemark());
        textYourRemark.setText(mServiceData.getRemark_pm());
        // String concatenation puts the currency prefix before the raw value, so a price of "150"
        // shows as "RM150" and a null price shows as "RMnull".
        textPrice.setText("RM" +mServiceData.getPrice());
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
         case R.id.textSuspect:
                   // The mover container is checked first; the general panel container is used
                   // only when no mover container instance is live, and if neither is live the tap
                   // does nothing.
                   if (PanelMoverContainerActivity.mPanelMoverContainer!=null)
                       PanelMoverContainerActivity.mPanelMoverContainer.removeFragment(this);
                   else if (PanelContainerActivity.mPanelContainerActivity!=null)
                       PanelContainerActivity.mPanelContainerActivity.removeFragment(this);
                   break;
        }
    }
}
