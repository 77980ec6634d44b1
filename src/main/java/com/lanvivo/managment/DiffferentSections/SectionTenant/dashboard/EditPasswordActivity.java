/*
 * Screen where a tenant changes their password. initView binds the views, starts the ads pager,
 * sets the toolbar title and reads the tenant id from shared preferences. The submit handler
 * checks connectivity and validates the three fields, then requestChangePassword posts the tenant
 * id, current password and new password on a background thread. On a success message the password
 * returned by the server is saved in shared preferences and the fields are cleared; every other
 * outcome shows an alert.
 */
package com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.lanvivo.managment.CommonObject;
import com.lanvivo.managment.adsutility.AutoScrollViewPager;
import com.james.Questmanagement.R;

import okhttp3.FormBody;

import org.json.JSONObject;

public class EditPasswordActivity extends AppCompatActivity {

    Context context;
    View mview;
    private ImageView toolbar_back_image;
    EditText current_password_edittext, new_password_edittext, retype_password_edittext;
    String  t_id;
    Button submit;
    AutoScrollViewPager vPager;
    private String current_password;
    private String new_password;
    private String responseString;
    private FormBody.Builder builder;
    private CommonObject mCommonObject;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_password);
        initView();
    }


    private void initView() {
        current_password_edittext = (EditText) findViewById(R.id.current_password_edittext);
        new_password_edittext = (EditText) findViewById(R.id.new_password_edittext);
        retype_password_edittext = (EditText) findViewById(R.id.re_type_new_password_edittext);
        // context must be set before CommonObject is constructed with it and before the click
        // handlers, which use it for the connectivity check and string lookups.
        context = this;
        mCommonObject = new CommonObject(context);
        toolbar_back_image = (ImageView) findViewById(R.id.Img_back);
        vPager = (AutoScrollViewPager) findViewById(R.id.pager);
        CommonObject.setFullAdsPager(vPager, this);

        submit = (Button) findViewById(R.id.edit_password_submit);
        mview = findViewById(R.id.edit_password_rootview);

        // Runs after mview is found, because the toolbar values are applied to that root view.
        CommonObject.setToolbarValues(mview, getString(R.string.edit_password));
        // A missing tid falls back to an empty string, which is then sent as it is.
        t_id = CommonObject.preferences.getString("tid", "");
        clickListerners();
    }


    private void clickListerners() {
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!CommonObject.checkInternet(context)) {
                    CommonObject.displayAlert(context, mview, CommonObject.getStringRes(context, R.string.internet_not_working), 81);
                } else {
                    // new_password and current_password are kept in fields because the background
                    // request reads them, so they must be set here before requestChangePassword
                    // starts it.
                    new_password = new_password_edittext.getText().toString();
                    String retyped_password = retype_password_edittext.getText().toString();
                    CommonObject.hideSoftKeyboard(EditPasswordActivity.this);

                    current_password = current_password_edittext.getText().toString();
                    // Checks run in order, so only the first empty field is reported. For example,
                    // with current filled and new empty, the enter-new-password alert appears even
                    // if the retyped field is empty too. Nothing is trimmed, so the match is
                    // exact, spaces included.
                    if (current_password.equals("") || current_password.isEmpty()) {
                        CommonObject.displayAlert(EditPasswordActivity.this, mview, context.getResources().getString(R.string.enter_crnt_pswd), 81);
                    } else if (new_password.equals("") && new_password.isEmpty()) {
                        CommonObject.displayAlert(EditPasswordActivity.this, mview, context.getResources().getString(R.string.enter_new_password), 81);
                    } else if (retyped_password.equals("") && retyped_password.isEmpty()) {
                        CommonObject.displayAlert(EditPasswordActivity.this, mview, context.getResources().getString(R.string.retype_your_new_password), 81);
                    } else if (new_password.equals(retyped_password)) {
                        requestChangePassword();
                    } else {
                        CommonObject.displayAlert(EditPasswordActivity.this, mview, context.getResources().getString(R.string.pswd_doesnt_match), 81);
                    }
                }
            }
        });
        toolbar_back_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    @SuppressLint("StaticFieldLeak")
    private void requestChangePassword() {
        // The fields are read on the worker thread after being set on the main thread; a failed
        // call becomes a null response rather than an exception.
        new AsyncTask<String, Void, String>() {
            @Override
            protected String doInBackground(String... str) {

                builder = new FormBody.Builder();
                builder
                        .add("tid", t_id)
                        .add("currentpassword", current_password)
                        .add("newpassword", new_password)
                        .build();
                try {
                    responseString = CommonObject.hitServerApi(builder, CommonObject.URL_EDIT_PASSWORD);
                } catch (Exception e) {
                    e.printStackTrace();
                    responseString = null;
                }
                return responseString;
            }


            @Override
            protected void onPostExecute(String srvrResponse) {
                super.onPostExecute(srvrResponse);
                try {
                    // The response carries the password, so its body is not logged
                    Log.i("SrvrResponseEditPass>>>", "response received");
                    // A null response from a failed request makes this parse throw, so it ends in
                    // the catch and shows the connectivity alert, as a malformed body or a missing
                    // message key also does.
                    JSONObject objResponse = new JSONObject(srvrResponse);
                    String status = objResponse.getString("message");
                    if (status != null && status.equals("success")) {
                        JSONObject jsonObjectme = objResponse.getJSONObject("me");
                        // On success the password returned by the server replaces USER_PASSWORD in
                        // preferences; commit writes it synchronously before the fields are
                        // cleared.
                        CommonObject.editor.putString("USER_PASSWORD", jsonObjectme.getString("password"));
                        CommonObject.editor.commit();
                        CommonObject.displayAlert(EditPasswordActivity.this, mview, context.getResources().getString(R.string.pswd_updated), 81);
                        current_password_edittext.setText("");
                        new_password_edittext.setText("");
                        retype_password_edittext.setText("");
                    } else {
                        // Any message other than success is reported as a wrong current password.
                        CommonObject.displayAlert(EditPasswordActivity.this, mview, getString(R.string.alert_current_password_doesnot_match), 81);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    CommonObject.displayAlert(EditPasswordActivity.this, mview, CommonObject.getStringRes(context, R.string.internet_not_working), 81);
                }
            }
        }.execute();
    }
}
