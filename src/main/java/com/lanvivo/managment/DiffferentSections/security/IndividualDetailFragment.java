/*
 * Shows one visitor's details to a security officer and lets the officer flag that visitor as a
 * suspect or open the attached photo. onCreate builds the shared helper and one loading dialog,
 * and onCreateView reads "v_id" from the arguments and wires the two buttons. Each onStart calls
 * getDetail, which checks the network and then runs loadSecurityData's AsyncTask: it posts the
 * officer id and visitor id, then fills the text views from the JSON reply. The suspect button
 * passes the same visitor id and this fragment's dialog to SecurityDataModel.checkSecuritySuspect.
 */
package com.lanvivo.managment.DiffferentSections.security;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cc.cloudist.acplibrary.ACProgressFlower;

import com.lanvivo.managment.CommonObject;
import com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.ChatSection.ImagePreviewActivity;
import com.james.Questmanagement.R;

import okhttp3.FormBody;

import org.json.JSONObject;

public class IndividualDetailFragment extends Fragment {

    /**
     * Set in onCreateView from the arguments. onCreateView runs before onStart, so the id is in
     * place before the request reads it.
     */
    private String v_id;
    /**
     * Written on the background thread. If hitServerApi throws, doInBackground returns whatever
     * this already holds: an earlier reply, or null on the first run.
     */
    private String responseString;
    public View mView;
    TextView textEnterTime;
    TextView textExitTime;
    TextView textBlock;
    TextView textName;
    TextView textIdentification;
    TextView textPlateNo;
    TextView textNoVisitor;
    TextView textVisitDate;
    TextView textVisitTime;
    LinearLayout enterExitLayout;
    LinearLayout linearEnterLayout;
    LinearLayout linearExitLayout;
    Context context;
    private TextView textSuspect, view_attached_photo_button;
    /**
     * Starts empty, so the photo button shows a toast until a successful reply sets it from
     * "file".
     */
    private String image_url = "";

