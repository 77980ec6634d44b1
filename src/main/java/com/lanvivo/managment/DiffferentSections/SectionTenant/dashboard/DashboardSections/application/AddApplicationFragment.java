/*
 * Shows a form for filing a new application. On each start it posts the stored block ID to the
 * server, parses the returned application types into AddAppData entries and fills a spinner with
 * their type strings. Picking a type updates the footer wording and shows or hides the remark box,
 * depending on whether that type's extra is empty. Tapping done checks connectivity and that a
 * type was recorded, then posts tenant, block, type and remark. On success the form closes itself
 * through the container activity's static instance. Both requests run on AsyncTasks that share one
 * progress dialog, while displayView indexes the addAppList field by spinner position.
 */
package com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.application;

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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import cc.cloudist.acplibrary.ACProgressFlower;

import com.lanvivo.managment.CommonObject;
import com.james.Questmanagement.R;

import java.util.ArrayList;

import okhttp3.FormBody;

import org.json.JSONArray;
import org.json.JSONObject;

public class AddApplicationFragment extends Fragment {

    private View mView;
    private TextView txtFooter;
    TextView textCancel,textDone,textBlock,textViewRepair;
    private TextView txt_remark;
    private Context context;
    LinearLayout remarkLinear;
    EditText editRemark;
    private CommonObject mCommonObject;
    /**
     * Shared by both background tasks; each overwrites it with the latest server reply and returns
     * it to its onPostExecute.
     */
    private String responseString;
    private JSONArray mJsonArray;
    private FormBody.Builder mBuilder;
    ImageView imageAraowvenue,imageAraowNo;
    /**
     * sPaymentType holds the selected type string and stays empty until the spinner reports a
     * selection, which addChecking treats as nothing chosen; sRemark is posted as the remark
     * field.
     */
    private String sPaymentType = "", sRemark = "";
    ArrayList<String> mStaffArrayList;
    ArrayAdapter mArrayAdapter;
    Spinner appTypeSpinner;
    String[] appTypeArray;
    Fragment mFragment;
    /**
     * Rebuilt on every list fetch; spinner positions index straight into it, so its order must
     * match appTypeArray.
     */
    private ArrayList<AddAppData> addAppList;
    private ACProgressFlower mAcProgressFlower;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mStaffArrayList = new ArrayList<>();
        context = getActivity();
        // Built once per fragment instance; onPreExecute of either task shows this same dialog and
        // onPostExecute dismisses it.
        mAcProgressFlower=CommonObject.loadingDialog(getActivity(),getResources().getString(R.string.plz_wait_loading_text));

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.applicationtype, container, false);
        // The title and back views belong to the host activity's layout, not this fragment's view,
        // so they are looked up through getActivity().
        TextView txt_center = (TextView) getActivity().findViewById(R.id.txt_center);
        textCancel = (TextView)rootView.findViewById(R.id.textCancel);
        mCommonObject=new CommonObject(getActivity().getApplicationContext());
        textBlock = (TextView)rootView.findViewById(R.id.textBlock);
        txt_remark = (TextView)rootView.findViewById(R.id.txt_remark);
        txtFooter = (TextView)rootView.findViewById(R.id.txtFooter);
        textDone = (TextView)rootView.findViewById(R.id.textDone);
        remarkLinear = (LinearLayout) rootView.findViewById(R.id.remarkLinear);
        appTypeSpinner = (Spinner) rootView.findViewById(R.id.appTypeSpinner);
        final ImageView Img_back=(ImageView)getActivity().findViewById(R.id.Img_back);
        txt_center.setText(getResources().getString(R.string.application));
        imageAraowvenue = (ImageView)rootView.findViewById(R.id.imageAraowvenue);
        mView = getActivity().findViewById(R.id.mRelativeLayout);

        editRemark = (EditText) rootView.findViewById(R.id.editRemark);
        // Tapping the activity's title closes this form by removing the fragment and popping its
        // back-stack entry.
        txt_center.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ApplicationContainerActivity.mApplicationActivity.removeFragment(AddApplicationFragment.this);

            }
        });
        textDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                addChecking();
            }
        });

        // The spinner is disabled below, so touching it directly does nothing; this arrow opens
        // its dropdown through performClick instead.
        imageAraowvenue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                appTypeSpinner.performClick();

            }
        });
        appTypeSpinner.setEnabled(false);
        imageAraowNo = (ImageView)rootView.findViewById(R.id.imageAraowNo);
        // Cancel reuses the activity's back image handler, which either pops the back stack or
        // finishes the activity.
        textCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Img_back.performClick();
            }
        });
        return rootView;
    }


    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so returning to this screen refreshes the block label and fetches
        // the type list again.
        textBlock.setText(CommonObject.preferences.getString("blockName", ""));
        fetctData();
    }

    private void fetctData() {
        // Without connectivity no request is made, and the spinner keeps whatever adapter it
        // already had, or none on first start.
        if (CommonObject.checkInternet(getActivity())) {
            applicationList(getActivity(), mAcProgressFlower);
        } else {
            CommonObject.displayAlert(getActivity(), mView, CommonObject.getStringRes(context, R.string.internet_not_working), Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);

        }
    }

    @SuppressLint("StaticFieldLeak")
    public void applicationList(final Context ctx, final Object parameters) {
        AsyncTask<String, Void, String> asyncTask = new AsyncTask<String, Void, String>() {
            @Override
            protected String doInBackground(String... params) {
                // The posted form carries only the block ID; an empty string is sent when no
                // blockID preference is stored.
                FormBody.Builder mBuilder = new FormBody.Builder();
                mBuilder
                        .add("b_id", CommonObject.preferences.getString("blockID", ""))
                        .build();
                try {
                    responseString = CommonObject.hitServerApi(mBuilder, "https://tenantportal.example/management/api/tenant/application_types.php");
                } catch (Exception e) {
                    e.printStackTrace();

                }
                return responseString;
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                try {
                    // A fresh list is made before parsing. A non-success message still reaches
                    // setAdapter with this empty list, which clears the spinner. A parse exception
                    // skips setAdapter and only dismisses the dialog.
                    addAppList = new ArrayList<>();
                    Log.i("getServerLogin>>>", result);
                    JSONObject obj = new JSONObject(result);
                    String message = obj.getString("message");
                    // Only the exact message "success" is accepted; any other value shows the
                    // server's alert text unchanged.
                    if (message != null && message.equals("success")) {
                        mJsonArray = obj.getJSONArray("type");
                        if (mJsonArray.length() != 0) {
                            for (int i = 0; i < mJsonArray.length(); i++) {
                                JSONObject mj0bj = mJsonArray.getJSONObject(i);
                                // Every entry must carry all five keys; getString throws on a
                                // missing key, which stops the loop and lands in the catch below.
                                addAppList.add(new AddAppData(
                                        mj0bj.getString("sr"),
                                        mj0bj.getString("type"),
                                        mj0bj.getString("extra"),
                                        mj0bj.getString("wording"),
                                        mj0bj.getString("created")));
                            }
                        }
                    } else {
                        CommonObject.displayAlert(ctx, mView, obj.getString("alert"), Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
                    }

                    mAcProgressFlower.dismiss();
                    setAdapter(addAppList);
                } catch (Exception e) {
                    e.printStackTrace();
                    mAcProgressFlower.dismiss();
                }
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                mAcProgressFlower.show();
            }
        };
        asyncTask.execute();
    }

    private void setAdapter(final ArrayList<AddAppData> addAppList) {
        // Example: three entries produce a three-element array of their type strings, so spinner
        // position 1 maps to addAppList.get(1).
        appTypeArray = new String[addAppList.size()];
        for (int i = 0; i < addAppList.size(); i++) {
            appTypeArray[i] = addAppList.get(i).getType();
        }


        mArrayAdapter = new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_dropdown_item, appTypeArray);
        appTypeSpinner.setAdapter(mArrayAdapter);
        // Each selection updates the footer and remark box and records the type string that
        // addApplication later posts.
        appTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                displayView(position);
                sPaymentType = parent.getItemAtPosition(position).toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // The first entry's wording is shown at once; with an empty list this is skipped, because
        // get(0) would throw.
        if (addAppList.size() > 0) {
            displayView(0);
        }
    }

    /**
     * Reads the field addAppList, not setAdapter's argument; both are the same list, since
     * onPostExecute passes the field.
     */
    private void displayView(int i) {
        txtFooter.setText(addAppList.get(i).getWording());
        if (addAppList.get(i).getExtra().equalsIgnoreCase("")) {
            // INVISIBLE rather than GONE keeps the remark area's space in the layout when a type
            // has no extra.
            remarkLinear.setVisibility(View.INVISIBLE);
        } else {
            remarkLinear.setVisibility(View.VISIBLE);
        }
    }
    public void addChecking() {
        if (CommonObject.checkInternet(getActivity())) {


            // Only checks that some type string was recorded; the remark text is not checked.
            if (sPaymentType.equals("")) {
                CommonObject.displayAlert(getActivity(), mView, getResources().getString(R.string.plz_select_payment_type), Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
            } else  {
                addApplication();
            }

        } else {
            CommonObject.displayAlert(getActivity(), mView, CommonObject.getStringRes(context, R.string.internet_not_working), Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);

        }
    }

    @SuppressLint("StaticFieldLeak")
    public void addApplication() {
        AsyncTask<String, Void, String> asyncLogin = new AsyncTask<String, Void, String>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                mAcProgressFlower.show();
                // The remark is read here on the UI thread, before doInBackground builds the form,
                // and only when the chosen type shows the remark box.
                if (remarkLinear.getVisibility()== View.VISIBLE){
                    sRemark = editRemark.getText().toString().trim();
                }
            }

            @Override
            protected String doInBackground(String... params) {
                mBuilder = new FormBody.Builder();
                // extra is always posted empty; block name and block ID come from the same
                // preferences that onStart and applicationList read.
                mBuilder
                        .add("tid", CommonObject.preferences.getString("tid", ""))
                        .add("block", CommonObject.preferences.getString("blockName", ""))
                        .add("b_id", CommonObject.preferences.getString("blockID",""))
                        .add("type",sPaymentType)
                        .add("extra","")
                        .add("remark", sRemark).build();

                responseString = CommonObject.hitServerApi(mBuilder,"https://tenantportal.example/management/api/tenant/application_create.php?");
                return responseString;
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                Log.i("getServerLogin>>>", result);
                try {
                    JSONObject obj = new JSONObject(result);
                    String message = obj.getString("message");
                    // On success a confirmation is shown and the form closes through the container
                    // activity's removeFragment.
                    if (message != null && message.equals("success")) {
                        CommonObject.displayAlert(getActivity(), mView, getString(R.string.alert_application_sent), Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
                        ApplicationContainerActivity.mApplicationActivity.removeFragment(AddApplicationFragment.this);
                    }
                    else{
                        // The server's alert text is matched exactly, including case and the
                        // trailing period, to pick a localized message; any other text falls to
                        // the generic error. A missing alert key throws and is caught below.
                        switch (obj.getString("alert")) {
                            case "You have reached Max limit for today.": {
                                CommonObject.displayAlert(getActivity(), mView, getString(R.string.alert_you_have_reached_max_limit_for_today), Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
                                break;
                            }case "You are banned for submitting by Admin.": {
                                CommonObject.displayAlert(getActivity(), mView, getString(R.string.alert_you_are_banned_by_admin), Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
                                break;
                            }
                            default: {
                                CommonObject.displayAlert(getActivity(), mView, getString(R.string.error_occured), Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Dismissed after the try, so the dialog closes whether parsing succeeded or
                // threw.
                mAcProgressFlower.dismiss();
            }
        };
        asyncLogin.execute();
    }


}
