/*
 * Collects a bill amount and remark for one event and posts them to the server. The event's ids
 * and its block, venue and guest labels come from the fragment arguments. Tapping Done checks
 * connectivity and a non-blank amount, then loadAllData runs an AsyncTask: onPreExecute copies the
 * inputs into fields on the main thread, doInBackground sends them as form fields, and
 * onPostExecute reads the JSON reply and returns to the previous screen on success. Every request
 * shares the loading dialog made in onCreate.
 */
package com.lanvivo.managment.DiffferentSections.eventmanagement;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import cc.cloudist.acplibrary.ACProgressFlower;

import com.lanvivo.managment.CommonObject;
import com.james.Questmanagement.R;

import okhttp3.FormBody;

import org.json.JSONArray;
import org.json.JSONObject;

public class AddBillFragment extends Fragment {
    EditText editAmount;
    EditText editRemark;

    private ACProgressFlower mProgressFlower;
    private FormBody.Builder builder;
    private JSONArray mJsonArray;
    private TextView textBlock, textVenue, textGuest;
    /**
     * sBillAmount and sRemark are filled only in onPreExecute, which runs before doInBackground
     * reads them; em_id and sEID come from the arguments.
     */
    private String em_id, sBillAmount, sRemark, sEID;
    private String responseString;
    private Context context;
    private View mView;
    TextView textDone;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView;
        rootView = inflater.inflate(R.layout.addbill, container, false);


        // These views belong to the host activity's layout, so the activity must provide
        // txt_center and mRelativeLayout, or setText and the alerts have nothing to attach to.
        TextView txt_center = (TextView) getActivity().findViewById(R.id.txt_center);

        mView = getActivity().findViewById(R.id.mRelativeLayout);

        editAmount = (EditText) rootView.findViewById(R.id.editAmount);
        editRemark = (EditText) rootView.findViewById(R.id.editRemark);
        textDone = (TextView) rootView.findViewById(R.id.textDone);

        txt_center.setText(getString(R.string.addBillText));

        // getArguments() must be non-null and carry eid and em_id; both are sent unchanged with
        // the bill.
        sEID = getArguments().getString("eid");
        em_id = getArguments().getString("em_id");

        textBlock = (TextView) rootView.findViewById(R.id.textBlock);
        textVenue = (TextView) rootView.findViewById(R.id.textVenue);
        textGuest = (TextView) rootView.findViewById(R.id.textGuest);

        // The application context is used for string lookups and for the alert after a failed
        // request.
        context = getActivity().getApplicationContext();

        textBlock.setText(getArguments().getString("block"));
        textVenue.setText(getArguments().getString("venue"));
        textGuest.setText(getArguments().getString("guests"));

        textDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(CommonObject.checkInternet(getActivity())){
                    // Trimming first means input of only spaces counts as empty, so it shows the
                    // alert instead of sending.
                    if (editAmount.getText().toString().trim().length() <= 0) {
                        CommonObject.displayAlert(getActivity(), mView, "Please Enter Amount", Gravity.TOP);
                    } else {
                        loadAllData();
                    }

                }else {
                    CommonObject.displayAlert(getActivity(), mView, CommonObject.getStringRes(context, R.string.internet_not_working), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                }


            }
        });

        return rootView;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // onCreate runs before onCreateView, so the dialog exists before any Done tap can reach
        // loadAllData.
        mProgressFlower = CommonObject.loadingDialog(getActivity(), getResources().getString(R.string.plz_wait_loading_text));

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @SuppressLint("StaticFieldLeak")
    public void loadAllData() {
        new AsyncTask<String, Void, String>() {
            @Override
            protected String doInBackground(String... params) {
                // A fresh builder per request keeps fields from an earlier tap out of this one;
                // the result of build() is discarded, and hitServerApi receives the builder
                // itself.
                builder = new FormBody.Builder();
                builder.add("em_id", em_id)
                        .add("eid", sEID)
                        .add("bill_amount", sBillAmount)
                        .add("bill_remark", sRemark)
                        .build();

                try {
                    responseString = CommonObject.hitServerApi(builder, "https://events.example/management/api/event/bill.php?");
                } catch (Exception e) {
                    e.printStackTrace();
                    // A null return tells onPostExecute that the request failed, and it reports
                    // this as a connectivity problem.
                    responseString = null;
                }
                return responseString;

            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                mProgressFlower.show();

                // The text is read here on the main thread because views must not be touched from
                // doInBackground.
                sBillAmount = editAmount.getText().toString().trim();
                sRemark = editRemark.getText().toString().trim();

            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                if (result == null) {
                    CommonObject.displayAlert(context, mView, CommonObject.getStringRes(context, R.string.internet_not_working), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                    mProgressFlower.dismiss();
                    return;
                }
                try {
                    Log.i("getfixedimage>>>", result);
                    JSONObject obj = new JSONObject(result);
                    String message = obj.getString("message");
                    // Only the exact string success counts; any other message shows the server's
                    // alert text and keeps the form open.
                    if (message != null && message.equals("success")) {

                        // The alert after popping still has an anchor because mView comes from the
                        // activity, not from this fragment's layout.
                        getActivity().getSupportFragmentManager().popBackStack();

                        CommonObject.displayAlert(getActivity(), mView, obj.getString("alert"), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                    } else {
                        CommonObject.displayAlert(getActivity(), mView, obj.getString("alert"), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                    }
                    mProgressFlower.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                    mProgressFlower.dismiss();
                }
            }
        }.execute();
    }


}
