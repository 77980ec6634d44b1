/*
 * Shows one visitor's record fetched from the server and lets the security officer log the
 * visitor's entry or exit time, flag the visitor as a suspect, or open the attached photo.
 * onCreate builds the CommonObject helper and a single loading dialog that every request shares.
 * onCreateView binds the views, reads v_id and loads the record if the device is online.
 * loadSecurityData fills the fields and shows either the Enter or the Exit button depending on
 * "timing". enterVisitorDetail posts the current time in 12-hour form and reloads the record on
 * success. The click handler reads the times and photo path that the load stores in fields.
 */
package com.lanvivo.managment.DiffferentSections.security.new_section;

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
import android.widget.TextView;

import cc.cloudist.acplibrary.ACProgressFlower;

import com.lanvivo.managment.CommonObject;
import com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.ChatSection.ImagePreviewActivity;
import com.lanvivo.managment.DiffferentSections.security.SecurityDataModel;
import com.lanvivo.managment.DiffferentSections.security.Security_First_New_Section_Activity;
import com.james.Questmanagement.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.StringTokenizer;

import okhttp3.FormBody;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as the single click listener for the suspect, photo, Enter and Exit views, dispatched by
 * view id.
 */
public class VisitorDetailFragment extends Fragment implements View.OnClickListener {
    TextView textSuspect, textEnter, textExit, textNoVisitor, textVisitDate, textVisitTime, textBlock, textName, textIdentification, textPlateNo,
            view_attached_photo_button;
    public View mView;
    private ACProgressFlower mAcProgressFlower;
    private JSONArray mJsonArray;
    /**
     * Written by both background tasks and handed to onPostExecute.
     */
    private String responseString;
    private String v_id;
    Security_First_New_Section_Activity mSecurity_first_new_section_activity;
    Context context;
    private CommonObject mCommonObject;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mCalendar = Calendar.getInstance();
        // Application context used for CommonObject and string lookups.
        context = getActivity().getApplicationContext();
        mCommonObject = new CommonObject(context);
        // One dialog instance, shown and dismissed by each task and also passed to the suspect
        // check.
        mAcProgressFlower = mCommonObject.loadingDialog(getActivity(), mCommonObject.getStringRes(context, R.string.plz_wait_loading_text));
        mSecurity_first_new_section_activity = (Security_First_New_Section_Activity) getActivity();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Hides the host's logout icon each time this fragment starts.
        mSecurity_first_new_section_activity.getLogoutImageView().setVisibility(View.INVISIBLE);
    }

    Calendar mCalendar;
    String image_path = "";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.visitordetail, container, false);
        TextView txt_center = (TextView) getActivity().findViewById(R.id.txt_center);
        txt_center.setText(getString(R.string.visitorDetail));
        mView = getActivity().findViewById(R.id.mRelativeLayout);
        // Arguments are required; v_id identifies the visitor in every request this fragment
        // sends.
        v_id = getArguments().getString("v_id");
        textSuspect = (TextView) rootView.findViewById(R.id.textSuspect);
        textEnter = (TextView) rootView.findViewById(R.id.textEnter);
        textExit = (TextView) rootView.findViewById(R.id.textExit);
        view_attached_photo_button = (TextView) rootView.findViewById(R.id.view_attached_photo_button);
        textEnter.setOnClickListener(this);
        textExit.setOnClickListener(this);
        textBlock = (TextView) rootView.findViewById(R.id.textBlock);
        textName = (TextView) rootView.findViewById(R.id.textName);
        textIdentification = (TextView) rootView.findViewById(R.id.textIdentification);
        textPlateNo = (TextView) rootView.findViewById(R.id.textPlateNo);
        textNoVisitor = (TextView) rootView.findViewById(R.id.textNoVisitor);
        textVisitDate = (TextView) rootView.findViewById(R.id.textVisitDate);
        textVisitTime = (TextView) rootView.findViewById(R.id.textVisitTime);
        textSuspect = (TextView) rootView.findViewById(R.id.textSuspect);
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Initial timestamp; enterVisitorDetail overwrites it before each entry or exit request.
        formattedDate = df.format(mCalendar.getTime());
        textSuspect.setOnClickListener(this);
        view_attached_photo_button.setOnClickListener(this);
        getVisitorDetail();
        return rootView;
    }

    private void getVisitorDetail() {
        // When offline, an alert is shown and no request is made.
        if (mCommonObject.checkInternet(getActivity())) {
            loadSecurityData();
        } else {
            mCommonObject.displayAlert(getActivity(), mView, mCommonObject.getStringRes(context, R.string.internet_not_working), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        }
    }

    private String formattedDate;

    @SuppressLint("StaticFieldLeak")
    public void loadSecurityData() {
        new AsyncTask<String, Void, String>() {
            @Override
            protected String doInBackground(String... strings) {
                FormBody.Builder builder = new FormBody.Builder();
                builder
                        .add("so_id", String.valueOf(SecurityDataModel.getInstance().getSecurityOfficerId()))
                        .add("v_id", v_id)
                        .build();
                try {
                    // Errors are only printed; if no reply arrives, parsing in onPostExecute fails
                    // and the catch only dismisses the dialog.
                    responseString = mCommonObject.hitServerApi(builder, "https://estate-manager.example/management/api/security/detail.php?");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return responseString;
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                try {
                    Log.i("getServerLogin>>>", s);
                    JSONObject jsonObject = new JSONObject(s);
                    String message = jsonObject.getString("message");
                    if (message.equals("success")) {
                        // "detail" and "time" arrive as JSON text and are parsed a second time.
                        JSONObject resObj = new JSONObject(jsonObject.getString("detail"));
                        // Any "timing" other than "no" means times exist: they are stored and only
                        // Exit is shown; otherwise only Enter is shown and the stored times keep
                        // their earlier values.
                        if (!jsonObject.getString("timing").equals("no")) {
                            JSONObject resT = new JSONObject(jsonObject.getString("time"));
                            getEnterTime = resT.getString("enter_time");
                            getExitTime = resT.getString("exit_time");
                            textExit.setVisibility(View.VISIBLE);
                            textEnter.setVisibility(View.INVISIBLE);
                        } else {
                            textExit.setVisibility(View.INVISIBLE);
                            textEnter.setVisibility(View.VISIBLE);
                        }
                        textBlock.setText(resObj.getString("block"));
                        textName.setText(resObj.getString("name"));
                        textIdentification.setText(resObj.getString("id_number"));
                        textPlateNo.setText(resObj.getString("car_plate"));
                        textNoVisitor.setText(resObj.getString("pax"));
                        textVisitDate.setText(resObj.getString("date"));
                        textVisitTime.setText(resObj.getString("time"));
                        // Kept for the photo preview; it stays empty until a load succeeds.
                        image_path = resObj.getString("file");
                    } else {
                        // On failure, the server's "alert" text is shown.
                        mCommonObject.displayAlert(getActivity(), mView, jsonObject.getString("alert"), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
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
                mAcProgressFlower.show();
            }
        }.execute();
    }

    private String getEnterTime = "";
    private String getExitTime = "";

    @SuppressLint("StaticFieldLeak")
    public void enterVisitorDetail(final String type) {
        // Takes a fresh timestamp so the posted time is the moment of the tap.
        formattedDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Calendar.getInstance().getTime());
        new AsyncTask<String, Void, String>() {
            @Override
            protected String doInBackground(String... strings) {
                FormBody.Builder builder = new FormBody.Builder();
                // build()'s result is discarded; the builder keeps its fields, so the enter or
                // exit value added below is sent along with these.
                builder
                        .add("so_id", String.valueOf(SecurityDataModel.getInstance().getSecurityOfficerId()))
                        .add("v_id", v_id)
                        .build();
                // type must be exactly "Enter" or "Exit"; any other value sends nothing, and the
                // null reply leads to the internet alert in onPostExecute.
                if (type.equals("Enter")) {
                    builder
                            .add("enter", getAmPmFormat(formattedDate))
                            .build();
                } else if (type.equals("Exit")) {
                    builder
                            .add("exit", getAmPmFormat(formattedDate))
                            .build();
                }
                // Cleared so that a reply from an earlier request is not reused.
                responseString = null;
                try {
                    if (type.equals("Enter")) {
                        responseString = mCommonObject.hitServerApi(builder, "https://estate-manager.example/management/api/security/entry.php?");
                    } else if (type.equals("Exit")) {
                        responseString = mCommonObject.hitServerApi(builder, "https://estate-manager.example/management/api/security/exit.php?");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return responseString;
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                try {
                    Log.i("getServerLogin>>>", s);
                    JSONObject jsonObject = new JSONObject(s);
                    jsonObject.getString("message");
                    // The server's alert is shown for success and failure alike.
                    mCommonObject.displayAlert(getActivity(), mView, jsonObject.getString("alert"), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                    mAcProgressFlower.dismiss();
                    if (jsonObject.getString("message").equals("success")) {
                        // Reloads the record so the buttons and stored times reflect the new entry
                        // or exit.
                        loadSecurityData();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    mAcProgressFlower.dismiss();
                    mCommonObject.displayAlert(getActivity(), mView, mCommonObject.getStringRes(context, R.string.internet_not_working), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                }
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                mAcProgressFlower.show();
            }
        }.execute();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.textSuspect:
                // The suspect check is delegated with the visitor id, the alert anchor and the
                // shared dialog.
                SecurityDataModel.getInstance().checkSecuritySuspect(getActivity(), v_id, mView, mAcProgressFlower);
                break;
            case R.id.view_attached_photo_button:
                Intent image_preview = new Intent(getActivity(), ImagePreviewActivity.class);
                // Passes the server file path, which is empty if no record has loaded yet.
                image_preview.putExtra("imageUrl", image_path);
                startActivity(image_preview);
                break;
            case R.id.textEnter:
                if (mCommonObject.checkInternet(getActivity())) {
                    // An entry is sent only while no enter time is known; otherwise an alert
                    // reports that it already exists.
                    if (getEnterTime.equals("")) {
                        enterVisitorDetail("Enter");
                    } else {
                        mCommonObject.displayAlert(getActivity(), mView, "Enter Time is Available", Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                    }
                } else {
                    mCommonObject.displayAlert(getActivity(), mView, mCommonObject.getStringRes(context, R.string.internet_not_working), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                }
                break;
            case R.id.textExit:
                // This branch does no connectivity check; a failed request is reported by the
                // catch block in enterVisitorDetail.
                if (getExitTime.equals("")) {
                    enterVisitorDetail("Exit");
                } else {
                    mCommonObject.displayAlert(getActivity(), mView, "Exit Time is Available", Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                }
                break;
        }
    }

    /**
     * Expects "date time" separated by whitespace, parses the second token as HH:mm:ss and
     * reformats it as hh:mm a. For example, a value ending in 14:05:09 becomes "02:05 PM". Returns
     * an empty string if parsing fails.
     */
    private String getAmPmFormat(String startTime) {
        String sFormattedTime = "";
        StringTokenizer tk = new StringTokenizer(startTime);
        // A value with no second token makes nextToken below throw NoSuchElementException.
        tk.nextToken();// skips the date part
        String time = tk.nextToken();
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
        SimpleDateFormat sdfs = new SimpleDateFormat("hh:mm a");
        Date dt = null;
        try {
            dt = sdf.parse(time);
            sFormattedTime = sdfs.format(dt);
            System.out.println("Time Display: " + sdfs.format(dt));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return sFormattedTime;
    }
}
