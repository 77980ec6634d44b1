/*
 * Shows a read-only summary of one confirmed plumber booking, reusing the moverdetail layout.
 * onCreateView relabels its buttons, shows the job-confirm text and the remark row, and hides the
 * price row. onStart then fills the detail fields from the argument Bundle. The caller must supply
 * arguments under the keys block, ownerContact, date, slot, pay, remark and remark_pb. The done
 * button ends the whole plumber flow through the hosting container activity.
 */
package com.lanvivo.managment.DiffferentSections.plumberoutside;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvivo.managment.CommonObject;
import com.james.Questmanagement.R;

public class PlumberOutConfirmedFragment extends Fragment implements View.OnClickListener {
    TextView textSuspect, textLocate, textWeight, txtJobConfirm;
    TextView textPayment;
    TextView textBlock,textOwnerName,textDate,textSlotLocation,textRemark,textYourRemark;
    LinearLayout linearYourRemark,relativePriceLayout;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.moverdetail, container, false);
        // The toolbar lives in the activity's layout, so it is found through getActivity rather
        // than rootView.
        CommonObject.setToolbarForOtherSections(getActivity().findViewById(R.id.mRelativeLayout),getString(R.string.detailWord),getString(R.string.plumber));
        linearYourRemark=(LinearLayout)rootView.findViewById(R.id.linearYourRemark);
        relativePriceLayout=(LinearLayout)rootView.findViewById(R.id.relativePriceLayout);
        textSuspect = (TextView) rootView.findViewById(R.id.textSuspect);
        txtJobConfirm = (TextView) rootView.findViewById(R.id.txtJobConfirm);
        textLocate = (TextView) rootView.findViewById(R.id.textLocate);
        textPayment = (TextView) rootView.findViewById(R.id.textPayment);
        textSuspect.setText(getString(R.string.doneText));
        textLocate.setText(getString(R.string.slotText));
        textPayment.setText(getString(R.string.paymentText));
        txtJobConfirm.setVisibility(View.VISIBLE);
        linearYourRemark.setVisibility(View.VISIBLE);
        // The price row of the shared layout is hidden for plumber bookings while the "your
        // remark" row is shown.
        relativePriceLayout.setVisibility(View.GONE);
        textSuspect.setOnClickListener(this);
        textBlock=(TextView)rootView.findViewById(R.id.textBlock);
        textOwnerName=(TextView)rootView.findViewById(R.id.textOwnerName);
        textDate=(TextView)rootView.findViewById(R.id.textDate);
        textSlotLocation=(TextView)rootView.findViewById(R.id.textLocation);
        textWeight=(TextView)rootView.findViewById(R.id.textWeight);
        textRemark=(TextView)rootView.findViewById(R.id.textRemark);
        textYourRemark=(TextView)rootView.findViewById(R.id.textYourRemark);
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Fields are refilled each time the fragment starts, so returning to it shows the
        // arguments again; a missing key yields null, which displays as an empty field.
        textBlock.setText(getArguments().getString("block"));
        textOwnerName.setText(getArguments().getString("ownerContact"));
        textDate.setText(getArguments().getString("date"));
        textSlotLocation.setText(getArguments().getString("slot"));
        // The payment value from the "pay" key goes into the view with id textWeight.
        textWeight.setText(getArguments().getString("pay"));
        textRemark.setText(getArguments().getString("remark"));
        textYourRemark.setText(getArguments().getString("remark_pb"));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // textSuspect carries the done label; clicking it asks the hosting container to pop
            // every screen and finish, closing the plumber flow.
            case R.id.textSuspect:
                (PlumberOutActivityContainer.mPlumberOutActivityContainer).clearAllFragment();
                break;
            default:
        }
    }
}
