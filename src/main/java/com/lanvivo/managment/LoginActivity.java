/*
 * Shows the sign-in screen for nine account roles chosen from a spinner, with a language picker, a
 * forgot-password dialog, a verification-code registration path for owners/tenants and a demo
 * login. onCreate wires the views, caches a Firebase device token in CommonObject.preferences and,
 * when an earlier login was saved, refills the fields and calls loginCheck at once. loginCheck
 * validates the input and hands off to sendCode or loginExecution; each runs a background form
 * post through CommonObject.hitServerApi. On a "success" message the result is written to the
 * shared preferences editor and to the role singletons, and goTOIntent then opens that role's
 * screen and finishes this activity. The demo path goes through AsynchronousTask instead and
 * returns in onTaskEndWithResult; sPos, sCode, sDeviceToken, builder and responseString are fields
 * shared by all these callbacks.
 */
package com.lanvivo.managment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.PermissionChecker;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatEditText;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import cc.cloudist.acplibrary.ACProgressFlower;

import com.lanvivo.managment.DiffferentSections.Renovator.DefectContractActivity;
import com.lanvivo.managment.DiffferentSections.Renovator.RenovatorDataModel;
import com.lanvivo.managment.DiffferentSections.SectionTenant.viewproperty.PropertyListActivity;
import com.lanvivo.managment.DiffferentSections.SectionTenant.viewproperty.ViewPropertyContainer;
import com.lanvivo.managment.DiffferentSections.cleanerout.CleanerDataModel;
import com.lanvivo.managment.DiffferentSections.cleanerout.CleanerOutFirstActivity;
import com.lanvivo.managment.DiffferentSections.complaindefectofficer.ChoiceSelectionActivity;
import com.lanvivo.managment.DiffferentSections.defectofficer.DefectDataModel;
import com.lanvivo.managment.DiffferentSections.eventmanagement.EventDataModel;
import com.lanvivo.managment.DiffferentSections.eventmanagement.EventManagementActivity;
import com.lanvivo.managment.DiffferentSections.moveroutside.MoverDataModel;
import com.lanvivo.managment.DiffferentSections.moveroutside.MoverFirstActivity;
import com.lanvivo.managment.DiffferentSections.others.OtherDataModel;
import com.lanvivo.managment.DiffferentSections.others.OtherFirstActivity;
import com.lanvivo.managment.DiffferentSections.plumberoutside.PlumberDataModel;
import com.lanvivo.managment.DiffferentSections.plumberoutside.PlumberOutFirstActivity;
import com.lanvivo.managment.DiffferentSections.security.SecurityDataModel;
import com.lanvivo.managment.DiffferentSections.security.Security_First_New_Section_Activity;
import com.lanvivo.managment.baseutility.dialogsutil.NotificationActivity;
import com.lanvivo.managment.notificationutil.NotificationStrings;
import com.lanvivo.managment.taskcommon.AsynchronousTask;
import com.lanvivo.managment.utility.AfterPermissionGranted;
import com.lanvivo.managment.utility.EasyPermissions;
import com.lanvivo.managment.utility.ImageData;
import com.google.firebase.iid.FirebaseInstanceId;
import com.james.Questmanagement.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import okhttp3.FormBody;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as its own click listener for the submit, demo and five language views, as the
 * EasyPermissions callback target and as the TaskDelegate that receives the demo-login result.
 */
