/*
 * Final confirm step of tenant registration: shows owner, ID number, block and contact already
 * stored in preferences and collects an email username and a password typed twice. Valid input is
 * saved to preferences and then read back from there, together with the stored "sCode", for the
 * create_account request. On success the "me" and "detail" objects are copied into preferences,
 * any running Dashboard is finished, a new one is started and the host activity is closed. The
 * fragment also edits views it looks up in the host activity (txt_center, Img_back,
 * mRelativeLayout), so the host layout must contain those ids.
 */
package com.lanvivo.managment.DiffferentSections.SectionTenant.viewproperty;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatEditText;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cc.cloudist.acplibrary.ACProgressFlower;

import com.lanvivo.managment.CommonObject;
import com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.Dashboard;
import com.james.Questmanagement.R;

import okhttp3.FormBody;

import org.json.JSONObject;

public class PropertyRegisterFragment extends Fragment{
    TextView textOwner,textIdentificationNo,textBlockUnit,textContact,textSubmit;
    AppCompatEditText appEditUsername,appEditPassword,appEditConfirmPassword;
    private Intent mIntent;
    private JSONObject mObject;
    private String responseString;
    private CommonObject mCommonObject ;
    private ACProgressFlower mAcProgressFlower ;
    private Context context ;
    Fragment mFragment;
    private FormBody.Builder builder;
    private View mRelative;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Application context, used for CommonObject and string lookups; the loading dialog is
        // given the activity instead.
        context = getActivity().getApplicationContext();
        mCommonObject = new CommonObject(context);
        // One dialog per fragment, shown in onPreExecute and dismissed when the request returns.
        mAcProgressFlower = CommonObject.loadingDialog(getActivity(),CommonObject.getStringRes(context, R.string.plz_wait_loading_text));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v=inflater.inflate(R.layout.viewpropertyconfirm,container,false);
        TextView txt_center=(TextView) getActivity().findViewById(R.id.txt_center);
        ImageView img_back=(ImageView) getActivity().findViewById(R.id.Img_back);
        // The host's back arrow is hidden while this step is on screen.
        img_back.setVisibility(View.INVISIBLE);
        txt_center.setText(getString(R.string.heading_confirm_details));
        mRelative=getActivity().findViewById(R.id.mRelativeLayout);
        textSubmit=(TextView)v.findViewById(R.id.textSubmit);
        textOwner=(TextView)v.findViewById(R.id.textOwner);
        textIdentificationNo=(TextView)v.findViewById(R.id.textIdentificationNo);
        textBlockUnit=(TextView)v.findViewById(R.id.textBlockUnit);
        textContact=(TextView)v.findViewById(R.id.textContact);
        // Each value is an empty string when the key was never stored.
        textOwner.setText(CommonObject.preferences.getString("owner_name",""));
        textIdentificationNo.setText(CommonObject.preferences.getString("id_number",""));
        textBlockUnit.setText(CommonObject.preferences.getString("blockSimple",""));
        textContact.setText(CommonObject.preferences.getString("usercontact",""));

        appEditUsername=(AppCompatEditText)v.findViewById(R.id.appEditUsername);
        appEditPassword=(AppCompatEditText)v.findViewById(R.id.appEditPassword);
        appEditConfirmPassword=(AppCompatEditText)v.findViewById(R.id.appEditConfirmPassword);


        textSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonObject.hideSoftKeyboard(getActivity());

