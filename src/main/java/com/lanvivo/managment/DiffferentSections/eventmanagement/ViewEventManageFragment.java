/*
 * Shows one event booking's details from the fragment arguments and offers three actions: open
 * ReportFaultyFragment or AddBillFragment through the hosting ViewEventActivity, or release the
 * booking on the server. onStart fills the text views and copies the event id and a subset of
 * fields into mBundle, which onClick hands to whichever child fragment it creates. releaseBooking
 * runs an AsyncTask that posts the event id and shows a loading dialog while it runs. On a success
 * message it goes back through the activity.
 */
package com.lanvivo.managment.DiffferentSections.eventmanagement;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cc.cloudist.acplibrary.ACProgressFlower;

import com.lanvivo.managment.CommonObject;
import com.james.Questmanagement.R;

import okhttp3.FormBody;

import org.json.JSONException;
import org.json.JSONObject;

public class ViewEventManageFragment extends Fragment implements View.OnClickListener{

	TextView textSubmitDateTime;
	TextView textBlock;
	TextView textVenue;
	TextView textGuest;
	TextView textDuration;
	TextView textDateView;
	TextView textTimeView;
	TextView textSlot;
	TextView txtAddBill;
	TextView textViewRepair;
	TextView button_release;
	/**
	 * Created empty in onCreate and filled in onStart with em_id, eid, block, venue and guests; it
	 * is the argument bundle for both child fragments.
	 */
	Bundle mBundle;
	Fragment mFragment;

	/**
	 * Read from the arguments in onStart, so it is set before any click can trigger
	 * releaseBooking.
	 */
	String e_id;

	private View mView;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mBundle=new Bundle();
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.eventdetail, container, false);
		// The title text view lives in the activity's toolbar, not in this fragment's layout, so
		// it is looked up through getActivity.
		TextView txt_center=(TextView) getActivity().findViewById(R.id.txt_center);
		txt_center.setText(getString(R.string.booking_details));
		mView=getActivity().findViewById(R.id.mRelativeLayout);

		txtAddBill=(TextView)rootView.findViewById(R.id.txtAddBill);
		textViewRepair=(TextView)rootView.findViewById(R.id.textViewRepair);
		txtAddBill.setOnClickListener(this);
		textViewRepair.setOnClickListener(this);


		textSubmitDateTime=(TextView)rootView.findViewById(R.id.textSubmitDateTime);
		textBlock=(TextView)rootView.findViewById(R.id.textBlock);
		textVenue=(TextView)rootView.findViewById(R.id.textVenue);
		textGuest=(TextView)rootView.findViewById(R.id.textGuest);
		textDuration=(TextView)rootView.findViewById(R.id.textDuration);
		textDateView=(TextView)rootView.findViewById(R.id.textDateView);
		textTimeView=(TextView)rootView.findViewById(R.id.textTimeView);
		textSlot=(TextView)rootView.findViewById(R.id.textSlot);

		button_release=(TextView)rootView.findViewById(R.id.button_release);

		button_release.setVisibility(View.VISIBLE);
		button_release.setOnClickListener(this);

		return rootView;
	}
	@SuppressLint("StaticFieldLeak")
	private void releaseBooking(){
		new AsyncTask<String, String, String>() {

			ACProgressFlower dialog;
			FormBody.Builder request_body;
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				request_body=new FormBody.Builder();
				dialog=CommonObject.loadingDialog(getActivity(),getString(R.string.plz_wait_loading_text));
				dialog.show();
			}

			@Override
			protected String doInBackground(String... strings) {
				// The builder holding the eid field is what gets passed to the request helper; the
				// form built here is not kept.
				request_body.add("eid",e_id).build();
				// Stays empty if the request throws; parsing the empty string then fails in
				// onPostExecute, where the JSONException is only printed.
				String responseString = "";
				try {
					responseString = CommonObject.hitServerApi(request_body,"https://portal.example/management/api/event/release.php?");
				} catch (Exception e) {
					e.printStackTrace();
				}
				return responseString;
			}

			@Override
			protected void onPostExecute(String response) {
				super.onPostExecute(response);
				Log.i("result", "" + response);
				dialog.dismiss();
				// The task can finish after the fragment has been detached, and without an
				// activity there is nothing to show or go back from.
				if (getActivity() == null) {
					return;
				}
				try {
					JSONObject obj = new JSONObject(response);
					if(obj.getString("message").equals("success")){
						CommonObject.displayAlert(getActivity(), mView, obj.getString("alert"), 80);
						// Goes through the activity's back handling, which pops this fragment, or
						// finishes the activity when this is the only back stack entry.
						getActivity().onBackPressed();
					}else{
						CommonObject.displayAlert(getActivity(),mView,obj.getString("alert"),80);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}.execute();

	}

	@Override
	public void onStart() {
		super.onStart();

		textSubmitDateTime.setText(getArguments().getString("created"));
		textBlock.setText(getArguments().getString("block"));

		textVenue.setText(getArguments().getString("venue"));
		textGuest.setText(getArguments().getString("guests"));
		textDuration.setText(getArguments().getString("duration"));
		textSlot.setText(getArguments().getString("slot"));
		textDateView.setText(getArguments().getString("date"));
		textTimeView.setText(getArguments().getString("time"));

		e_id=getArguments().getString("eid");

		// Rewritten from the arguments on every onStart, so the bundle matches the shown event
		// each time the fragment returns to view.
		mBundle.putString("em_id",getArguments().getString("em_id"));
		mBundle.putString("eid",e_id);
		mBundle.putString("block",getArguments().getString("block"));
		mBundle.putString("venue",getArguments().getString("venue"));
		mBundle.putString("guests",getArguments().getString("guests"));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.textViewRepair:
				mFragment=new ReportFaultyFragment();
				mFragment.setArguments(mBundle);
				// Pushes the child fragment as a new back stack entry in the same container.
				ViewEventActivity.mViewEventActivity.displayView(mFragment);
				break;
			case R.id.button_release:
				releaseBooking();
				break;
			case R.id.txtAddBill:
				mFragment=new AddBillFragment();
				mFragment.setArguments(mBundle);
				ViewEventActivity.mViewEventActivity.displayView(mFragment);
				break;
			default:
				break;
		}
	}
}
