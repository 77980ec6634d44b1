/*
 * Shows the full detail of one defect, chosen by the "did" argument, and lets the user move on to
 * scheduling a repair or marking the defect fixed. Each time the fragment starts, loadAllData
 * posts the defect id and the stored block id in the background, then fills the text views on the
 * UI thread. The same response is copied into mBundle, which becomes the arguments of
 * RepairScheduleFragment or DefectFixedFragment when an edit or fixed control is clicked. The
 * progress dialog is created in onCreate, shown before the request and dismissed once the reply
 * has been handled, so onCreate must run before any load.
 */
package com.lanvivo.managment.DiffferentSections.defectofficer;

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
import android.widget.ImageView;
import android.widget.TextView;

import cc.cloudist.acplibrary.ACProgressFlower;

import com.lanvivo.managment.CommonObject;
import com.james.Questmanagement.R;

import java.util.ArrayList;

import okhttp3.FormBody;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * State is shared between the lifecycle callbacks, the click handler and the anonymous AsyncTask,
 * which reads and writes these fields on both threads.
 */
public class EditScheduleFragment extends Fragment implements View.OnClickListener {
    View mView;
    private Context context;
    /**
     * Kept as a field but rebuilt on every load, so it only holds the parameters of the latest
     * request.
     */
    private FormBody.Builder builder;
    private String responseString, didArgument;
    /**
     * Filled only when the response has a non-empty images array; otherwise it keeps whatever an
     * earlier load left, or null if none did.
     */
    ArrayList<DefectDataModel> mImageList;
    /**
     * Starts empty, is filled by a successful load and is handed as arguments to the next
     * fragment.
     */
    Bundle mBundle;
    private JSONArray mJsonArray;
    private ACProgressFlower mProgressFlower;
    Fragment mFragment;
    private CommonObject mCommonObject;
    TextView reason_text, remark_text, contact_textview, unit_textview, textSave, textTimeView,
            textDateView, textDefectFixed;
    ImageView imageEditClick;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.scheduledonefragment, container, false);

        // The title view belongs to the host activity's layout, not to this fragment's view, so it
        // is looked up through the activity.
        TextView txt_center = (TextView) getActivity().findViewById(R.id.txt_center);
        txt_center.setText(getString(R.string.defect_listing_details));

        // Anchor view that the alerts from CommonObject.displayAlert are shown against.
        mView = getActivity().findViewById(R.id.mRelativeLayout);
        //initlize views
        textSave = (TextView) rootView.findViewById(R.id.textSave);
        imageEditClick = (ImageView) rootView.findViewById(R.id.imageEditClick);
        textDefectFixed = (TextView) rootView.findViewById(R.id.textDefectFixed);
        imageEditClick.setOnClickListener(this);
        textDefectFixed.setOnClickListener(this);

        //get did from Arguments ------->
        didArgument = getArguments().getString("did");

        unit_textview = (TextView) rootView.findViewById(R.id.unit_textview);
        // The application context serves the string lookups for alerts and the CommonObject built
        // next.
        context = getActivity().getApplicationContext();
        mCommonObject = new CommonObject(context);

        contact_textview = (TextView) rootView.findViewById(R.id.contact_textview);
        reason_text = (TextView) rootView.findViewById(R.id.reason_text);
        remark_text = (TextView) rootView.findViewById(R.id.remark_text);

        textDateView = (TextView) rootView.findViewById(R.id.textDateView);
        textTimeView = (TextView) rootView.findViewById(R.id.textTimeView);

        // A fresh empty bundle each time the view is built, so values from an earlier load are
        // gone until the next load refills them.
        mBundle = new Bundle();

        //click event
        textSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only returns to the previous screen; nothing on this screen is sent to the
                // server.
                getActivity().getSupportFragmentManager().popBackStack();
            }
        });

        return rootView;
    }

    @Override
    public void onStart() {
        // onStart runs on every return to this fragment, for example after backing out of the
        // repair or fixed screen, so the detail is fetched again each time.
        super.onStart();

        //fetch all data from server
        if (CommonObject.checkInternet(getActivity())) {
            loadAllData();
        } else {
            CommonObject.displayAlert(getActivity(), mView, CommonObject.getStringRes(context, R.string.internet_not_working), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Built once per fragment instance; loadAllData relies on it being non-null when it shows
        // and dismisses it.
        mProgressFlower = CommonObject.loadingDialog(getActivity(), getString(R.string.plz_wait_loading_text));
    }

    @Override
    public void onClick(View v) {
        // Both targets receive mBundle as it is at click time; a click before the load finishes
        // passes a bundle without the defect keys.
        switch (v.getId()) {
            case R.id.imageEditClick:
                //pass data to fragment
                mFragment = new RepairScheduleFragment();
                mFragment.setArguments(mBundle);
                ActivityContainer.mActivityContainer.displayView(mFragment);
                break;

            case R.id.textDefectFixed: {
                //pass data to fragment
                mFragment = new DefectFixedFragment();
                mFragment.setArguments(mBundle);
                ActivityContainer.mActivityContainer.displayView(mFragment);
            }
            break;

            default:
                break;
        }
    }

    @SuppressLint("StaticFieldLeak")
    public void loadAllData() {
        new AsyncTask<String, Void, String>() {

            @Override
            protected String doInBackground(String... params) {
                // Only the builder is passed to hitServerApi; the FormBody returned by build()
                // below is discarded.
                builder = new FormBody.Builder();
                builder.add("did", didArgument).
                        add("b_id", CommonObject.preferences.getString("blockID", ""))
                        .build();
                try {
                    responseString = CommonObject.hitServerApi(builder, "https://defects.example/management/api/defect/detail.php?");
                } catch (Exception e) {
                    e.printStackTrace();
                    responseString = null;
                }
                // After an exception responseString is cleared, so a failed request returns null.
                return responseString;
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // Runs on the UI thread before doInBackground, so the dialog is visible for the
                // whole request.
                mProgressFlower.show();
            }

            @Override
            protected void onPostExecute(String string) {
                super.onPostExecute(string);

                try {
                    // A null result means the request threw; after the alert, the finally block
                    // still dismisses the dialog.
                    if (string == null) {
                        CommonObject.displayAlert(getActivity(), mView, CommonObject.getStringRes(context, R.string.internet_not_working), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                        return;
                    }
                    Log.i("getServerLogin>>>", string);
                    // getString throws when a key is absent, and the catch below then leaves the
                    // views unchanged.
                    JSONObject obj = new JSONObject(string);
                    String message = obj.getString("message");

                    if (message != null && message.equals("success")) {
                        mJsonArray = obj.getJSONArray("images");
                        // Reading "detail" with getString and parsing it again works whether the
                        // server sends a nested object or the same JSON as a string.
                        JSONObject objJson = new JSONObject(obj.getString("detail"));
                        unit_textview.setText(objJson.getString("block"));
                        contact_textview.setText(objJson.getString("contact"));
                        reason_text.setText(objJson.getString("reason"));
                        remark_text.setText(objJson.getString("remark"));
                        textDateView.setText(objJson.getString("schedule_date"));
                        textTimeView.setText(objJson.getString("schedule_time"));

                        //send data to next fragment
                        mBundle.putString("do_id", objJson.getString("do_id"));
                        mBundle.putString("did", objJson.getString("did"));
                        mBundle.putString("block", objJson.getString("block"));
                        mBundle.putString("contact", objJson.getString("contact"));
                        mBundle.putString("reason", objJson.getString("reason"));
                        mBundle.putString("remark", objJson.getString("remark"));
                        mBundle.putString("schedule_date", objJson.getString("schedule_date"));
                        mBundle.putString("schedule_time", objJson.getString("schedule_time"));

                        if (mJsonArray.length() != 0) {
                            mImageList = new ArrayList<>();
                            for (int i = 0; i < mJsonArray.length(); i++) {
                                //collect each image entry
                                mImageList.add(new DefectDataModel(mJsonArray.get(i).toString()));
                            }
                        }
                    } else {
                        // If the reply has no "alert" key, getString throws here and no alert is
                        // shown.
                        CommonObject.displayAlert(getActivity(), mView, obj.getString("alert"), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // The finally block dismisses the dialog on success, on a parse error and on
                    // the early return for a null result.
                    mProgressFlower.dismiss();
                }
            }

        }.execute();
    }
}
