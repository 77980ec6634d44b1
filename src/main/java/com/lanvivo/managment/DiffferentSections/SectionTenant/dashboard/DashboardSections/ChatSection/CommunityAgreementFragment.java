/*
 * Shows community terms saved in shared preferences. When the user ticks the checkbox and taps
 * done while connected, it posts the tenant, device and block ids and a timestamp to the server on
 * a background task. A "success" reply stores the returned time under CHAT_DATE and asks the
 * container activity to show the chat fragment. A "fail" reply shows the server's alert text
 * through CommonObject.displayAlert. The progress dialog built in onCreate is shown before the
 * request and dismissed once the reply is handled.
 */
package com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.ChatSection;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cc.cloudist.acplibrary.ACProgressFlower;

import com.lanvivo.managment.CommonObject;
import com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.ChatSection.chat.CommunityChatFragment;
import com.james.Questmanagement.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import okhttp3.FormBody;

import org.json.JSONObject;

public class CommunityAgreementFragment extends Fragment {
    TextView textTerms;
    TextView textHeading;
    CheckBox checkTerms;
    TextView doneText;
    EditText editPassCode;
    Fragment mFragment;
    /**
     * Holds the moment onCreate ran; its millis become the request's "time" field, and since
     * nothing here changes alarm afterwards, a later tap sends the same value.
     */
    Calendar alarm;
    SimpleDateFormat dt = new SimpleDateFormat("yyyyy-mm-dd hh:mm:ss");
    private FragmentTransaction fragmentTransaction;
    private View mRelative;
    private ACProgressFlower mAcProgressFlower;
    private JSONObject mObject;
    private String responseString;
    private FormBody.Builder builder;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAcProgressFlower = CommonObject.loadingDialog(getActivity(), "Please Wait");
        //setting up calendar object
        alarm = Calendar.getInstance();
        // Each field is set to the value it already holds, so these steps leave alarm at the time
        // Calendar.getInstance() returned.
        alarm.set(Calendar.YEAR, alarm.get(Calendar.YEAR));
        alarm.set(Calendar.MONTH, alarm.get(Calendar.MONTH));
        alarm.set(Calendar.DATE, alarm.get(Calendar.DATE));
        alarm.set(Calendar.HOUR_OF_DAY, alarm.get(Calendar.HOUR_OF_DAY));
        alarm.set(Calendar.MINUTE, alarm.get(Calendar.MINUTE));
        alarm.set(Calendar.SECOND, alarm.get(Calendar.SECOND));

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.community_first_time, container, false);
        // Looked up in the activity's layout rather than this fragment's view; it anchors the
        // alerts shown when the connection is down or the server fails.
        mRelative = getActivity().findViewById(R.id.mRelativeLayout);

        TextView view = (TextView) getActivity().findViewById(R.id.txt_center);

        textTerms = (TextView) rootView.findViewById(R.id.textTerms);
        textHeading = (TextView) rootView.findViewById(R.id.textHeading);

        // Both texts fall back to empty strings, so heading and terms are blank if nothing was
        // stored under those keys.
        textHeading.setText(CommonObject.preferences.getString("textTerms_heading", ""));
        textTerms.setText(CommonObject.preferences.getString("textTerms", ""));

        checkTerms = (CheckBox) rootView.findViewById(R.id.checkTerms);
        doneText = (TextView) rootView.findViewById(R.id.doneText);

        // The box starts unchecked, so the user must tick it before tapping done.
        checkTerms.setChecked(false);

        doneText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checkbox is checked first, then connectivity; the request starts only when
                // both pass.
                if (checkTerms.isChecked()) {
                    if (CommonObject.checkInternet(getActivity())) {
                        goToChatRoom();
                    } else {
                        CommonObject.displayAlert(getActivity(), mRelative, "Internet is Not Working", Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                    }
                } else {
                    Toast.makeText(getContext(), "Accept Term & Conditions", Toast.LENGTH_SHORT).show();
                }
            }
        });

        return rootView;
    }

    @SuppressLint("StaticFieldLeak")
    private void goToChatRoom() {

        // onPreExecute shows the dialog on the main thread, doInBackground runs the request off
        // it, and onPostExecute parses the reply back on the main thread.
        AsyncTask<String, Void, String> mAsyncTaskEmail = new AsyncTask<String, Void, String>() {
            @Override
            protected String doInBackground(String... params) {

                // A new builder is made on each tap, and any missing preference key is sent as an
                // empty string. The body returned by build() is not kept; hitServerApi receives
                // the builder itself.
                builder = new FormBody.Builder();
                builder.add("tid", CommonObject.preferences.getString("tid", ""))
                        .add("dv_id", CommonObject.preferences.getString("dvID", ""))
                        .add("b_id", CommonObject.preferences.getString("blockID", ""))
                        .add("time", String.valueOf(alarm.getTimeInMillis()))
                        .build();

                try {
                    // If the call throws, responseString is cleared to null. A null or non-JSON
                    // reply ends in the catch below, which only closes the dialog.
                    responseString = CommonObject.hitServerApi(builder, "");
                } catch (Exception e) {
                    responseString = null;
                    e.printStackTrace();
                }
                return responseString;
            }


            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                mAcProgressFlower.show();
            }

            @Override
            protected void onPostExecute(String mS) {
                super.onPostExecute(mS);
                try {
                    Log.i("getServerLogin>>>", mS);
                    JSONObject mJsonObj = new JSONObject(mS);
                    // The "message" value picks the branch: "success" opens chat, "fail" shows the
                    // server's "alert", and any other value only closes the dialog. A missing key
                    // throws a JSONException into the catch.
                    String success = mJsonObj.getString("message");
                    mAcProgressFlower.dismiss();
                    if (mAcProgressFlower.isShowing()) {
                        mAcProgressFlower.dismiss();
                    }
                    if (success != null && success.equals("success")) {
                        // SharedPreferences commit writes synchronously, so CHAT_DATE is stored
                        // before the chat fragment is shown.
                        CommonObject.editor.putString("CHAT_DATE", mJsonObj.getString("time")).commit();
                        mFragment = new CommunityChatFragment();
                        // Navigation goes through the activity's static handle, so the chat
                        // fragment replaces this one in frame_Container and goes onto the
                        // activity's back stack.
                        CommunityContainerActivity.mCommunityContainerActivity.displayView(mFragment);
                    } else if (success != null && success.equals("fail")) {
                        CommonObject.displayAlert(getActivity(), mRelative, mJsonObj.getString("alert"), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                    }
                } catch (Exception e) {
                    if (mAcProgressFlower.isShowing()) {
                        mAcProgressFlower.dismiss();
                    }
                    e.printStackTrace();
                }
            }
        };
        mAsyncTaskEmail.execute();
    }

    /**
     * Replaces the content of frame_Container with slide animations through this fragment's own
     * getFragmentManager and adds the change to the back stack. commitAllowingStateLoss does not
     * throw after state is saved. A null fragment is only logged.
     */
    public void displayView(Fragment mfragment) {
        if (mfragment != null) {
            fragmentTransaction = getFragmentManager().beginTransaction();
            fragmentTransaction.setCustomAnimations(R.anim.pull_in_left, R.anim.pull_in_right,
                    R.anim.push_out_left, R.anim.push_out_right);
            fragmentTransaction.replace(R.id.frame_Container, mfragment).addToBackStack(null).commitAllowingStateLoss();
        } else {
            Log.e("MainActivity", "Error in creating fragment");
        }
    }

}
