/*
 * Shows one approved application read-only, filling the shared applicationpendingapproved layout
 * from the ApplicationData passed in the fragment arguments. The status text is coloured green and
 * the remark section is made visible with the remark field. The Done button removes the fragment
 * through the container activity.
 */
package com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.application;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.james.Questmanagement.R;

public class FragmentApprovedApplication extends Fragment {
    TextView textBlock,textNoParking,textAceCard,textApplicationFor,
            textAmount,textCarPlateNo,textDone;
    private TextView txt_contract,textRemark;
    private ApplicationData mApplicationData;
    LinearLayout linearRemark;

    public FragmentApprovedApplication() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The caller must put a Parcelable ApplicationData under the key "data" in the arguments
        // before adding the fragment; it is read once here, before onCreateView uses it.
        mApplicationData = getArguments().getParcelable("data");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.applicationpendingapproved, container, false);

        // Sets the title view that belongs to the host activity, not to this fragment's own
        // layout.
        TextView txt_center=(TextView)getActivity().findViewById(R.id.txt_center);
        txt_center.setText(getResources().getString(R.string.application));
        linearRemark=(LinearLayout)rootView.findViewById(R.id.linearRemark);
        linearRemark.setVisibility(View.VISIBLE);
        txt_contract=(TextView)rootView.findViewById(R.id.txt_contract);
        txt_contract.setTextColor(Color.GREEN);
        textBlock=(TextView)rootView.findViewById(R.id.textBlock);
        textNoParking=(TextView)rootView.findViewById(R.id.textNoParking);
        textAceCard=(TextView)rootView.findViewById(R.id.textAceCard);
        textApplicationFor=(TextView)rootView.findViewById(R.id.textApplicationFor);
        textAmount=(TextView)rootView.findViewById(R.id.textAmount);
        textCarPlateNo=(TextView)rootView.findViewById(R.id.textCarPlateNo);
        textDone=(TextView)rootView.findViewById(R.id.textDone);
        textRemark=(TextView)rootView.findViewById(R.id.textRemark);

        textRemark.setText(mApplicationData.getRemark());
        textBlock.setText(mApplicationData.getBlock());
        // The parking and card rows both show the extra field, and the car plate row below shows
        // the block.
        textNoParking.setText(mApplicationData.getExtra());
        textAceCard.setText(mApplicationData.getExtra());
        textApplicationFor.setText(mApplicationData.getType());
        textAmount.setText(mApplicationData.getAmount());
        textCarPlateNo.setText(mApplicationData.getBlock());
        textDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removal goes through the static ApplicationContainerActivity instance, so the
                // fragment has to be shown inside that activity.
                ApplicationContainerActivity.mApplicationActivity.removeFragment(FragmentApprovedApplication.this);
            }
        });
        return rootView;
    }
}
