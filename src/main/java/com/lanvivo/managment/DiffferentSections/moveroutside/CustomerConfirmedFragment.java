/*
 * Shows a confirmed mover job's details taken from the fragment arguments. It reuses the mover
 * detail layout, making its confirmation label and remark section visible. The textSuspect view is
 * relabelled as done, and tapping it hands control to clearAllFragment on the
 * MoverOutsideContainer instance.
 */
package com.lanvivo.managment.DiffferentSections.moveroutside;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.james.Questmanagement.R;

public class CustomerConfirmedFragment extends Fragment implements View.OnClickListener {
	private View mView;
	TextView txtJobConfirm;
	TextView textSuspect;
	TextView textBlock;
	TextView textOwnerName;
	TextView textDate;
	TextView textLocation;
	TextView textWeight;
	TextView textPrice;
	TextView textRemark;
	TextView textYourRemark;
	LinearLayout linearYourRemark;
	private String v_id;
	
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.moverdetail, container, false);
		// The title sits in the activity's toolbar, so it is looked up through getActivity rather
		// than in the inflated layout.
		TextView txt_center = (TextView) getActivity().findViewById(R.id.txt_center);
		txt_center.setText(getString(R.string.detailText));
		linearYourRemark=(LinearLayout)rootView.findViewById(R.id.linearYourRemark);


		textSuspect = (TextView) rootView.findViewById(R.id.textSuspect);
		txtJobConfirm = (TextView) rootView.findViewById(R.id.txtJobConfirm);

		// The layout's textSuspect control is reused as the done button here, so its text is
		// replaced and the hidden confirm and remark views are switched on.
		textSuspect.setText(getString(R.string.doneText));
		txtJobConfirm.setVisibility(View.VISIBLE);
		linearYourRemark.setVisibility(View.VISIBLE);
		
		textSuspect.setOnClickListener(this);
		mView = getActivity().findViewById(R.id.mRelativeLayout);

		textBlock = (TextView) rootView.findViewById(R.id.textBlock);
		textOwnerName = (TextView) rootView.findViewById(R.id.textOwnerName);
		textDate = (TextView) rootView.findViewById(R.id.textDate);
		textLocation = (TextView) rootView.findViewById(R.id.textLocation);
		textWeight = (TextView) rootView.findViewById(R.id.textWeight);
		textPrice = (TextView) rootView.findViewById(R.id.textPrice);
		textRemark = (TextView) rootView.findViewById(R.id.textRemark);
		textYourRemark = (TextView) rootView.findViewById(R.id.textYourRemark);

		// Each value is read by key from the arguments; an absent key yields null, which the text
		// view shows as empty text.
		textBlock.setText(getArguments().getString("block"));
		textOwnerName.setText(getArguments().getString("contact"));
		textDate.setText(getArguments().getString("date"));
		textLocation.setText(getArguments().getString("location"));
		textWeight.setText(getArguments().getString("weight"));
		textPrice.setText(getArguments().getString("price"));
		textRemark.setText(getArguments().getString("remark"));
		textYourRemark.setText(getArguments().getString("yourRemark"));
		
		return rootView;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.textSuspect:
				// Only the done control has this listener, so this is the one case that acts.
				MoverOutsideContainer.mMoverOutsideContainer.clearAllFragment();
				break;
			default:
				break;
		}
	}
}
