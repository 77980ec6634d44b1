/*
 * Takes a verification code and posts it, with the stored username and password, to the
 * create-account service in a background task. On "success" it copies the returned "me" profile
 * into preferences, shows the server's alert, and swaps the container to
 * VerificationConfirmFragment, which reads those fields. Any other message shows only the alert.
 * The loading dialog is shown in onPreExecute and dismissed in onPostExecute. The response string
 * and form builder are fields shared between the worker thread and the main thread.
 */
package com.lanvivo.managment.DiffferentSections.SectionTenant.viewproperty;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cc.cloudist.acplibrary.ACProgressFlower;

import com.lanvivo.managment.CommonObject;
import com.james.Questmanagement.R;

import okhttp3.FormBody;

import org.json.JSONObject;

public class VerificationSubmitFragment extends Fragment {
    TextView textSubmit;
    EditText editPassCode;
    Fragment mFragment;
    private CommonObject mCommonObject;
    private ACProgressFlower mAcProgressFlower;
    private Context context;
    private View mRelative;
    private JSONObject mObject;
    private FormBody.Builder builder;
    private String responseString;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The application context outlives the host and is used for CommonObject and string
        // lookups.
        context= getActivity().getApplicationContext();

        mCommonObject = new CommonObject(context);
        // One dialog is built per fragment instance and reused for each submit.
        mAcProgressFlower = mCommonObject.loadingDialog(getActivity(), mCommonObject.getStringRes(context, R.string.plz_wait_loading_text));

    }

   @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.viewpropertyverify, container, false);
       // Alerts anchor to this view from the host activity's layout.
       mRelative =  getActivity().findViewById(R.id.mRelativeLayout);
       TextView txt_center = (TextView) getActivity().findViewById(R.id.txt_center);
        txt_center.setText(getString(R.string.verificationCodeText));
        ImageView Img_back =(ImageView)getActivity().findViewById(R.id.Img_back);
        Img_back.setVisibility(View.VISIBLE);
        editPassCode = (EditText)rootView.findViewById(R.id.editPassCode);;
        textSubmit  = (TextView)rootView.findViewById(R.id.textSubmit);

        textSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                CommonObject.hideSoftKeyboard(getActivity());
                // When offline the internet alert wins even if the code box is empty.
                if (mCommonObject.checkInternet(getActivity()))
                {
                    // Whitespace-only input counts as empty; the trimmed code is what gets sent.
                    if (editPassCode.getText().toString().trim().equals(""))
                    {
                        CommonObject.displayAlert(getActivity(),mRelative,getString(R.string.plz_enter_verification_code),Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                    }else
                        {
                        createProfileExecution(editPassCode.getText().toString().trim());
                    }
                }else
                    {
                    CommonObject.displayAlert(getActivity(),mRelative,mCommonObject.getStringRes(context, R.string.internet_not_working),Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                }
            }
        });

        return rootView;
    }

    /**
     * Runs one create-account request; the worker thread sends and the main thread handles the
     * reply.
     */
    private void createProfileExecution(final String code)
    {
        final AsyncTask<String, Void, String> mGetAccessToken = new AsyncTask<String, Void, String>() {
            @Override
            protected String doInBackground(String... params)
            {
                // Username and password come from preferences with empty defaults, so missing
                // values are sent as empty strings.
                builder = new FormBody.Builder();
                builder.add("code", code)
                        .add("username",CommonObject.preferences.getString("username", "")).
                        add("password",CommonObject.preferences.getString("password", "")).
                        build();

                try {
                    // On an exception the current responseString is returned, null on a first
                    // request, and parsing it later throws into the catch.
                    responseString = CommonObject.hitServerApi(builder, "https://api.example/management/api/v2/create_account.php?");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return responseString;
            }
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                CommonObject.hideSoftKeyboard(getActivity());
                mAcProgressFlower.show();
            }
            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                // Dismiss first so a failed request does not leave the dialog showing
                mAcProgressFlower.dismiss();
                try {

                    JSONObject obj = new JSONObject(result);
                    String message = obj.getString("message");
                    // Only the exact text "success" goes on; a missing "message" key throws
                    // JSONException into the catch.
                    if (message != null && message.equals("success"))
                    {
                        // org.json's getString returns a nested object as its JSON text, so "me"
                        // parses whether the server sends it as an object or as an encoded string.
                        mObject = new JSONObject(obj.getString("me"));
                        // Each getString throws if its key is missing, which skips the commit
                        // below; the puts already made stay pending in the shared editor.
                        CommonObject.editor.putString("owner_name", mObject.getString("owner_name"));
                        CommonObject.editor.putString("id_number",mObject.getString("id_number"));
                        CommonObject.editor.putString("username",mObject.getString("username"));
                        // Server "email" is stored as "useremail" and "contact" as "usercontact",
                        // the key the confirmation screen reads.
                        CommonObject.editor.putString("useremail",mObject.getString("email"));
                        CommonObject.editor.putString("usercontact",mObject.getString("contact"));
                        CommonObject.editor.putString("status",mObject.getString("status"));
                        CommonObject.editor.putString("verification_code",mObject.getString("verification_code"));
                        // Committing before the fragment swap puts the profile in place when
                        // VerificationConfirmFragment reads it in onCreateView.
                        CommonObject.editor.commit();
                        CommonObject.displayAlert(getActivity(),mRelative,obj.getString("alert"),Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                        mFragment = new VerificationConfirmFragment();
                        // The swap goes through the container's static reference.
                        ViewPropertyContainer.mViewPropertyContainer.displayView(mFragment);
                    } else {
                        CommonObject.displayAlert(getActivity(),mRelative,obj.getString("alert"),Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // A detached fragment has no activity, so the alert is skipped.
                    if (getActivity() != null) {
                        CommonObject.displayAlert(getActivity(),mRelative,mCommonObject.getStringRes(context, R.string.internet_not_working),Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                    }
                }
            }
        };
        mGetAccessToken.execute();
    }
}
