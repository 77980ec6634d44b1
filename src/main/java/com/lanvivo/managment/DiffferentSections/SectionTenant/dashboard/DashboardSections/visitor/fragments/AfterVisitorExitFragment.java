/*
 * Shows a visitor's details after exit, with both the enter and exit sections visible, and loads
 * their times from the server. onCreate builds the loading dialog, and onCreateView binds the
 * views and the Done button. onResume reads the VisitorData passed under the "data" argument,
 * fills the fields and calls getDetail. getDetail runs loadSecurityData only when a connection is
 * available. That task posts the tenant id and v_id and writes the returned times, block and name
 * over the local values. Because the fetch sits in onResume, it repeats every time the fragment
 * resumes.
 */
package com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.visitor.fragments;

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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cc.cloudist.acplibrary.ACProgressFlower;

import com.lanvivo.managment.CommonObject;
import com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.visitor.MyVisitorListActivity;
import com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.visitor.VisitorData;
import com.james.Questmanagement.R;

import okhttp3.FormBody;

import org.json.JSONObject;

public class AfterVisitorExitFragment extends Fragment {
    private Context context;
    ImageView imageBarCode;
    LinearLayout linearExitLayout,linearEnterLayout;
    TextView textViewDone,textEnterTime,textExitTime;
    TextView textCarPlate,textBlock,textName,textIdNumber,textVisitorCount,textNoOfVisit,textDate,textVisitingTime;
    private ACProgressFlower mAcProgressFlower;
    private CommonObject mCommonObject;
    private String responseString;
    ProgressBar flowerProgress;
    private VisitorData mVisitorData;
    private View mView;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context=getActivity().getApplicationContext();
        mCommonObject=new CommonObject(context);
        // One dialog per fragment instance. It is shared by every request that onResume starts,
        // being shown in onPreExecute and dismissed in the finally block.
        mAcProgressFlower = CommonObject.loadingDialog(getActivity(), CommonObject.getStringRes(context, R.string.plz_wait_loading_text));


    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The same layout as the enter screen is inflated. Here both time sections are made
        // visible further down.
        View rootView=inflater.inflate(R.layout.visitorregisterdetail, container, false);
        imageBarCode=(ImageView)rootView.findViewById(R.id.imageBarCode);
        linearEnterLayout=(LinearLayout)rootView.findViewById(R.id.linearEnterLayout);
        linearExitLayout=(LinearLayout)rootView.findViewById(R.id.linearExitLayout);
        flowerProgress=(ProgressBar)rootView.findViewById(R.id.flowerProgress);
        flowerProgress.setVisibility(View.GONE);

        textEnterTime=(TextView)rootView.findViewById(R.id.textEnterTime);
        textExitTime=(TextView)rootView.findViewById(R.id.textExitTime);
        textViewDone=(TextView)rootView.findViewById(R.id.textViewDone);



        textBlock=(TextView)rootView.findViewById(R.id.textBlock);
        textName=(TextView)rootView.findViewById(R.id.textName);
        textIdNumber=(TextView)rootView.findViewById(R.id.textIdNumber);
        textCarPlate=(TextView)rootView.findViewById(R.id.textCarPlate);
        textVisitorCount=(TextView)rootView.findViewById(R.id.textVisitorCount);
        textNoOfVisit=(TextView)rootView.findViewById(R.id.textNoOfVisit);
        textDate=(TextView)rootView.findViewById(R.id.textDate);
        textVisitingTime=(TextView)rootView.findViewById(R.id.textVisitingTime);
        // The alert anchor is taken from the activity in onCreateView, so it is ready before
        // onResume can call getDetail.
        mView=getActivity().findViewById(R.id.mRelativeLayout);
        textNoOfVisit.setText(getResources().getString(R.string.numberOfVisitors));

        imageBarCode.setVisibility(View.GONE);
        linearEnterLayout.setVisibility(View.VISIBLE);
        linearExitLayout.setVisibility(View.VISIBLE);

