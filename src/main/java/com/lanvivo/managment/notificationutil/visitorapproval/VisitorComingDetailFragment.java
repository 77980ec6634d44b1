/*
 * Shows the details of one visitor, picked by the visitor id held in NotificationStrings, and lets
 * the tenant approve or reject that visit. When its view is created and a connection is available,
 * it posts the tenant id and visitor id to the detail endpoint through AsynchronousTask and fills
 * the text fields from the reply. The reply also supplies an image address, and the "view image"
 * button opens it in ImagePreviewFragment through the hosting ContainerActivity. Approve and
 * reject post a reply code to a second endpoint and close the activity when the server answers
 * success. Both requests share one loading dialog.
 */
package com.lanvivo.managment.notificationutil.visitorapproval;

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
import com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.MoreServices.panel.rennovation.ImagePreviewFragment;
import com.lanvivo.managment.notificationutil.NotificationStrings;
import com.lanvivo.managment.taskcommon.AsynchronousTask;
import com.lanvivo.managment.utility.ImageData;
import com.james.Questmanagement.R;

import okhttp3.FormBody;

import org.json.JSONObject;

public class VisitorComingDetailFragment extends Fragment implements View.OnClickListener {

    private ACProgressFlower mAcProgressFlower;
    private View mView;
    ContainerActivity mContainerActivity;
    private String responseString;
    TextView textBlock,textName,textIdNumber,textCarPlate,textNoOfVisit,
            textDate,textVisitingTime,viewImageView,approveTextView,rejectTextView;
    /**
     * Stays empty until a successful detail response sets it, so the preview opened before loading
     * finishes gets an empty address.
     */
    String imageViewUrl="";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActivity().getApplicationContext();
        // Created once here and handed to every AsynchronousTask from this fragment, which shows
        // it before each request and dismisses it afterwards.
        mAcProgressFlower = CommonObject.loadingDialog(getActivity(), getResources().getString(R.string.plz_wait_loading_text));
        // The cast requires this fragment to be hosted by ContainerActivity, and showImage depends
        // on it for navigation.
        mContainerActivity= (ContainerActivity) getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.visitor_upcoming, container, false);
        // Sets the title in the host activity's toolbar view, not in this fragment's own layout.
        CommonObject.setToolbarValues(((ContainerActivity)getActivity()).mView, getString(R.string.visitorDetail));
        textBlock=(TextView) mView.findViewById(R.id.textBlock);
        textName=(TextView) mView.findViewById(R.id.textName);
        textIdNumber=(TextView) mView.findViewById(R.id.textIdentification);
        textCarPlate=(TextView) mView.findViewById(R.id.textPlateNo);
        textNoOfVisit=(TextView) mView.findViewById(R.id.textNoVisitor);
        textDate=(TextView) mView.findViewById(R.id.textVisitDate);
        textVisitingTime=(TextView) mView.findViewById(R.id.textVisitTime);
        approveTextView=(TextView) mView.findViewById(R.id.approveTextView);
        rejectTextView=(TextView) mView.findViewById(R.id.rejectTextView);
        viewImageView=(TextView) mView.findViewById(R.id.viewImageView);
        approveTextView.setOnClickListener(this);
        rejectTextView.setOnClickListener(this);
        viewImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showImage();
            }
        });
        // Without a connection no request is made and the fields keep their layout defaults.
        if (CommonObject.checkInternet(getActivity())) {
            loadSecurityData();
        } else {
            CommonObject.displayAlert(getActivity(), mView, getString(R.string.internetText), Gravity.BOTTOM);
        }
        return mView;
    }

    @Override
    public void onClick(View v) {
        // Approve sends reply code "0" and reject sends "1". Clicks from any other view are
        // ignored.
        switch (v.getId()){
            case R.id.approveTextView:
                hitApi("0");
                break;
            case R.id.rejectTextView:
                hitApi("1");
                break;
        }
    }



    public void loadSecurityData() {
        FormBody.Builder builder = new FormBody.Builder();
        // The tenant id comes from shared preferences and defaults to an empty string when it is
        // not stored.
        builder.add("tid", CommonObject.preferences.getString("tid", ""))
                .add("v_id", NotificationStrings.getInstance().getvVisitorId())
                .build();
        new AsynchronousTask(getActivity(), new AsynchronousTask.TaskDelegate() {
            @Override
            public void onTaskEndWithResult(JSONObject json, String getformresult) {
                try {
                    Log.i("getServerLogin>>>", getformresult);
                    // The raw string is parsed again here, and the JSONObject the task already
                    // parsed is ignored.
                    JSONObject json1 = new JSONObject(getformresult);
                    final String message = json1.getString("message");
                    if (message != null && message.equals("success")) {
                         // The "detail" value is read as a string and parsed as a second JSON
                         // object, so the server must send it as a JSON object or as a string
                         // holding one.
                         json1=new JSONObject(json1.getString("detail"));
                         textBlock.setText(json1.getString("block"));
                        textName.setText(json1.getString("name"));
                        textBlock.setText(json1.getString("block"));
                        textName.setText(json1.getString("name"));
                        textIdNumber.setText(json1.getString("id_number"));
                        textCarPlate.setText(json1.getString("car_plate"));
                        textNoOfVisit.setText(json1.getString("pax"));
                        textDate.setText(json1.getString("date"));
                        textVisitingTime.setText(json1.getString("time"));
                        imageViewUrl=json1.getString("file");
                    } else
                        CommonObject.displayAlert(getActivity(), mView,  json1.getString("alert"), Gravity.BOTTOM);
                } catch (Exception e) {
                    // A missing key or a bad JSON value stops the filling partway, leaves the
                    // fields already set, and shows nothing to the user.
                    e.printStackTrace();
                }
            }

            @Override
            public void onTaskWithError(Exception exception) {
                exception.printStackTrace();
            }
        }, "https://estate.example/management/api/security/detail.php?", builder, mAcProgressFlower).execute();
    }
    /**
     * Wraps the stored address in an ImageData parcel under the "dataobj" key. Pushing the preview
     * through displayView puts it on the back stack, so going back returns to this screen.
     */
    private void showImage() {
        Bundle mBundle = new Bundle();
        ImageData imgData = new ImageData("", imageViewUrl);
        ImagePreviewFragment mImagePreviewFragment = new ImagePreviewFragment();
        mBundle.putParcelable("dataobj", imgData);
        mImagePreviewFragment.setArguments(mBundle);
        mContainerActivity.displayView(mImagePreviewFragment);
    }
    /**
     * Uses the same tenant id and visitor id as the detail request, plus the reply code chosen in
     * onClick.
     */
    private void hitApi(String reply) {
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("tid", CommonObject.preferences.getString("tid", ""))
                .add("v_id", NotificationStrings.getInstance().getvVisitorId())
                .add("reply",reply) .build();
        new AsynchronousTask(getActivity() , new AsynchronousTask.TaskDelegate() {
            @Override
            public void onTaskEndWithResult(JSONObject json, String getformresult) {
                try {
                    // Unlike loadSecurityData, this reads the JSONObject that AsynchronousTask has
                    // already parsed.
                    final String message = json.getString("message");
                    if (message != null && message.equals("success")) {
                        CommonObject.displayAlert(getActivity(), mView, json.getString("alert"), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                       // Closing the activity here ends the whole approval flow once the server
                       // confirms the reply. A non-success message leaves the screen open and
                       // shows nothing.
                       getActivity().finish();
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                    // Reached when "message" or "alert" is missing, or when finishing the activity
                    // throws.
                    CommonObject.displayAlert(getActivity(), mView, getString(R.string.error_occured_due_to), Gravity.BOTTOM);
                }
            }

            @Override
            public void onTaskWithError(Exception exception) {
                exception.printStackTrace();
                // Network and parse failures reported by the task show a fixed "error" text.
                CommonObject.displayAlert(getActivity(), mView, "error", Gravity.BOTTOM);
            }
        }, "https://estate.example/management/api/tenant/visitor_reply.php", builder , mAcProgressFlower).execute();
    }
}