                // Checks run in order and only the first failing field gets an error; every click
                // runs them again.
                if(CommonObject.checkInternet(getActivity()))
                {
                    if (appEditUsername.getText().toString().length() <= 0) {
                        appEditUsername.setError(getString(R.string.plz_enter_email));
                        appEditUsername.setShadowLayer(1, 0, 0, Color.BLACK);

                    } else if (!(appEditUsername.getText().toString().trim().matches("[a-zA-Z0-9._-]+@[a-zA-Z.-]+\\.[a-zA-Z]{2,}"))) {
                        appEditUsername.setError(getString(R.string.plz_enter_a_valid_mail));
                        appEditUsername.setShadowLayer(1, 0, 0, Color.BLACK);

                    }
                    else if(appEditPassword.getText().toString().length()<=0)
                    {
                        appEditPassword.setError(getString(R.string.plz_enter_pswd));
                        appEditPassword.setShadowLayer(1, 0, 0, Color.BLACK);

                    }
                    else if(appEditPassword.getText().toString().length()<5)
                    {
                        appEditPassword.setError(getString(R.string.password_should_contain_5_character));
                        appEditPassword.setShadowLayer(1, 0, 0, Color.BLACK);


                    }
                    else if(appEditConfirmPassword.getText().toString().length()<=0)
                    {
                        appEditConfirmPassword.setError(getString(R.string.plz_enter_confirm_password));
                        appEditConfirmPassword.setShadowLayer(1, 0, 0, Color.BLACK);

                    }
                    else if(!appEditConfirmPassword.getText().toString().trim().equals(appEditPassword.getText().toString().trim()))
                    {
                        appEditConfirmPassword.setError(getString(R.string.plz_enter_correct_password));
                    }
                    else
                    {
                        // createProfileExecution reads the credentials back from preferences, not
                        // from the fields; commit writes synchronously, so they are stored before
                        // getDetail runs.
                        CommonObject.editor.putString("username",  appEditUsername.getText().toString().trim());
                        CommonObject.editor.putString("password",  appEditPassword.getText().toString().trim());
                        CommonObject.editor.commit();
                        getDetail();

                    }
                }
                else CommonObject.displayAlert(getActivity(), mRelative, CommonObject.getStringRes(context, R.string.internet_not_working),Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            }
        });

        return v;
    }
    private void getDetail() {
        // Connectivity is checked again just before sending.
        if (CommonObject.checkInternet(getActivity())) {

            createProfileExecution();
        }
        else CommonObject.displayAlert(getActivity(), mRelative, CommonObject.getStringRes(context, R.string.internet_not_working),Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
    }

    @SuppressLint("StaticFieldLeak")
    private void createProfileExecution()
    {
        new AsyncTask<String, Void, String>() {
            @Override
            protected String doInBackground(String... strings) {

                // The request sends "code" from the stored "sCode" plus the username and password
                // saved on submit.
                builder = new FormBody.Builder();
                builder
                        .add("code", CommonObject.preferences.getString("sCode",""))
                        .add("username", CommonObject.preferences.getString("username",""))
                        .add("password", CommonObject.preferences.getString("password",""))
                        .build();

                try {
                    responseString= CommonObject.hitServerApi(builder, "https://propertyportal.example/management/api/v2/create_account.php?");
                } catch (Exception e) {
                    responseString = null;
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
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                // Dismissed before parsing, so the success, failure and catch paths all leave it
                // closed.
                mAcProgressFlower.dismiss();
                try
                {
                    // A null response throws here and falls into the catch.
                    Log.i("getServerLogin>>>",s);
                    JSONObject jsonObject= new JSONObject(s);
                    String message=jsonObject.getString("message");
                    mAcProgressFlower.dismiss();
                    if(message !=null && message.equals("success"))
                    {
                        // getString returns the value's JSON text, which is parsed again as an
                        // object.
                        mObject=new JSONObject(jsonObject.getString("me"));

                        CommonObject.editor.putString("owner_name",mObject.getString("owner_name"));
                        CommonObject.editor.putString("id_number",mObject.getString("id_number"));
                        CommonObject.editor.putString("username",mObject.getString("username"));
                        CommonObject.editor.putString("useremail",mObject.getString("email"));
                        CommonObject.editor.putString("usercontact",mObject.getString("contact"));
                        CommonObject.editor.putString("status", mObject.getString("status"));
                        CommonObject.editor.putString("verification_code", mObject.getString("verification_code"));
                        // Saved in two commits, so if reading "detail" throws, the "me" values
                        // stay stored while the block values keep their old contents.
                        CommonObject.editor.commit();
                        mObject=new JSONObject(jsonObject.getString("detail"));

                        // Server keys are stored under different names: "b_id" as blockID, "block"
                        // as blockName, "image" as floorUrl.
                        CommonObject.editor.putString("blockID", mObject.getString("b_id"));
                        CommonObject.editor.putString("blockName", mObject.getString("block"));
                        CommonObject.editor.putString("address", mObject.getString("address"));
                        CommonObject.editor.putString("floor_plan", mObject.getString("floor_plan"));
                        CommonObject.editor.putString("floorUrl", mObject.getString("image"));
                        CommonObject.editor.commit();

                        // The running Dashboard is finished first, so only the newly started one
                        // remains.
                        if (Dashboard.mDashboardInstance != null) {
                            Dashboard.mDashboardInstance.finish();
                        }
                        CommonObject.displayAlert(getActivity(), mRelative, jsonObject.getString("alert"),Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);

                        mIntent=new Intent(getActivity(),Dashboard.class);
                        getActivity().startActivity(mIntent);
                        getActivity().overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
                        // Closing the host means back from the new Dashboard does not return to
                        // this form.
                        getActivity().finish();

                    }
                    else CommonObject.displayAlert(getActivity(), mRelative, jsonObject.getString("alert"),Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    // The alert is skipped when the fragment is no longer attached to an activity.
                    if (getActivity() != null) {
                        CommonObject.displayAlert(getActivity(), mRelative, CommonObject.getStringRes(context, R.string.internet_not_working),Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                    }
                }
            }
        }.execute();
    }
}
