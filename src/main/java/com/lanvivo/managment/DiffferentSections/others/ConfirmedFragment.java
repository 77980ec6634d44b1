/*
 * Read-only detail screen that reuses the moverdetail layout. It retitles the host toolbar,
 * relabels three header texts, shows the job-confirmed text and the remark row, and hides the
 * price row. Field values come from the fragment arguments under keys such as "block", "date" and
 * "remark_md" and are filled in onStart, so the arguments must be set before the fragment starts.
 * Tapping the relabelled done text calls clearAllFragment on the static OtherActivityContainer
 * instance, so that instance must be live while this fragment is shown.
 */
package com.lanvivo.managment.DiffferentSections.others;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.james.Questmanagement.R;

public class ConfirmedFragment extends Fragment implements View.OnClickListener{
    LinearLayout relativePriceLayout;
    TextView textBlock, textSuspect,textLocate,textPayment, textOwnerName, textDate, textSlotLocation,textWeight,textRemark,textYourRemark,txtJobConfirm;
    LinearLayout linearYourRemark;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.moverdetail, container, false);
        // The title view belongs to the host activity's toolbar, not to this fragment's layout, so
        // it is looked up through getActivity.
        TextView txt_center = (TextView)getActivity().findViewById(R.id.txt_center);
        txt_center.setText(getString(R.string.detailText));

        relativePriceLayout = (LinearLayout) rootView.findViewById(R.id.relativePriceLayout);
        linearYourRemark = (LinearLayout) rootView.findViewById(R.id.linearYourRemark);
        textSuspect = (TextView) rootView.findViewById(R.id.textSuspect);
        txtJobConfirm = (TextView) rootView.findViewById(R.id.txtJobConfirm);
        textLocate = (TextView) rootView.findViewById(R.id.textLocate);
        textPayment = (TextView) rootView.findViewById(R.id.textPayment);
        // Overwrites the layout's own labels so the shared moverdetail layout reads as a confirmed
        // job.
        textSuspect.setText(getString(R.string.doneText));
        textLocate.setText(getString(R.string.servicesText));
        textPayment.setText(getString(R.string.paymentText));
        txtJobConfirm.setVisibility(View.VISIBLE);
        linearYourRemark.setVisibility(View.VISIBLE);
        // GONE rather than INVISIBLE, so the price row also takes up no space.
        relativePriceLayout.setVisibility(View.GONE);
        textSuspect.setOnClickListener(this);
        textBlock = (TextView) rootView.findViewById(R.id.textBlock);
        textOwnerName = (TextView) rootView.findViewById(R.id.textOwnerName);
        textDate = (TextView) rootView.findViewById(R.id.textDate);
        textSlotLocation = (TextView) rootView.findViewById(R.id.textLocation);
        textWeight = (TextView) rootView.findViewById(R.id.textWeight);
        textRemark = (TextView) rootView.findViewById(R.id.textRemark);
        textYourRemark = (TextView) rootView.findViewById(R.id.textYourRemark);



        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Refilled on every start from getArguments, which must not be null; note that the "pay"
        // value is shown in textWeight.
        textBlock.setText(getArguments().getString("block"));
        textOwnerName.setText(getArguments().getString("ownerContact"));
        textDate.setText(getArguments().getString("date"));
        textSlotLocation.setText(getArguments().getString("slot"));
        textWeight.setText(getArguments().getString("pay"));
        textRemark.setText(getArguments().getString("remark"));
        textYourRemark.setText(getArguments().getString("remark_md"));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Only the done text has this listener, so this is the single case; it closes the
            // whole section rather than popping one fragment.
            case R.id.textSuspect:
                OtherActivityContainer.mOtherActivityContainer.clearAllFragment();
                break;
        }
    }
}
