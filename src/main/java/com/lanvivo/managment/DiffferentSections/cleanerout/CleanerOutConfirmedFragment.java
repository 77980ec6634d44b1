/*
 * Shows a confirmed cleaner-out request read-only by reusing the moverdetail layout. The labels
 * are changed to done, slot and payment, the remark area is shown and the price area is hidden.
 * Views are bound in onCreateView, and the values are copied from the fragment arguments in
 * onStart each time the fragment becomes visible. Tapping the done label closes the whole
 * cleaner-out container.
 */
package com.lanvivo.managment.DiffferentSections.cleanerout;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.james.Questmanagement.R;

public class CleanerOutConfirmedFragment extends Fragment implements View.OnClickListener {


    TextView textBlock;
    TextView textOwnerName;
    TextView textDate;
    TextView textWeight;
    TextView textSuspect;
    TextView textLocate;
    TextView textSlotLocation;
    TextView textRemark;
    TextView textYourRemark;
    LinearLayout linearYourRemark;
    LinearLayout relativePriceLayout;
    TextView textPayment;
    TextView txtJobConfirm;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.moverdetail, container, false);
        // The title view belongs to the host activity's layout, so the host must contain
        // R.id.txt_center or this lookup returns null.
        TextView txt_center = (TextView) getActivity().findViewById(R.id.txt_center);
        txt_center.setText(getResources().getString(R.string.detailText));

        linearYourRemark = rootView.findViewById(R.id.linearYourRemark);
        relativePriceLayout = rootView.findViewById(R.id.relativePriceLayout);
        textSuspect = rootView.findViewById(R.id.textSuspect);
        txtJobConfirm = rootView.findViewById(R.id.txtJobConfirm);
        textLocate = rootView.findViewById(R.id.textLocate);
        textPayment = rootView.findViewById(R.id.textPayment);
        // textSuspect is relabelled and serves as the done button, with this fragment as its click
        // listener.
        textSuspect.setText(getString(R.string.doneText));
        textLocate.setText(getString(R.string.slotText));
        textPayment.setText(getString(R.string.paymentText));

        txtJobConfirm.setVisibility(View.VISIBLE);
        linearYourRemark.setVisibility(View.VISIBLE);
        relativePriceLayout.setVisibility(View.GONE);
        textSuspect.setOnClickListener(this);

        textBlock = rootView.findViewById(R.id.textBlock);
        textOwnerName = rootView.findViewById(R.id.textOwnerName);
        textDate = rootView.findViewById(R.id.textDate);
        textSlotLocation = rootView.findViewById(R.id.textLocation);
        textWeight = rootView.findViewById(R.id.textWeight);
        textRemark = rootView.findViewById(R.id.textRemark);
        textYourRemark = rootView.findViewById(R.id.textYourRemark);

        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();

        // Needs non-null arguments holding block, ownerContact, date, slot, pay, remark and
        // remark_pm; a missing key gives null, which the TextView shows as empty text.
        textBlock.setText(getArguments().getString("block"));
        textOwnerName.setText(getArguments().getString("ownerContact"));
        textDate.setText(getArguments().getString("date"));
        textSlotLocation.setText(getArguments().getString("slot"));
        textWeight.setText(getArguments().getString("pay"));//payment shown in the weight field
        textRemark.setText(getArguments().getString("remark"));
        textYourRemark.setText(getArguments().getString("remark_pm"));

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.textSuspect:
                //close the whole cleaner out container
                CleanerOutActivityContainer.mCleanerOutActivityContainer.clearAllFragment();
                break;
        }
    }
}
