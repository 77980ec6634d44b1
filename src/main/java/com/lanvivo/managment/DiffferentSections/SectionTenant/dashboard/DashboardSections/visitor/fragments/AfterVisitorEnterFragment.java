/*
 * Shows one visitor's registration details, using the VisitorData passed under the "data"
 * argument, and then refreshes them from the server. onCreate builds the loading dialog, and
 * onCreateView fills the views from the argument before calling getDetail. getDetail starts
 * loadSecurityData only when a connection is available. That task shows the dialog, posts the
 * tenant id and the visitor's v_id, and on a "success" reply writes the enter and exit times plus
 * the server's block and name over the local values. The Done button asks the activity's static
 * instance to remove this fragment.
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

public class AfterVisitorEnterFragment extends Fragment {
    private Context context;
    ImageView imageBarCode;
    LinearLayout linearExitLayout,linearEnterLayout;
    TextView textViewDone,textEnterTime,textExitTime;
    TextView textCarPlate,textBlock,textName,textIdNumber,textVisitorCount,textNoOfVisit,textDate,textVisitingTime;
    private ACProgressFlower mAcProgressFlower;
    private CommonObject mCommonObject;
    private String responseString;
    private ProgressBar flowerProgress;
    private VisitorData mVisitorData;
    private View mView;
    Fragment mFragment;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The application context is kept for string lookups in getDetail and onPostExecute, which
        // can run after the view is built.
        context=getActivity().getApplicationContext();
        mCommonObject=new CommonObject(context);
         // The dialog is built once for each fragment instance and reused by every
         // loadSecurityData call: onPreExecute shows it and the finally block in onPostExecute
         // dismisses it.
         mAcProgressFlower = CommonObject.loadingDialog(getActivity(), CommonObject.getStringRes(context, R.string.plz_wait_loading_text));

    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView=inflater.inflate(R.layout.visitorregisterdetail, container, false);
        // The title view is looked up in the host activity's layout, not in rootView, so the
        // activity must contain txt_center or this call fails.
        TextView txt_center=(TextView)getActivity().findViewById(R.id.txt_center);

        txt_center.setText(getResources().getString(R.string.visitor_registration));

        flowerProgress=(ProgressBar)rootView.findViewById(R.id.flowerProgress);
        flowerProgress.setVisibility(View.GONE);

        // This alert anchor also comes from the activity. It must be set before getDetail below,
        // because the offline branch and onPostExecute pass it to displayAlert.
        mView=getActivity().findViewById(R.id.mRelativeLayout);

        imageBarCode=(ImageView)rootView.findViewById(R.id.imageBarCode);
        textViewDone=(TextView)rootView.findViewById(R.id.textViewDone);
        linearEnterLayout=(LinearLayout)rootView.findViewById(R.id.linearEnterLayout);
        linearExitLayout=(LinearLayout)rootView.findViewById(R.id.linearExitLayout);

        // The barcode is hidden and only the enter section is made visible, so the exit-time
        // section keeps whatever visibility the layout gives it.
        imageBarCode.setVisibility(View.GONE);
        linearEnterLayout.setVisibility(View.VISIBLE);

        textEnterTime=(TextView)rootView.findViewById(R.id.textEnterTime);
        textExitTime=(TextView)rootView.findViewById(R.id.textExitTime);
        textBlock=(TextView)rootView.findViewById(R.id.textBlock);
        textName=(TextView)rootView.findViewById(R.id.textName);
        textIdNumber=(TextView)rootView.findViewById(R.id.textIdNumber);
        textCarPlate=(TextView)rootView.findViewById(R.id.textCarPlate);
        textVisitorCount=(TextView)rootView.findViewById(R.id.textVisitorCount);
        textNoOfVisit=(TextView)rootView.findViewById(R.id.textNoOfVisit);
        textDate=(TextView)rootView.findViewById(R.id.textDate);
        textVisitingTime=(TextView)rootView.findViewById(R.id.textVisitingTime);

        textNoOfVisit.setText(getResources().getString(R.string.numberOfVisitors));


        // The caller must put a VisitorData parcelable under "data". Without it the setText calls
        // that follow throw before any request is made.
        mVisitorData=getArguments().getParcelable("data");
        textBlock.setText(mVisitorData.getBlock());
        textName.setText(mVisitorData.getName());
        textIdNumber.setText(mVisitorData.getId_number());
        textVisitorCount.setText(mVisitorData.getPax());
        textDate.setText(mVisitorData.getDate());
        textVisitingTime.setText(mVisitorData.getTime());

        // The request starts only after the local values are shown, so a later successful reply
        // replaces block and name, while id number, pax, date and time stay from the argument.
        getDetail();
        textViewDone.setText(getResources().getString(R.string.doneText));

        textViewDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyVisitorListActivity.mMyVisitorListActivity.removeFragment(AfterVisitorEnterFragment.this);
            }
        });



        return rootView;
    }

     /**
      * When there is no connection, this shows an alert anchored at mView and sends no request, so
      * the fields keep their argument values.
      */
     private void getDetail() {
            if (CommonObject.checkInternet(getActivity())) {
                loadSecurityData();
            } else {
                CommonObject.displayAlert(getActivity(), mView, CommonObject.getStringRes(context, R.string.internet_not_working), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
               }

     }
    /**
     * Runs as an anonymous AsyncTask: onPreExecute and onPostExecute run on the UI thread around
     * doInBackground, which is the only step that touches the network.
     */
    public void loadSecurityData() {
        new AsyncTask<String, Void, String>() {

            @Override
            protected String doInBackground(String... params) {
                FormBody.Builder mBuilder = new FormBody.Builder();
                // The built body is discarded: the builder itself is what hitServerApi receives.
                mBuilder.add("tid", CommonObject.preferences.getString("tid", ""))
                        .add("v_id",mVisitorData.getV_id()).build();
                try {
                    // responseString is a field. A failed request prints the exception and
                    // returns null.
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
                // A null reply shows an alert. Any parse failure, such as a missing key, is
                // printed and dropped here. The finally block still dismisses the dialog.
                try {
                    if (result == null) {
                        CommonObject.displayAlert(getActivity(), mView, CommonObject.getStringRes(context, R.string.internet_not_working), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                        return;
                    }
                    Log.i("getServerLogin>>>", result);
                    JSONObject obj = new JSONObject(result);
                    String message = obj.getString("message");
                    // Only a message equal to "success" updates the views. Any other message shows
                    // the reply's own "alert" text instead.
                    if (message != null && message.equals("success")) {
                        // Any timing value other than "no" means "time" holds the times. For
                        // example,
                        // {"timing":"yes","time":{"enter_time":"10:00","exit_time":"11:00"}} sets
                        // 10:00 and 11:00. getString turns a nested object into text, which is
                        // then parsed again.
                        if(!obj.getString("timing").equals("no"))
                        {
                            JSONObject jsonObject=new JSONObject(obj.getString("time"));
                            textEnterTime.setText(jsonObject.getString("enter_time"));
                            textExitTime.setText(jsonObject.getString("exit_time"));
                        }else
                        {
                            textEnterTime.setText("N/A");
                            textExitTime.setText("N/A");
                        }
                        // The detail object updates only block and name. If it is missing, the
                        // exception skips the rest of the update but the times set above stay.
                        JSONObject jsonObject=new JSONObject(obj.getString("detail"));
                        textBlock.setText(jsonObject.getString("block"));
                        textName.setText(jsonObject.getString("name"));

                    }
                    else {
                        // If the reply has no "alert" key, getString throws and the catch drops
                        // it, so the user sees no message.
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