        textViewDone.setText(getResources().getString(R.string.doneText));
        textViewDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removal goes through the static activity reference, not through this fragment's
                // own manager.
                MyVisitorListActivity.mMyVisitorListActivity.removeFragment(AfterVisitorExitFragment.this);
            }
        });

        return rootView;
    }
    @Override
    public void onResume() {
        super.onResume();
        // Arguments are re-read on each resume, so the fields reset to the passed values before
        // the fresh reply overwrites block and name.
        mVisitorData=getArguments().getParcelable("data");

        textBlock.setText(mVisitorData.getBlock());
        textName.setText(mVisitorData.getName());
        textIdNumber.setText(mVisitorData.getId_number());
        textVisitorCount.setText(mVisitorData.getPax());
        textDate.setText(mVisitorData.getDate());
        textVisitingTime.setText(mVisitorData.getTime());
        // Each resume starts a new request and shows the shared dialog again.
        getDetail();
    }

    /**
     * When there is no connection, this only shows an alert, and the fields keep the values just
     * set from the argument.
     */
    private void getDetail() {
        if (CommonObject.checkInternet(getActivity())) {
            loadSecurityData();
        } else {
            CommonObject.displayAlert(getActivity(), mView, CommonObject.getStringRes(context, R.string.internet_not_working), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);

        }

    }
    /**
     * The task's UI callbacks write straight into this fragment's text views, which onCreateView
     * must already have assigned.
     */
    public void loadSecurityData() {
        new AsyncTask<String, Void, String>() {

            @Override
            protected String doInBackground(String... params) {
                FormBody.Builder mBuilder = new FormBody.Builder();
                // The builder, not the built body, is what hitServerApi receives, so the build()
                // result is not needed.
                mBuilder.add("tid", CommonObject.preferences.getString("tid", ""))
                        .add("v_id",mVisitorData.getV_id()).build();
                try {

                    // On failure the exception is printed and the field is cleared, so null is
                    // returned.
                    responseString = CommonObject.hitServerApi(mBuilder, "https://api.example/management/api/security/detail.php?");
                } catch (Exception e) {
                    e.printStackTrace();
                    responseString = null;
                }
                return responseString;
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                // A null reply shows an alert, a missing key is caught below, and the dialog is
                // still dismissed.
                try {
                    if (result == null) {
                        CommonObject.displayAlert(getActivity(), mView, CommonObject.getStringRes(context, R.string.internet_not_working), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                        return;
                    }
                    Log.i("getServerLogin>>>", result);
                    JSONObject obj = new JSONObject(result);
                    String message = obj.getString("message");
                    // A message other than "success" skips every view update and shows the
                    // server's "alert" string.
                    if (message != null && message.equals("success")) {
                        // Only the exact value "no" means there are no times. With "yes" and
                        // {"enter_time":"09:15","exit_time":"12:40"}, both views show those times.
                        if(!obj.getString("timing").equals("no"))
                        {
                            JSONObject jsonObject=new JSONObject(obj.getString("time"));
                            textEnterTime.setText(jsonObject.getString("enter_time"));
                            textExitTime.setText(jsonObject.getString("exit_time"));
                        }else
                        {
                            // With no timing recorded, both views show N/A instead of keeping the
                            // layout's default text.
                            textEnterTime.setText("N/A");
                            textExitTime.setText("N/A");
                        }
                        // Only block and name come from "detail". The id number, pax, date and
                        // time stay as read from the argument.
                        JSONObject jsonObject=new JSONObject(obj.getString("detail"));
                        textBlock.setText(jsonObject.getString("block"));
                        textName.setText(jsonObject.getString("name"));

                    }
                    else {
                        // If "alert" is absent, the JSONException is caught and printed, and the
                        // finally block still closes the dialog.
                        CommonObject.displayAlert(getActivity(), mView, obj.getString("alert"), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);

                    }
                } catch (Exception e) {
                    e.printStackTrace();

                } finally {
                    mAcProgressFlower.dismiss();
                }
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                mAcProgressFlower.show();

            }
        }.execute();
    }
}