    private CommonObject mCommonObject;
    private ACProgressFlower mAcProgressFlower;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The application context is kept for the helper and the toast. The activity itself is
        // still needed for dialogs and alerts.
        context = getActivity().getApplicationContext();
        mCommonObject = new CommonObject(context);
        // Created once per fragment. The same dialog is shown and dismissed both by this
        // fragment's request and by the suspect request.
        mAcProgressFlower = mCommonObject.loadingDialog(getActivity(), mCommonObject.getStringRes(context, R.string.plz_wait_loading_text));
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs again whenever the fragment becomes visible, for example after returning
        // from ImagePreviewActivity, so the details are fetched again each time.
        getDetail();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.visitordetail, container, false);
        // Both views come from the host activity's layout, not from this fragment's. mView is the
        // anchor that every alert here is shown on.
        TextView txt_center = getActivity().findViewById(R.id.txt_center);
        txt_center.setText(getString(R.string.visitorDetail));
        mView = getActivity().findViewById(R.id.mRelativeLayout);
        // getArguments() must be non-null and carry "v_id", or this line throws.
        v_id = getArguments().getString("v_id");

        enterExitLayout = rootView.findViewById(R.id.enterExitLayout);
        linearEnterLayout = rootView.findViewById(R.id.linearEnterLayout);
        linearExitLayout = rootView.findViewById(R.id.linearExitLayout);
        linearEnterLayout.setVisibility(View.VISIBLE);
        linearExitLayout.setVisibility(View.VISIBLE);
        enterExitLayout.setVisibility(View.GONE);

        textEnterTime = rootView.findViewById(R.id.textEnterTime);
        textExitTime = rootView.findViewById(R.id.textExitTime);
        view_attached_photo_button = rootView.findViewById(R.id.view_attached_photo_button);

        textBlock = rootView.findViewById(R.id.textBlock);
        textName = rootView.findViewById(R.id.textName);
        textIdentification = rootView.findViewById(R.id.textIdentification);
        textPlateNo = rootView.findViewById(R.id.textPlateNo);
        textNoVisitor = rootView.findViewById(R.id.textNoVisitor);
        textVisitDate = rootView.findViewById(R.id.textVisitDate);
        textVisitTime = rootView.findViewById(R.id.textVisitTime);
        textSuspect = rootView.findViewById(R.id.textSuspect);
        textSuspect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SecurityDataModel.getInstance().checkSecuritySuspect(getActivity(), v_id, mView, mAcProgressFlower);
            }
        });

        view_attached_photo_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!image_url.isEmpty()) {
                    startActivity(new Intent(getActivity(), ImagePreviewActivity.class)
                            .putExtra("imageUrl", image_url));
                } else {
                    Toast.makeText(context, "Couldn't find the image url.", Toast.LENGTH_SHORT).show();
                }
            }
        });
        return rootView;
    }


    private void getDetail() {
        // Without a connection only an alert is shown. The dialog is never shown on this path, so
        // there is nothing to dismiss.
        if (CommonObject.checkInternet(getActivity())) {
            loadSecurityData();
        } else {
            CommonObject.displayAlert(getActivity(), mView, getString(R.string.internet_not_working), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        }
    }

    @SuppressLint("StaticFieldLeak")
    public void loadSecurityData() {
        AsyncTask<String, Void, String> loadSecurityList = new AsyncTask<String, Void, String>() {

            @Override
            protected String doInBackground(String... params) {
                FormBody.Builder builder = new FormBody.Builder();
                // The result of build() is discarded, and the builder itself is passed to
                // hitServerApi. A null officer id goes through String.valueOf as the text "null".
                builder.
                        add("so_id", String.valueOf(SecurityDataModel.getInstance().getSecurityOfficerId())).
                        add("v_id", v_id).
                        build();
                try {
                    responseString = CommonObject.hitServerApi(builder, "https://portal.example/management/api/security/detail.php?");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return responseString;
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                try {
                    // A null result fails here or, at the latest, in the JSONObject constructor.
                    // The catch below still dismisses the dialog.
                    Log.i("getServerLogin>>>", result);
                    JSONObject obj = new JSONObject(result);
                    String message = obj.getString("message");
                    if (message != null && message.equals("success")) {
                        // Any "timing" value other than "no" means "time" must be present.
                        // getString returns the nested object as text, and the next line parses it
                        // again.
                        if (!obj.getString("timing").equals("no")) {
                            JSONObject timeObj = new JSONObject(obj.getString("time"));
                            textEnterTime.setText(timeObj.getString("enter_time"));
                            textExitTime.setText(timeObj.getString("exit_time"));
                        } else {
                            // INVISIBLE keeps the space of the two time views, so the rest of the
                            // layout does not shift.
                            textEnterTime.setVisibility(View.INVISIBLE);
                            textExitTime.setVisibility(View.INVISIBLE);
                        }

                        JSONObject object1 = new JSONObject(obj.getString("detail"));
                        textBlock.setText(object1.getString("block"));
                        textName.setText(object1.getString("name"));
                        textIdentification.setText(object1.getString("id_number"));
                        textPlateNo.setText(object1.getString("car_plate"));
                        textNoVisitor.setText(object1.getString("pax"));
                        textVisitDate.setText(object1.getString("date"));
                        textVisitTime.setText(object1.getString("time"));
                        // Every key is read with getString, so a missing key throws. Views filled
                        // before that key keep their new text, while later views and image_url
                        // stay unchanged.
                        image_url = object1.getString("file");

                        if (!image_url.isEmpty()) {
                            view_attached_photo_button.setVisibility(View.VISIBLE);
                        } else {
                            view_attached_photo_button.setVisibility(View.GONE);
                        }

                    } else {
                        // A reply without "success" must carry "alert". Otherwise the catch only
                        // dismisses the dialog, and no message is shown.
                        CommonObject.displayAlert(getActivity(), mView, obj.getString("alert"), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                    }
                    mAcProgressFlower.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                    mAcProgressFlower.dismiss();
                }
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // Runs on the UI thread before doInBackground, so the dialog is up for the whole
                // request.
                mAcProgressFlower.show();
            }
        };
        loadSecurityList.execute();
    }
}
