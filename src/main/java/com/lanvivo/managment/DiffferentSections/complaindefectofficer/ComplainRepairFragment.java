/*
 * Shows one complaint's details and lets the officer send a remark that schedules the repair. When
 * the view is created, it posts the "did" argument to the complaint detail endpoint, and the reply
 * comes back through onTaskEndWithResult. That method fills the labels and pre-loads the editable
 * remark from "extra". Tapping the repair button sends the trimmed remark, the same "did" and the
 * logged-in officer id to the schedule endpoint. That reply goes to a separate anonymous delegate,
 * which restarts the host container on success. Both requests replace the shared builder field.
 */
package com.lanvivo.managment.DiffferentSections.complaindefectofficer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import cc.cloudist.acplibrary.ACProgressFlower;

import com.lanvivo.managment.CommonObject;
import com.lanvivo.managment.SingltonApp;
import com.lanvivo.managment.taskcommon.AsynchronousTask;
import com.james.Questmanagement.R;

import okhttp3.FormBody;

import org.json.JSONException;
import org.json.JSONObject;

public class ComplainRepairFragment extends Fragment implements View.OnClickListener, AsynchronousTask.TaskDelegate {
    TextView unit_textview, textViewRepair;
    TextView textBlock;
    ComplainFirstContainer mComplainFirstContainer;
    ACProgressFlower mAcProgressFlower;
    TextView textCount;
    TextView locationText;
    EditText editRemark;
    TextView topicText;
    private FormBody.Builder builder;
    private View mView;
    TextView contact_textview;
    TextView remark_text;
    private Context context;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built once per fragment and passed as the progress object to both the detail request and
        // the schedule request.
        mAcProgressFlower = CommonObject.loadingDialog(getActivity(), getResources().getString(R.string.plz_wait_loading_text));
        // The cast requires the host activity to be a ComplainFirstContainer; any other host
        // throws ClassCastException here.
        mComplainFirstContainer = (ComplainFirstContainer) getActivity();

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.repair_complain, container, false);
        // txt_center and mRelativeLayout live in the activity's layout, not this fragment's, so
        // the activity view must already exist at this point.
        TextView txt_center = (TextView) getActivity().findViewById(R.id.txt_center);
        txt_center.setText(getResources().getString(R.string.feedBacklistingDetail));
        this.textBlock = rootView.findViewById(R.id.textBlock);
        this.mView = getActivity().findViewById(R.id.mRelativeLayout);
        this.textCount = rootView.findViewById(R.id.textCount);
        this.textViewRepair = rootView.findViewById(R.id.textViewRepair);
        this.unit_textview = rootView.findViewById(R.id.unit_textview);
        this.contact_textview = rootView.findViewById(R.id.textContact);
        context = getActivity().getApplicationContext();
        remark_text = rootView.findViewById(R.id.remark_text);
        topicText = rootView.findViewById(R.id.topicText);
        locationText = rootView.findViewById(R.id.locationText);
        editRemark = (EditText) rootView.findViewById(R.id.editRemark);

         /*click*/
        textViewRepair.setOnClickListener(this);
        // The request starts only after every view is bound, because its callback writes straight
        // into these fields.
        getDataApi(mAcProgressFlower);
        return rootView;
    }

    public void getDataApi(Object mObject) {
        if (CommonObject.checkInternet(getActivity())) {
            builder = new FormBody.Builder();
            // A missing "did" argument sends an empty string instead of failing, but
            // getArguments() itself must not be null.
            builder.add("did", getArguments().getString("did", ""));
            builder.build();
            new AsynchronousTask(getActivity(), ComplainRepairFragment.this, "https://backend.example/management/api/defect/complain_detail.php", builder, mObject).execute();
        } else {
            // When offline, no request is made, and the alert is anchored on the activity's root
            // layout.
            CommonObject.displayAlert(getActivity(), mView, CommonObject.getStringRes(context, R.string.internet_not_working), 81);
        }
    }

    public ComplainRepairFragment() {
        // Required empty public constructor
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.textViewRepair:
                // Trimming sends "  done  " as "done", and a remark of only spaces goes out as an
                // empty string.
                updateSchedule(mAcProgressFlower, editRemark.getText().toString().trim());
                break;
        }
    }

    public void updateSchedule(Object mObject, String sRemark) {
        if (CommonObject.checkInternet(getActivity())) {
            builder = new FormBody.Builder();
            // do_id comes from the app singleton, not from the detail response, so the schedule is
            // recorded against whoever is logged in.
            builder.add("did", getArguments().getString("did", ""))
                    .add("do_id", String.valueOf((SingltonApp.getUserId_2())))
                    .add("extra", sRemark);
            builder.build();
            // A dedicated delegate keeps this reply away from the fragment's own
            // onTaskEndWithResult, which expects a "detail" payload.
            new AsynchronousTask(getActivity(), new AsynchronousTask.TaskDelegate() {
                @Override
                public void onTaskEndWithResult(JSONObject mJsonObject, String result) {
                    try {
                        String message = mJsonObject.getString("message");
                        CommonObject.l(result);
                        // Only an exact "success" message navigates away; any other message leaves
                        // the screen as it is.
                        if (message != null && message.equals("success")) {
                            Intent mIntent =new Intent(getActivity(),ComplainFirstContainer.class);
                            mIntent.putExtra("which","normal");
                            // CLEAR_TOP brings an existing ComplainFirstContainer in the task to
                            // the front and finishes the activities above it, instead of stacking
                            // a second copy.
                            mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|
                                    Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(mIntent);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onTaskWithError(Exception exMessage) {

                }

            }, "https://backend.example/management/api/defect/complain_schedule.php", builder, mObject).execute();
        } else {
            CommonObject.displayAlert(getActivity(), mView, CommonObject.getStringRes(context, R.string.internet_not_working), 81);
        }
    }


    @Override
    public void onTaskEndWithResult(JSONObject obj, String result) {
        try {
            String message = obj.getString("message");
            CommonObject.l(result);
            if (message != null && message.equals("success")) {
                // "detail" arrives as a JSON string rather than a nested object, so it is parsed a
                // second time here.
                JSONObject objJson = new JSONObject(obj.getString("detail"));
                remark_text.setText(objJson.getString("remark"));
                textBlock.setText(objJson.getString("block"));
                contact_textview.setText(objJson.getString("contact"));
                topicText.setText(objJson.getString("topic"));
                locationText.setText(objJson.getString("location"));
                // The stored "extra" seeds the editable remark, so submitting without edits
                // resends the same text.
                editRemark.setText(objJson.getString("extra"));
            }
        } catch (JSONException e) {
            // A missing key stops the filling at that field; labels already set keep their new
            // text, and no alert is shown.
            e.printStackTrace();
        }
    }

    @Override
    public void onTaskWithError(Exception exMessage) {
        // The same fixed text is shown whatever exception the task reports.
        CommonObject.displayAlert(getActivity(), mView, "Error", 81);
    }
}