public class LoginActivity extends AppCompatActivity implements View.OnClickListener, EasyPermissions.PermissionCallbacks, AsynchronousTask.TaskDelegate {
    private static final int REQUEST_CAMERA_READ_WRITE = 0;
    private static final String TAG = "LoginActivity";
    /**
     * All seven permissions are checked and requested together by getPermissoon; onClick's submit
     * branch checks them in groups before it allows a login.
     */
    private static String[] PERMISSIONS_CONTACT = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CALL_PHONE, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.RECORD_AUDIO};
    /**
     * adapter backs the role spinner; lang_adapter is declared alongside it.
     */
    SpinArrayAdapter adapter, lang_adapter;
    ArrayList<String> spinList;
    ImageView imageArrow, lang_spinner_arrow;
    TextView selected_lang_text;
    private AlertDialog alertDialog;
    private Spinner sign_spinner, lang_spinner;
    /**
     * Holds the destination intent built by goTOIntent or by the success handlers just before
     * startActivity.
     */
    private Intent mIntent;
    /**
     * Created in onCreate after the token lookup; the static members of CommonObject (preferences,
     * editor, helpers) are what the rest of this class uses.
     */
    private CommonObject mCommonObject;
    /**
     * Holds the parsed "me" or "detail" object of the latest successful response; the loops in
     * loginExecution declare a local of the same name, so this field keeps the profile object
     * while they run.
     */
    private JSONObject mObject;
    PopupWindow lang_popup;
    private String[] lang_values;
    private Context context;
    /**
     * Filled with one ImageData per image on a renovator login and handed to
     * DefectContractActivity as the "dataList" extra.
     */
    private ArrayList<ImageData> mContractorDatas;
    private Bundle extras;
    /**
     * notificationType comes from the launching intent's "type" extra; Caller_id is "t" plus the
     * tenant id or "s" plus the security id, stored as CALLER_ID.
     */
    private String notificationType, Caller_id;
    /**
     * Shown and hidden around each background request through CommonObject.showHideProgressBar.
     */
    ProgressBar progressIndeterminate;
    View mRelative;
    /**
     * Email/username and password inputs; their text is sent as-is, without trimming, as
     * "username" and "password".
     */
    AppCompatEditText userEdittext, passwordEdittext;
    TextView textHtml, forgotTextView, demoTextView, submitCodeButton;
    RelativeLayout.LayoutParams rel_btn;
    EditText editVerifyCode;
    private ACProgressFlower mProgressFlower;
    /**
     * Each background request replaces this shared builder with a new one before adding its form
     * fields.
     */
    FormBody.Builder builder;
    /**
     * sType follows the spinner and feeds the forgot-password request; sCode is read from the
     * verification field in loginExecution's onPreExecute, then used by its doInBackground and
     * onPostExecute and by goTOIntent.
     */
    String sType, sCode;
    /**
     * responseString is overwritten by every background request; loginURl is picked from sPos
     * inside loginExecution.
     */
    private String responseString, loginURl;
    /**
     * Role index 0 to 8, set by the spinner listener or restored from LOGIN_POSITION; it picks the
     * endpoint, the response parsing and the destination screen.
     */
    int sPos;
    /**
     * Spinner labels; index i here must match typeForgot[i], the sPos == i branch in
     * loginExecution and the selectedPos == i branch in goTOIntent, so the order and the count of
     * nine must not change in only one place.
     */
    String[] managementArray = {"Owner/tenant", "Defect Officer/Feedback Officer", "Event Management", "Security",
            "Mover", "Other", "Renovator", "Cleaner", "Plumber"};
    /**
     * Role type strings parallel to managementArray; sent as "type" in the forgot-password post
     * and stored as LOGIN_TYPE after a login.
     */
    String[] typeForgot = {"tenant", "defect_officer", "event_management", "security", "movers", "others", "renovators", "cleaners", "plumbers"};

    /**
     * Opened in the device browser when the HTML text view is tapped.
     */
    final String URL = "http://propertyportal.example/management/developer/";
    /**
     * Sent as "device_token" with tenant, security and code-registration requests; an empty or
     * null value blocks loginCheck and hitDemoAccount from sending anything.
     */
    private String sDeviceToken = "";
    /**
     * Fixed credentials that hitDemoAccount posts to the tenant login endpoint.
     */
    public String sTenantUserId = "demo_tenant@mail.example", sTenantPassword = "DEMO_PASSWORD";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate must run before setContentView so the activity is initialised before any
        // view lookup.
        super.onCreate(savedInstanceState);
        // Every findViewById below depends on this layout having been set first.
        setContentView(R.layout.activity_main);
        sign_spinner = (Spinner) findViewById(R.id.sign_spinner);
        lang_spinner = (Spinner) findViewById(R.id.lang_spinner);
        // Kept as a field so the anonymous listeners and background callbacks can pass a Context
        // to CommonObject.getStringRes.
        context = this;
        // Five display names, one per language entry in the popup.
        lang_values = new String[5];
        lang_values[0] = "English";
        lang_values[1] = "中文";
        lang_values[2] = "ไทย";
        lang_values[3] = "Bahasa Indonesia";
        lang_values[4] = "Melayu";
        // The bar stays under CommonObject.showHideProgressBar control; the requests call it once
        // before and once after each post.
        progressIndeterminate = (ProgressBar) findViewById(R.id.progressIndeterminate);
        userEdittext = (AppCompatEditText) findViewById(R.id.userEdittext);
        passwordEdittext = (AppCompatEditText) findViewById(R.id.passwordEdittext);
        // This id comes from a library's R class, not the app's own; it is the anchor view for
        // every displayAlert and for the permission rationale.
        mRelative = findViewById(com.brinotia.pickerview.R.id.mRelative);
        selected_lang_text = (TextView) findViewById(R.id.selected_lang_text);
        imageArrow = (ImageView) findViewById(R.id.imageArrow);
        lang_spinner_arrow = (ImageView) findViewById(R.id.lang_spinner_arrow);
        // Used only by the owner/tenant role; the spinner listener enables or disables it.
        editVerifyCode = (EditText) findViewById(R.id.editVerifyCode);
        // Reads the cached token from the static preferences; when it is empty, a fresh one is
        // asked from FirebaseInstanceId and cached under DEVICE_TOKEN.
        sDeviceToken = CommonObject.preferences.getString("DEVICE_TOKEN", "");
        if (sDeviceToken.equals(null) || sDeviceToken.isEmpty()) {
            sDeviceToken = FirebaseInstanceId.getInstance().getToken();
            sDeviceToken = FirebaseInstanceId.getInstance().getToken();
            // commit writes synchronously, so the cached token is on disk before the auto-login
            // check later in onCreate.
            CommonObject.editor.putString("DEVICE_TOKEN", sDeviceToken).commit();
        }
        mCommonObject = new CommonObject(context);
        forgotTextView = (TextView) findViewById(R.id.forgotTextView);
        submitCodeButton = (TextView) findViewById(R.id.submitCodeButton);
        textHtml = (TextView) findViewById(R.id.textHtml);
        demoTextView = (TextView) findViewById(R.id.demoTextView);
        spinList = new ArrayList<>();
        mContractorDatas = new ArrayList<>();
        // Html.fromHtml turns the markup inside the string resource into styled text for the link
        // view.
        textHtml.setText(Html.fromHtml(getString(R.string.nice_htmlFirst)));
        textHtml.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the styled text hands the portal address to any app that handles
                // ACTION_VIEW, normally a browser.
                Uri uriUrl = Uri.parse(URL);
                Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uriUrl);
                startActivity(launchBrowser);
            }
        });
        // Copies the nine labels in order so spinner position i lines up with managementArray[i]
        // and typeForgot[i].
        for (int i = 0; i < managementArray.length; i++)
            spinList.add(managementArray[i]);
        adapter = new SpinArrayAdapter(LoginActivity.this, spinList);
        sign_spinner.setAdapter(adapter);
        // The spinner itself is disabled; the arrow image's listener below opens it through
        // performClick.
        sign_spinner.setEnabled(false);
        ArrayList<String> lang_list = new ArrayList<>();
        for (int i = 0; i < lang_values.length; i++)
            lang_list.add(lang_values[i]);
        // The language list is a PopupWindow, not the lang_spinner; lang_spinner only serves as
        // the anchor it drops down from.
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View popupView = layoutInflater.inflate(R.layout.language_popup_layout, null);
        lang_popup = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView english = (TextView) popupView.findViewById(R.id.english);
        TextView chinese = (TextView) popupView.findViewById(R.id.chinese);
        TextView thai = (TextView) popupView.findViewById(R.id.thai);
        TextView indo = (TextView) popupView.findViewById(R.id.indo);
        TextView malay = (TextView) popupView.findViewById(R.id.malay);
        // Outside-touchable together with focusable lets a tap outside the popup close it.
        lang_popup.setOutsideTouchable(true);
        lang_popup.setFocusable(true);
        // All five language entries go to this activity's onClick, which switches on their ids.
        english.setOnClickListener(this);
        chinese.setOnClickListener(this);
        thai.setOnClickListener(this);
        indo.setOnClickListener(this);
        malay.setOnClickListener(this);
        // The label shows the stored display name of the chosen language, or "English" when none
        // was saved.
        selected_lang_text.setText(getString(R.string.language) + " " + CommonObject.preferences.getString("lang", "English"));
        lang_spinner_arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lang_popup.showAsDropDown(lang_spinner);
            }
        });
        // Keeps sPos and sType in step with the chosen role and switches the verification field on
        // only for role 0.
        sign_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                sPos = position;
                // typeForgot is indexed by the same position, so each spinner entry must have a
                // matching type string.
                sType = typeForgot[position];
                // For role 0 the field is enabled and cleared; for every other role it is disabled
                // and filled with placeholder text, so sCode later holds that text, though each
                // use of sCode also requires sPos == 0.
                if (sPos == 0) {
                    editVerifyCode.setEnabled(true);
                    editVerifyCode.setText("");
                } else {
                    editVerifyCode.setEnabled(false);
                    editVerifyCode.setText(getString(R.string.verification_passcode_disabled));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // Tapping the arrow opens the role list by simulating a click on the spinner.
        imageArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sign_spinner.performClick();
            }
        });
        // The submit view is routed through onClick, which runs the permission checks before
        // loginCheck.
        submitCodeButton.setOnClickListener(this);

        // The Done key on the password field only hides the keyboard; it does not start a login.
        passwordEdittext.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    CommonObject.hideSoftKeyboard(LoginActivity.this);
                }
                // Returning false leaves the IME action to the default handling as well.
                return false;
            }
        });

        /*
        * Adjust text size and padding of the fields for different densities.
        * */
        switch (getResources().getDisplayMetrics().densityDpi) {
            // On hdpi screens the fields get 9 px padding and 14 sp text, and rel_btn is set to a
            // 40 px tall full-width params object.
            case DisplayMetrics.DENSITY_HIGH:
                rel_btn = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 40);
                setPadding(9, 14);
                Log.i("high", "high");
                break;
            // On xhdpi screens padding is 12 px and text 16 sp, with a 45 px tall rel_btn.
            case DisplayMetrics.DENSITY_XHIGH:
                rel_btn = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 45);
                setPadding(12, 16);
                Log.i("x", "XHigh");
                break;
            // On xxhdpi only padding (18 px) and text size (21 sp) change; any other density keeps
            // the sizes from the layout.
            case DisplayMetrics.DENSITY_XXHIGH:
                setPadding(18, 21);
                Log.i("xx", "XXHigh");
                break;
        }
        // Opens the forgot-password dialog, which uses the role currently selected in sType.
        forgotTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDialog();
            }
        });
        demoTextView.setOnClickListener(this);
        // A launch from a notification carries a "type" extra; only visitor_add and visitor_reply
        // are acted on, other values are ignored.
        extras = getIntent().getExtras();
        if (extras != null) {
            notificationType = extras.getString("type");
            // A visitor request stores its id and a flag in the NotificationStrings singleton for
            // a later screen to pick up.
            if ("visitor_add".equals(notificationType)) {
                String visitorId = extras.getString("visitorId");
                CommonObject.l("visitor_add");
                NotificationStrings.getInstance().setNotificationVisitor(true);
                NotificationStrings.getInstance().setvVisitorId(visitorId);
            } else if ("visitor_reply".equals(notificationType)) {
                CommonObject.l("visitor_reply");
                String message = extras.getString("message");
                NotificationStrings.getInstance().setnotificationSecurityPending(true);
                NotificationStrings.getInstance().setsSecurityMessage(message);
                CommonObject.l("boolean" + NotificationStrings.getInstance().isnotificationSecurityPending());
            }
        }
        // Permissions are requested on every creation of this screen, including the restart after
        // a language change.
        getPermissoon();

        // Auto-login runs only when a previous non-code login saved LOGIN as true and a device
        // token is at hand.
        if (CommonObject.preferences.getBoolean("LOGIN", false)) {
            if (sDeviceToken != null && !sDeviceToken.isEmpty()) {
                // Restores the spinner to the saved role so the screen shows which account is
                // being signed in.
                sign_spinner.setSelection(CommonObject.preferences.getInt("LOGIN_POSITION", 0));
                userEdittext.setText(CommonObject.preferences.getString("USER_EMAIL", ""));
                passwordEdittext.setText(CommonObject.preferences.getString("USER_PASSWORD", ""));
                // sPos is assigned directly so loginCheck uses the saved role without relying on
                // the spinner's selection listener having run.
                sPos = CommonObject.preferences.getInt("LOGIN_POSITION", 0);
                sDeviceToken = CommonObject.preferences.getString("DEVICE_TOKEN", "");
                // Example: a saved tenant login has sPos 0, filled email and password and an empty
                // code field, so loginCheck takes its last branch and calls loginExecution against
                // the tenant login endpoint.
                loginCheck();
            } else
                sDeviceToken = FirebaseInstanceId.getInstance().getToken();
        }
    }

    /***
     * Applies the text size and a uniform padding to the login fields.
     *
     * @param x      padding on every side.
     * @param sStyle text size.
     */
    private void setPadding(int x, int sStyle) {
        // setTextSize(int) is read as scaled pixels (sp), while setPadding below takes raw pixels.
        userEdittext.setTextSize(sStyle);
        passwordEdittext.setTextSize(sStyle);
        editVerifyCode.setTextSize(sStyle);
        submitCodeButton.setTextSize(sStyle);
        demoTextView.setTextSize(sStyle);
        // Applies the same value to all four sides of every field.
        userEdittext.setPadding(x, x, x, x);
        passwordEdittext.setPadding(x, x, x, x);
        editVerifyCode.setPadding(x, x, x, x);
        submitCodeButton.setPadding(x, x, x, x);
        demoTextView.setPadding(x, x, x, x);
    }


    /**
     * Builds the forgot-password dialog from dialog_layout, whose edit text holds the email to
     * send.
     */
    private void openDialog() {
        View subView = LayoutInflater.from(LoginActivity.this).inflate(R.layout.dialog_layout, null);
        final EditText subEditText = (EditText) subView.findViewById(R.id.dialogEditText);
        ImageView view1 = (ImageView) subView.findViewById(com.brinotia.pickerview.R.id.image);
        // Title and icon come from resources; the message text is fixed English.
        AlertDialog.Builder builder = new AlertDialog.Builder(LoginActivity.this);
        builder.setTitle(getResources().getString(com.brinotia.pickerview.R.string.app_name));
        builder.setMessage("Forgot Password");
        builder.setView(subView);
        builder.setIcon(R.mipmap.ic_launcher);
        alertDialog = builder.create();
        // Blank input shows "Please Enter Email", an address that fails CommonObject.isValidEmail
        // shows "Email is Not Valid", and otherwise the trimmed email is sent with the current
        // role type.
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                if (subEditText.getText().toString().trim().equals("")) {
                    CommonObject.displayAlert(getApplicationContext(), mRelative, "Please Enter Email", Gravity.TOP);
                } else if (!CommonObject.isValidEmail(subEditText.getText().toString().trim())) {
                    CommonObject.displayAlert(getApplicationContext(), mRelative, "Email is Not Valid", Gravity.TOP);
                } else {
                    alertDialog.dismiss();
                    sendForgot(subEditText.getText().toString().trim(), sType);
                }
            }
        });
        // Cancel only shows a toast; no request is made.
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                Toast.makeText(LoginActivity.this, "Cancel", Toast.LENGTH_LONG).show();
            }
        });
        // show() builds and displays a dialog from the builder with both buttons attached.
        builder.show();
    }


    /**
     * Handles the submit, demo and five language views; any other id falls through the switch and
     * does nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.submitCodeButton:
                // Storage and camera/phone are checked in pairs joined by &&, so a pair blocks
                // login only when both are denied; location uses ||, so either denial blocks;
                // audio is checked alone. Example: camera denied but CALL_PHONE granted lets the
                // second check pass.
                if ((PermissionChecker.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) && (PermissionChecker.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)) {
                    // Request user to grant the permission
                    getPermissoon();
                } else if ((PermissionChecker.checkSelfPermission(getApplicationContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) && (PermissionChecker.checkSelfPermission(getApplicationContext(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED)) {
                    // Request user to grant the permission
                    getPermissoon();
                } else if ((PermissionChecker.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) || (PermissionChecker.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)) {
                    // Request user to grant the permission
                    getPermissoon();
                } else if (PermissionChecker.checkSelfPermission(getApplicationContext(), Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                    // Request user to grant the permission
                    getPermissoon();
                } else {
                    // Login is reached only after the grouped checks above pass; otherwise
                    // getPermissoon asks for the whole set again.
                    loginCheck();
                }
                break;
            // The demo path resets the stored login position to 0 (tenant) and shows a loading
            // dialog that is handed on to the request.
            case R.id.demoTextView:
                sDeviceToken = CommonObject.preferences.getString("DEVICE_TOKEN", "");
                SingltonApp.setLoginPos(0);
                // The dialog object travels with the request into AsynchronousTask.
                mProgressFlower = CommonObject.loadingDialog(LoginActivity.this, "Please Wait");
                hitDemoAccount(mProgressFlower);
                break;
            // Each language entry restarts the screen through setLocale, then stores the display
            // name under "lang"; finish() does not stop this method, so the write and the popup
            // dismissal still run.
            case R.id.english:
                // "en", "zh", "th", "in" and "ms" are ISO language codes; "in" is the older code
                // for Indonesian that java.util.Locale uses.
                setLocale("en");
                CommonObject.editor.putString("lang", getString(R.string.english)).commit();
                lang_popup.dismiss();
                break;
            case R.id.chinese:
                setLocale("zh");
                CommonObject.editor.putString("lang", getString(R.string.chinese)).commit();
                lang_popup.dismiss();
                break;
            case R.id.thai:
                setLocale("th");
                CommonObject.editor.putString("lang", getString(R.string.thai)).commit();
                lang_popup.dismiss();
                break;
            case R.id.indo:
                setLocale("in");
                CommonObject.editor.putString("lang", getString(R.string.bhasa_indonesia)).commit();
                lang_popup.dismiss();
                break;
            case R.id.malay:
                setLocale("ms");
                CommonObject.editor.putString("lang", getString(R.string.malay)).commit();
                lang_popup.dismiss();
                break;
        }
    }

    /*
        * Change the language
        * */
    public void setLocale(String lang) {
        // Built from the language code alone, so no country variant is set.
        Locale myLocale = new Locale(lang);
        Resources res = getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        // The locale field is set directly on the live Configuration from getResources().
        conf.locale = myLocale;
        // updateConfiguration applies the change to this Resources object so later getString calls
        // use the new language.
        res.updateConfiguration(conf, dm);
        // A fresh LoginActivity is started and this one finished so the layout is inflated again
        // with the new strings.
        Intent refresh = new Intent(this, LoginActivity.class);
        startActivity(refresh);
        finish();
    }

    /**
     * Posts the fixed demo credentials and the device token to the tenant login; the answer
     * arrives in onTaskEndWithResult or onTaskWithError.
     */
    private void hitDemoAccount(Object mProgressFlower) {
        // With no network only an alert is shown and no request is made.
        if (CommonObject.checkInternet(getApplicationContext())) {
            // The token is fetched from FirebaseInstanceId again here instead of using the value
            // cached in preferences.
            sDeviceToken = FirebaseInstanceId.getInstance().getToken();
            // With no token the request is skipped; the fetched value is cached and the user has
            // to tap the demo link again.
            if (sDeviceToken != null && !sDeviceToken.isEmpty()) {
                // The form carries username, password and device_token; the value returned by
                // build() is discarded and the builder itself is passed on.
                builder = new FormBody.Builder();
                builder.add("username", sTenantUserId)
                        .add("password", sTenantPassword)
                        .add("device_token", sDeviceToken)
                        .build();
                // this is passed as both the Context and the TaskDelegate, so the result lands in
                // this activity's callbacks.
                AsynchronousTask mAsynTask = new AsynchronousTask(this, this, "https://propertyportal.example/management/api/v2/tenant_login.php", builder, mProgressFlower);
                mAsynTask.execute();
            } else {
                sDeviceToken = FirebaseInstanceId.getInstance().getToken();
                CommonObject.editor.putString("DEVICE_TOKEN", sDeviceToken).commit();
            }
        } else {
            // The alert text comes from the string resource so it follows the selected language.
            CommonObject.displayAlert(getApplicationContext(), mRelative, CommonObject.getStringRes(context, R.string.internet_not_working), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        }
    }

    /**
     * Handles the demo login response from AsynchronousTask.
     */
    @Override
    public void onTaskEndWithResult(JSONObject mJsonObject, String sResult) {
        try {
            // Only a "message" of "success", compared without case, counts as a successful login;
            // anything else shows the server's "alert" text.
            if (mJsonObject.getString("message").equalsIgnoreCase("success")) {
                // "me" is a JSON object carried as a string and parsed again here.
                mObject = new JSONObject(mJsonObject.getString("me"));
                CommonObject.editor.putString("tid", mObject.getString("tid"));
                CommonObject.editor.putString("owner_name", mObject.getString("owner_name"));
                CommonObject.editor.putString("id_number", mObject.getString("id_number"));
                CommonObject.editor.putString("username", mObject.getString("username"));
                CommonObject.editor.putString("useremail", mObject.getString("email"));
                CommonObject.editor.putString("usercontact", mObject.getString("contact"));
                CommonObject.editor.putString("status", mObject.getString("status"));
                CommonObject.editor.putString("dv_id", mObject.getString("dv_id"));
                CommonObject.editor.putString("verification_code", mObject.getString("verification_code"));
                // The caller id is the tenant id with a "t" prefix, e.g. tid 42 gives "t42".
                Caller_id = "t" + mObject.getString("tid");
                CommonObject.editor.putString("CALLER_ID", Caller_id);
                CommonObject.editor.commit();
                // Unlike a normal login, LOGIN is not set to true here, so the demo account is not
                // signed in again automatically on the next start.
                mIntent = new Intent(this, PropertyListActivity.class);
                startActivity(mIntent);
                finish();
            } else
                CommonObject.displayAlert(this, mRelative, mJsonObject.getString("alert"), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        } catch (Exception m) {
            m.printStackTrace();
        }
    }

    /**
     * Any transport error from the demo request shows a single generic alert.
     */
    @Override
    public void onTaskWithError(Exception e) {
        CommonObject.displayAlert(getApplicationContext(), mRelative, "Exception Occur", Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
    }


    /**
     * Checks connectivity and the device token, then picks code registration or credential login
     * from the role and the filled fields.
     */
    public void loginCheck() {
        // Without network the keyboard is hidden and an alert shown; nothing else happens.
        if (CommonObject.checkInternet(getApplicationContext())) {
            // With no token the inputs are not validated; the final else only tries to fetch and
            // cache a token, so the user must submit again.
            if (sDeviceToken != null && !sDeviceToken.isEmpty()) {
                Log.e("gettoken", sDeviceToken);
                // Code-only path: role 0 with both email and password empty. Example: tenant,
                // empty credentials, code "AB12" goes to sendCode("AB12"); with an empty code the
                // field gets an error instead.
                if (sPos == 0 && userEdittext.getText().toString().length() <= 0 && passwordEdittext.getText().toString().length() <= 0) {
                    if (editVerifyCode.getText().toString().trim().length() <= 0) {
                        editVerifyCode.setError("Enter valid Verification Code");
                    } else
                        sendCode(editVerifyCode.getText().toString().trim());
                } else if (sPos == 0 && editVerifyCode.getText().toString().trim().length() > 0) {
                    // Role 0 with a code and credentials: the code is sent along in
                    // loginExecution, which then uses the property-add login endpoint.
                    if (userEdittext.getText().toString().length() <= 0) {
                        userEdittext.setError("Enter Valid Email");
                    } else if (passwordEdittext.getText().toString().length() <= 0) {
                        passwordEdittext.setError("Enter Valid Password");
                    } else if (editVerifyCode.getText().toString().trim().length() <= 0) {
                        editVerifyCode.setError("Enter valid Verification Code");
                    } else {
                        loginExecution(userEdittext.getText().toString(), passwordEdittext.getText().toString());
                    }
                } else {
                    // Every other role, or role 0 with no code and at least one credential, needs
                    // both email and password; the first empty one gets the error.
                    if (userEdittext.getText().toString().length() <= 0) {
                        userEdittext.setError("Enter Valid Email");
                    } else if (passwordEdittext.getText().toString().length() <= 0) {
                        passwordEdittext.setError("Enter Valid Password");
                    } else {
                        loginExecution(userEdittext.getText().toString(), passwordEdittext.getText().toString());
                    }
                }
            } else {
                // The token is stored only when it is non-null and non-empty.
                sDeviceToken = FirebaseInstanceId.getInstance().getToken();
                if (sDeviceToken != null && sDeviceToken.length() > 0)
                    CommonObject.editor.putString("DEVICE_TOKEN", sDeviceToken).commit();
            }
        } else {
            // The keyboard is hidden so the alert at the bottom of the screen can be seen.
            CommonObject.hideSoftKeyboard(this);
            CommonObject.displayAlert(getApplicationContext(), mRelative, CommonObject.getStringRes(context, R.string.internet_not_working), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        }
    }

    /**
     * Connectivity gate in front of forgotApiHit.
     */
    public void sendForgot(String sEmail, String sType) {
        if (CommonObject.checkInternet(getApplicationContext())) {
            forgotApiHit(sEmail, sType);
        } else {
            CommonObject.hideSoftKeyboard(this);
            CommonObject.displayAlert(getApplicationContext(), mRelative, CommonObject.getStringRes(context, R.string.internet_not_working), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        }
    }

    /**
     * Re-checks connectivity and the field, stores the code under "sCode" in preferences and then
     * starts the registration request.
     */
    private void sendCode(String code) {
        if (CommonObject.checkInternet(getApplicationContext())) {
            // The untrimmed field text is checked here, while the trimmed value passed in is the
            // one stored and sent.
            if (editVerifyCode.getText().toString().length() <= 0) {
                editVerifyCode.setError("Verification Code is Empty");
                editVerifyCode.setShadowLayer(1, 0, 0, Color.BLACK);
            } else {
                // The code is committed before the request, so it stays stored even if
                // registration fails.
                CommonObject.editor.putString("sCode", code).commit();
                sendCodeExecution(code);
            }
        } else {
            CommonObject.hideSoftKeyboard(this);
            CommonObject.displayAlert(getApplicationContext(), mRelative, CommonObject.getStringRes(context, R.string.internet_not_working), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        }
    }

    /**
     * The anonymous AsyncTask holds a reference to this activity, which the lint suppression
     * silences.
     */
    @SuppressLint("StaticFieldLeak")
    private void sendCodeExecution(final String code) {
        // Runs the code registration: onPreExecute on the UI thread, doInBackground on a worker,
        // onPostExecute back on the UI thread.
        new AsyncTask<String, Void, String>() {
            @Override
            protected String doInBackground(String... params) {
                // The form holds only device_token and code; no email or password is sent.
                builder = new FormBody.Builder();
                builder.add("device_token", sDeviceToken).build();
                builder.add("code", code).build();
                try {
                    // hitServerApi posts the form and returns the response body as a string.
                    responseString = CommonObject.hitServerApi(builder, "https://propertyportal.example/management/api/v2/register_by_code_v2.php?");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The shared field is returned; if hitServerApi throws, nothing is assigned here
                // first.
                return responseString;
            }

            // Runs before the request, so the keyboard is hidden and the progress bar switched as
            // soon as the task starts.
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // Hiding the keyboard keeps the bottom alerts visible.
                CommonObject.hideSoftKeyboard(LoginActivity.this);
                CommonObject.showHideProgressBar(progressIndeterminate);
            }

            // Parses the registration response on the UI thread; a null or non-JSON body lands in
            // the catch below.
            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                // Every path, success, failure or exception, calls showHideProgressBar once more
                // to match the call in onPreExecute.
                try {
                    Log.i("getServerLogin>>>", result);
                    JSONObject obj = new JSONObject(result);
                    String message = obj.getString("message");
                    // On success the profile from "me" is stored, with the "block" field kept as
                    // blockSimple.
                    if (message != null && message.equals("success")) {
                        CommonObject.displayAlert(getApplicationContext(), mRelative, obj.getString("alert"), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                        // "me" is itself a JSON string, so it is parsed a second time.
                        mObject = new JSONObject(obj.getString("me"));
                        CommonObject.editor.putString("tid", mObject.getString("tid"));
                        CommonObject.editor.putString("owner_name", mObject.getString("owner_name"));
                        CommonObject.editor.putString("id_number", mObject.getString("id_number"));
                        CommonObject.editor.putString("username", mObject.getString("username"));
                        CommonObject.editor.putString("useremail", mObject.getString("email"));
                        CommonObject.editor.putString("usercontact", mObject.getString("contact"));
                        CommonObject.editor.putString("status", mObject.getString("status"));
                        CommonObject.editor.putString("verification_code", mObject.getString("verification_code"));
                        CommonObject.editor.putString("blockSimple", mObject.getString("block"));
                        // LOGIN is set, but no credentials or role position are saved here.
                        CommonObject.editor.putBoolean("LOGIN", true);
                        CommonObject.editor.commit();
                        // Opens the property container on its "register" fragment with a slide
                        // animation, then finishes this screen.
                        mIntent = new Intent(LoginActivity.this, ViewPropertyContainer.class);
                        mIntent.putExtra("fragment", "register");
                        startActivity(mIntent);
                        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
                        finish();
                    } else {
                        CommonObject.displayAlert(getApplicationContext(), mRelative, obj.getString("alert"), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                    }
                    CommonObject.showHideProgressBar(progressIndeterminate);
                } catch (Exception e) {
                    // Missing keys or unparsable JSON land here; the trace is printed and a
                    // generic alert shown.
                    e.printStackTrace();
                    CommonObject.showHideProgressBar(progressIndeterminate);
                    CommonObject.displayAlert(getApplicationContext(), mRelative, "Exception Occur", Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                }
            }
        }.execute();
    }

    /**
     * Same lint suppression as for the code registration task.
     */
    @SuppressLint("StaticFieldLeak")
    private void loginExecution(final String username, final String password) {
        // onPreExecute sets sCode from the field before doInBackground runs, so the worker always
        // sees a non-null sCode for this attempt.
        new AsyncTask<String, Void, String>() {
            @Override
            protected String doInBackground(String... params) {
                // Logs the token being sent, once per login attempt.
                Log.i("device_token", sDeviceToken);
                // Every role sends username and password; the code and the token are added per
                // role below.
                builder = new FormBody.Builder();
                builder.add("username", username).add("password", password).build();
                // Only role 0 with a non-empty code sends "code"; other roles may have placeholder
                // text in sCode but fail the sPos test.
                if (sPos == 0 && sCode.length() > 0) {
                    builder.add("code", sCode).build();
                }
                try {
                    // Role 0 always sends device_token; the code decides between the property-add
                    // endpoint and the plain tenant login.
                    if (sPos == 0) {
                        builder.add("device_token", sDeviceToken).build();
                        if (sPos == 0 && sCode.length() > 0) {
                            loginURl = "https://propertyportal.example/management/api/v2/login_property_add_v2.php?";
                        } else {
                            loginURl = "https://propertyportal.example/management/api/v2/tenant_login.php";
                        }
                    } else if (sPos == 1) {
                        loginURl = "https://propertyportal.example/management/api/defect/login.php?";
                    } else if (sPos == 2) {
                        loginURl = "https://propertyportal.example/management/api/event/login.php?";
                    } else if (sPos == 3) {
                        // Security is the only role besides tenant that also sends device_token.
                        builder.add("device_token", sDeviceToken).build();
                        loginURl = "https://propertyportal.example/management/api/v2/security_login.php";
                    } else if (sPos == 4) {
                        loginURl = "https://propertyportal.example/management/api/movers/login.php?";
                    } else if (sPos == 5) {
                        loginURl = "https://propertyportal.example/management/api/others/login.php?";
                    } else if (sPos == 6) {
                        loginURl = "https://propertyportal.example/management/api/renovator/login.php?";
                    } else if (sPos == 7) {
                        loginURl = "https://propertyportal.example/management/api/cleaner/login.php?";
                    } else if (sPos == 8) {
                        loginURl = "https://propertyportal.example/management/api/plumber/login.php?";
                    }
                    // loginURl stays null if sPos is outside 0 to 8, since no branch assigns it.
                    responseString = CommonObject.hitServerApi(builder, loginURl);
                } catch (Exception e) {
                    // Clearing the field makes a failed call yield null instead of an older
                    // response; onPostExecute then fails to parse it and reports "Exception
                    // Occur".
                    responseString = null;
                    e.printStackTrace();
                }
                return responseString;
            }

            // Runs on the UI thread before doInBackground, which is why the field read below is
            // allowed here.
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                CommonObject.hideSoftKeyboard(LoginActivity.this);
                CommonObject.showHideProgressBar(progressIndeterminate);
                // The trimmed code captured here is what the request, the response parsing and
                // goTOIntent compare against.
                sCode = editVerifyCode.getText().toString().trim();
            }

            // Parses the login reply, stores the profile for the role and navigates; any parsing
            // failure falls to the catch at the end.
            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                // The response must have "message" equal to "success" (case-sensitive) and an
                // "alert" string, or it is treated as an error.
                try {
                    Log.i("getServerLogin>>>", result);
                    JSONObject obj = new JSONObject(result);
                    String message = obj.getString("message");
                    // On success the role index is stored in SingltonApp, and goTOIntent later
                    // reads it back.
                    if (message != null && message.equals("success")) {
                        SingltonApp.setLoginPos(sPos);
                        // Tenant login with a code: property details come from "detail", not "me",
                        // and LOGIN is not set, so this login is not repeated automatically.
                        if (sPos == 0 && sCode.length() > 0) {
                            // "detail" is a JSON string that holds both the property fields and
                            // the tenant profile fields.
                            mObject = new JSONObject(obj.getString("detail"));
                            CommonObject.editor.putString("blockID", mObject.getString("b_id"));
                            CommonObject.editor.putString("blockName", mObject.getString("block"));
                            CommonObject.editor.putString("address", mObject.getString("address"));
                            CommonObject.editor.putString("floor_plan", mObject.getString("floor_plan"));
                            CommonObject.editor.putString("floorUrl", mObject.getString("image"));

                            CommonObject.editor.putString("tid", mObject.getString("tid"));
                            CommonObject.editor.putString("owner_name", mObject.getString("owner_name"));
                            CommonObject.editor.putString("id_number", mObject.getString("id_number"));
                            CommonObject.editor.putString("username", mObject.getString("username"));
                            CommonObject.editor.putString("useremail", mObject.getString("email"));
                            CommonObject.editor.putString("usercontact", mObject.getString("contact"));
                            CommonObject.editor.putString("status", mObject.getString("status"));
                            CommonObject.editor.putString("verification_code", mObject.getString("verification_code"));
                            // One commit writes all the property and profile fields together.
                            CommonObject.editor.commit();
                            CommonObject.displayAlert(getApplicationContext(), mRelative, obj.getString("alert"), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                            // With sCode non-empty, goTOIntent opens the property container on its
                            // "select" fragment.
                            goTOIntent(SingltonApp.getLoginPos());
                        } else {
                            // Saves the flag, type, position, credentials and token that onCreate
                            // uses for automatic login.
                            CommonObject.editor.putBoolean("LOGIN", true);
                            CommonObject.editor.putString("LOGIN_TYPE", typeForgot[sPos]);
                            CommonObject.editor.putInt("LOGIN_POSITION", sPos);
                            CommonObject.editor.putString("USER_EMAIL", username);
                            CommonObject.editor.putString("USER_PASSWORD", password);
                            // The token that was sent is saved, so an auto-login can send the same
                            // one.
                            CommonObject.editor.putString("DEVICE_TOKEN", sDeviceToken);
                            CommonObject.editor.commit();
                            // Each role reads its id from "me" under its own key and stores it as
                            // LOGIN_ID; the blocks below differ only in what else they keep.
                            if (sPos == 0) {
                                // Tenant: the profile goes to preferences, and the intercom flag
                                // is true only when "intercom" equals "enable".
                                mObject = new JSONObject(obj.getString("me"));
                                CommonObject.editor.putString("LOGIN_ID", mObject.getString("tid"));
                                CommonObject.editor.putString("tid", mObject.getString("tid"));
                                CommonObject.editor.putString("owner_name", mObject.getString("owner_name"));
                                CommonObject.editor.putString("id_number", mObject.getString("id_number"));
                                CommonObject.editor.putString("username", mObject.getString("username"));
                                CommonObject.editor.putString("useremail", mObject.getString("email"));
                                CommonObject.editor.putString("usercontact", mObject.getString("contact"));
                                CommonObject.editor.putString("status", mObject.getString("status"));
                                CommonObject.editor.putString("verification_code", mObject.getString("verification_code"));
                                /**
                                 * set intercom status for login
                                 */
                                CommonObject.intercomStatus = mObject.getString("intercom").equals("enable");
                                Caller_id = "t" + mObject.getString("tid");
                                CommonObject.editor.putString("CALLER_ID", Caller_id);
                                CommonObject.editor.commit();
                                // The tenant caller id, "t" plus tid, is registered through
                                // CommonObject.registerSinchClient.
                                CommonObject.registerSinchClient(LoginActivity.this, Caller_id);
                            } else if (sPos == 1) { // defect officer
                                // Defect officer: id and username go to SingltonApp, staff and
                                // remark to the DefectDataModel singleton.
                                mObject = new JSONObject(obj.getString("me"));
                                CommonObject.editor.putString("LOGIN_ID", mObject.getString("do_id"));
                                SingltonApp.setUserId(mObject.getString("do_id"));
                                SingltonApp.setUsername(mObject.getString("username"));
                                DefectDataModel.getInstance().setStaff(mObject.getString("staff"));
                                DefectDataModel.getInstance().setRemark(mObject.getString("remark"));
                                CommonObject.editor.commit();
                            } else if (sPos == 2) {  // event management
                                // Event management: creator id and username go to the
                                // EventDataModel singleton.
                                mObject = new JSONObject(obj.getString("me"));
                                CommonObject.editor.putString("LOGIN_ID", mObject.getString("em_id"));
                                EventDataModel.getInstance().seteventCreatorID(mObject.getString("em_id"));
                                EventDataModel.getInstance().setUsername(mObject.getString("username"));
                                CommonObject.editor.commit();
                            } else if (sPos == 3) {   // security
                                // Security: id and username are stored, and a caller id "s" plus
                                // s_id is built and registered the same way as the tenant's.
                                mObject = new JSONObject(obj.getString("me"));
                                CommonObject.editor.putString("LOGIN_ID", mObject.getString("s_id"));
                                CommonObject.editor.putString("security_name", mObject.getString("username"));
                                SecurityDataModel.getInstance().setSecurityOfficerId(mObject.getString("s_id"));
                                Caller_id = "s" + mObject.getString("s_id");
                                CommonObject.editor.putString("CALLER_ID", Caller_id);
                                CommonObject.editor.commit();
                                CommonObject.registerSinchClient(LoginActivity.this, Caller_id);
                            } else if (sPos == 4) {  // mover
                                // Mover: id, remark and total go to the MoverDataModel singleton;
                                // "distance" and "weight" arrays fill two static lists.
                                mObject = new JSONObject(obj.getString("me"));
                                CommonObject.editor.putString("LOGIN_ID", mObject.getString("pm_id"));
                                MoverDataModel.getInstance().setpMover_id(mObject.getString("pm_id"));
                                MoverDataModel.getInstance().setRemark(mObject.getString("remark"));
                                MoverDataModel.getInstance().setTotalCharge(mObject.getString("total"));
                                // The static lists are replaced with new empty ones, so entries
                                // from an earlier login are not kept.
                                CommonObject.mMoverDistanceArrayList = new ArrayList<>();
                                // A missing "distance" or "weight" array throws and aborts the
                                // login at the catch, after the preferences already committed
                                // above.
                                JSONArray mJsonArray = obj.getJSONArray("distance");
                                CommonObject.editor.commit();
                                if (mJsonArray.length() != 0) {
                                    for (int i = 0; i < mJsonArray.length(); i++) {
                                        MoverDataModel mMoverModel;
                                        // Each element needs "type", "slot" and "price"; this
                                        // local shadows the mObject field.
                                        JSONObject mObject = mJsonArray.getJSONObject(i);
                                        mMoverModel = new MoverDataModel(mObject.getString("type"), mObject.getString("slot"), mObject.getString("price"));
                                        CommonObject.mMoverDistanceArrayList.add(mMoverModel);
                                    }
                                }
                                CommonObject.mMoverWeightArrayList = new ArrayList<>();
                                JSONArray mJsonArrayWeight = obj.getJSONArray("weight");
                                if (mJsonArrayWeight.length() != 0) {
                                    for (int i = 0; i < mJsonArrayWeight.length(); i++) {
                                        MoverDataModel mMoverModelWeight;
                                        JSONObject mObject = mJsonArrayWeight.getJSONObject(i);
                                        mMoverModelWeight = new MoverDataModel(mObject.getString("type"), mObject.getString("slot"), mObject.getString("price"));
                                        CommonObject.mMoverWeightArrayList.add(mMoverModelWeight);
                                    }
                                }
                            } else if (sPos == 5) {
                                // Other: id, remark and total go to OtherDataModel; the "slots"
                                // array fills the static list with sr, slot and price.
                                mObject = new JSONObject(obj.getString("me"));
                                CommonObject.editor.putString("LOGIN_ID", mObject.getString("ot_id"));
                                OtherDataModel.getInstance().setOtherID(mObject.getString("ot_id"));
                                OtherDataModel.getInstance().setRemark(mObject.getString("remark"));
                                OtherDataModel.getInstance().setTotalCharge(mObject.getString("total"));
                                CommonObject.editor.commit();
                                // The array is read before the list is reset, so a missing "slots"
                                // key leaves the previous static list in place.
                                JSONArray mJsonArray = obj.getJSONArray("slots");
                                CommonObject.mOtherArrayList = new ArrayList<>();
                                if (mJsonArray.length() != 0) {
                                    for (int i = 0; i < mJsonArray.length(); i++) {
                                        OtherDataModel mOtherDataModel;
                                        JSONObject mObject = mJsonArray.getJSONObject(i);
                                        mOtherDataModel = new OtherDataModel(mObject.getString("sr"), mObject.getString("slot"), mObject.getString("price"));
                                        CommonObject.mOtherArrayList.add(mOtherDataModel);
                                    }
                                }
                            } else if (sPos == 6) {
                                // Renovator: stores the id and turns the "images" array into
                                // ImageData entries for the contract screen.
                                mObject = new JSONObject(obj.getString("me"));
                                CommonObject.editor.putString("LOGIN_ID", mObject.getString("rv_id"));
                                RenovatorDataModel.getInstance().setRenovatorID(mObject.getString("rv_id"));
                                CommonObject.editor.commit();
                                // "images" is parsed from its string form; each element's
                                // toString() becomes the image value.
                                JSONArray jsonArray = new JSONArray(obj.getString("images"));
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    // Ids are the zero-based index as text, e.g. the third image
                                    // gets id "2"; entries are appended to the list.
                                    mContractorDatas.add(new ImageData("" + i, jsonArray.get(i).toString()));
                                }
                            } else if (sPos == 7) {
                                // Cleaner: id, duration, remark and total go to CleanerDataModel;
                                // each slot keeps sr, slot and staff.
                                mObject = new JSONObject(obj.getString("me"));
                                CommonObject.editor.putString("LOGIN_ID", mObject.getString("hc_id"));
                                CommonObject.editor.commit();
                                CleanerDataModel.getInstance().setHouseCleanerID(mObject.getString("hc_id"));
                                CleanerDataModel.getInstance().setDuration(mObject.getString("duration"));
                                CleanerDataModel.getInstance().setRemark(mObject.getString("remark"));
                                CleanerDataModel.getInstance().setTotalCharge(mObject.getString("total"));
                                // Built in the same order as the Other branch: array read first,
                                // then a fresh static list.
                                JSONArray mJsonArray = obj.getJSONArray("slots");
                                CommonObject.mCleanerArrayList = new ArrayList<>();
                                if (mJsonArray.length() != 0) {
                                    for (int i = 0; i < mJsonArray.length(); i++) {
                                        CleanerDataModel mCleanerDataModel;
                                        JSONObject mObject = mJsonArray.getJSONObject(i);
                                        mCleanerDataModel = new CleanerDataModel(mObject.getString("sr"), mObject.getString("slot"), mObject.getString("staff"));
                                        CommonObject.mCleanerArrayList.add(mCleanerDataModel);
                                    }
                                }
                            } else if (sPos == 8) {
                                // Plumber: same shape as the cleaner, using PlumberDataModel and
                                // the plumber's static slot list.
                                mObject = new JSONObject(obj.getString("me"));
                                CommonObject.editor.putString("LOGIN_ID", mObject.getString("pb_id"));
                                CommonObject.editor.commit();
                                PlumberDataModel.getInstance().setPlumberID(mObject.getString("pb_id"));
                                PlumberDataModel.getInstance().setDurationPlumber(mObject.getString("duration"));
                                PlumberDataModel.getInstance().setRemark(mObject.getString("remark"));
                                PlumberDataModel.getInstance().setTotalCharge(mObject.getString("total"));
                                // Each slot element needs "sr", "slot" and "staff", or the loop
                                // throws into the catch.
                                JSONArray mJsonArray = obj.getJSONArray("slots");
                                CommonObject.mPlumberDataArrayList = new ArrayList<>();
                                if (mJsonArray.length() != 0) {
                                    for (int i = 0; i < mJsonArray.length(); i++) {
                                        PlumberDataModel mPlumberDataModel;
                                        JSONObject mObject = mJsonArray.getJSONObject(i);
                                        mPlumberDataModel = new PlumberDataModel(mObject.getString("sr"), mObject.getString("slot"), mObject.getString("staff"));
                                        CommonObject.mPlumberDataArrayList.add(mPlumberDataModel);
                                    }
                                }
                            }
                            // The server's success text is shown before leaving, so it appears as
                            // this screen closes.
                            CommonObject.displayAlert(getApplicationContext(), mRelative, obj.getString("alert"), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                            goTOIntent(SingltonApp.getLoginPos());
                        }

                    } else {
                        // A non-success reply shows the server's "alert" text and keeps the user
                        // on this screen.
                        CommonObject.displayAlert(getApplicationContext(), mRelative, obj.getString("alert"), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                    }
                    // Balances the progress-bar call from onPreExecute on both the success and
                    // failure paths.
                    CommonObject.showHideProgressBar(progressIndeterminate);
                } catch (Exception e) {
                    e.printStackTrace();
                    // The exception path balances the progress bar too before the generic alert.
                    CommonObject.showHideProgressBar(progressIndeterminate);
                    CommonObject.displayAlert(getApplicationContext(), mRelative, "Exception Occur", Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                }
            }
        }.execute();
    }

    /**
     * Maps the role index to its first screen, sets the background flags and replaces this
     * activity.
     */
    private void goTOIntent(int selectedPos) {
        // Role 0 splits on sCode: a code goes to the property container's "select" fragment,
        // otherwise to the property list.
        if (selectedPos == 0) {
            if (selectedPos == 0 && sCode.length() > 0) {
                mIntent = new Intent(this, ViewPropertyContainer.class);
                mIntent.putExtra("fragment", "select");
            } else {
                mIntent = new Intent(this, PropertyListActivity.class);
            }
        } else if (selectedPos == 1) {
            mIntent = new Intent(this, ChoiceSelectionActivity.class);
        } else if (selectedPos == 2) {
            mIntent = new Intent(this, EventManagementActivity.class);
        } else if (selectedPos == 3) {
            mIntent = new Intent(this, Security_First_New_Section_Activity.class);
        } else if (selectedPos == 4) {
            mIntent = new Intent(this, MoverFirstActivity.class);
        } else if (selectedPos == 5) {
            mIntent = new Intent(this, OtherFirstActivity.class);
        } else if (selectedPos == 6) {
            // The renovator screen receives the parsed image list as a parcelable extra.
            mIntent = new Intent(this, DefectContractActivity.class);
            mIntent.putParcelableArrayListExtra("dataList", mContractorDatas);
        } else if (selectedPos == 7) {
            mIntent = new Intent(this, CleanerOutFirstActivity.class);
        } else if (selectedPos == 8) {
            mIntent = new Intent(this, PlumberOutFirstActivity.class);
        }
        // Both static flags are set to true before the hand-off; the notification activity and the
        // messaging service read them.
        NotificationActivity.isAppWentToBg = true;
        MyFirebaseMessagingService.isAppWentToBg = true;
        // If selectedPos is outside 0 to 8, mIntent keeps whatever it held before this call.
        startActivity(mIntent);
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
        // Finishing removes the login screen from the back stack, so Back from the role screen
        // does not come here.
        finish();
    }

    /***
     * Requests a password reset for the given email and account type.
     *
     * @param sEmail strEmail.
     * @param type   type.
     */
    @SuppressLint("StaticFieldLeak")
    public void forgotApiHit(final String sEmail, final String type) {
        // Posts the role type and email to the forget endpoint; success and failure both just show
        // the server's "alert" text.
        new AsyncTask<String, Void, String>() {
            @Override
            protected String doInBackground(String... params) {
                // Uses the shared builder like the other requests; the value returned by build()
                // is not used.
                builder = new FormBody.Builder();
                builder.add("type", type)
                        .add("email", sEmail)
                        .build();
                try {
                    // On an exception, responseString keeps its last value and is returned as it
                    // is.
                    responseString = CommonObject.hitServerApi(builder, "https://propertyportal.example/management/api/tenant/forget.php?");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return responseString;
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                CommonObject.hideSoftKeyboard(LoginActivity.this);
                CommonObject.showHideProgressBar(progressIndeterminate);
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                try {
                    // A null or non-JSON body throws here or on the next line and lands in the
                    // catch.
                    Log.i("getdefectimage>>>", result);
                    JSONObject obj = new JSONObject(result);
                    String message = obj.getString("message");
                    // Both branches show the same alert; the message value does not change what
                    // the user sees.
                    if (message != null && message.equals("success")) {
                        CommonObject.displayAlert(getApplicationContext(), mRelative, obj.getString("alert"), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                    } else {
                        CommonObject.displayAlert(getApplicationContext(), mRelative, obj.getString("alert"), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                    }
                    // Balances the progress-bar call made in onPreExecute.
                    CommonObject.showHideProgressBar(progressIndeterminate);
                } catch (Exception e) {
                    e.printStackTrace();
                    CommonObject.showHideProgressBar(progressIndeterminate);
                    CommonObject.displayAlert(getApplicationContext(), mRelative, "Exception Occur", Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                }
            }
        }.execute();
    }


    /***
     * Runtime permissions.
     */
    @AfterPermissionGranted(REQUEST_CAMERA_READ_WRITE)
    public void getPermissoon() {
        // When all seven permissions are held it only logs; otherwise EasyPermissions requests the
        // whole array with the rationale text anchored to mRelative.
        if (EasyPermissions.hasPermissions(this, PERMISSIONS_CONTACT)) {
            Log.i("log>>", "Log");
        } else {
            // The request code passed here is the one named in this method's annotation.
            EasyPermissions.requestPermissions(this, mRelative, getString(R.string.rationale_location_contacts), REQUEST_CAMERA_READ_WRITE, PERMISSIONS_CONTACT);
        }
    }

    /**
     * System permission results are handed to EasyPermissions, which reports back to
     * onPermissionsGranted or onPermissionsDenied on this activity.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The base class is called first so the activity's own result handling still runs.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forward results to EasyPermissions
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        Log.d(TAG, "onPermissionsGranted:" + requestCode + ":" + perms.size());
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // The log line shows the request code and how many permissions were denied.
        Log.d(TAG, "onPermissionsDenied:" + requestCode + ":" + perms.size());
        // Check whether the user denied any permissions and checked "NEVER ASK AGAIN."
        // This will display a dialog directing them to enable the permission in app settings.
        EasyPermissions.checkDeniedPermissionsNeverAskAgain(this, mRelative, getString(R.string.rationale_ask_again),
                R.string.setting, R.string.cancel, null, perms);
    }

}
