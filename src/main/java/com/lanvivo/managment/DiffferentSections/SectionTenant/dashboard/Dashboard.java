/*
 * The tenant home screen. It wires feature tiles that open other screens, a navigation drawer with
 * a property list, a password entry and a language spinner, a pager of full-size ads, and a
 * horizontal strip of sliding ads. On every resume, fetchData posts the tenant and block ids to
 * the ads endpoint on a worker thread. The worker fills mImageList and CommonObject.mFullAdsDatas,
 * saves user type, privacy and help text to preferences, and flags disabled features in
 * SingltonApp.DISABLE_MAP. A main-thread Handler then sets the adapters and hides disabled tiles.
 * Panic requests go through AsynchronousTask, from BottomDialogPanic via the public addPanicHit or
 * from the confirm dialog.
 */
package com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SlidingDrawer;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import cc.cloudist.acplibrary.ACProgressFlower;

import com.lanvivo.managment.CommonObject;
import com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.AnnoucementMinsOfMeeting.annoucement.AnnoucementContainerActivity;
import com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.ChatSection.CommunityContainerActivity;
import com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.DefectnComplaintSection.tenantcomplaint.ChoiceSelection;
import com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.MoreServices.MoreServicesActivity;
import com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.application.ApplicationContainerActivity;
import com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.billing.BillingContainer;
import com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.eventbooking.EventFrameContainer;
import com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.visitor.MyVisitorListActivity;
import com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.navigationRecyclerAdapter.NavigationRecyclerAdapter;
import com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.navigationRecyclerAdapter.RecyclerViewClickListener;
import com.lanvivo.managment.DiffferentSections.SectionTenant.viewproperty.PropertyListActivity;
import com.lanvivo.managment.SingltonApp;
import com.lanvivo.managment.adsutility.AutoScrollViewPager;
import com.lanvivo.managment.adsutility.DisableData;
import com.lanvivo.managment.adsutility.FullAdsData;
import com.lanvivo.managment.taskcommon.AsynchronousTask;
import com.lanvivo.managment.utility.GridSpacingItemDecoration;
import com.james.Questmanagement.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.Locale;

import okhttp3.FormBody;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Serves as the click listener for every dashboard tile. It is also the TaskDelegate for the
 * private addPanicHit request only, because the public addPanicHit passes its own anonymous
 * delegate.
 */
public class Dashboard extends AppCompatActivity implements View.OnClickListener, AsynchronousTask.TaskDelegate {

    /**
     * Ads shown in the sliding strip. The worker thread in loadAllData replaces this list on each
     * successful load, and the Handler reads it on the main thread afterwards.
     */
    private ArrayList<AdsData> mImageList;
    private ACProgressFlower mProgressFlower;
    private AutoScrollViewPager vpPager;
    private RecyclerView recycler_Sliding;
    private RecyclerView.Adapter mAdapter;
    private DisplayImageOptions options;

    /**
     * Raw "list" and "full" arrays from the latest ads response, kept only while that response is
     * parsed.
     */
    private JSONArray mJsonArray, mFullAdsArray;
    private View mView;

    private ImageView uphandlebutton;
    private SlidingDrawer slidingDrawer;
    private GridLayoutManager mLayoutManager;

    private LinearLayout lin_Panic, lin_Help, lin_More_Services, lin_Application;
    private LinearLayout lin_Defect, lin_Visitor, lin_Event, lin_Minutes, lin_Billing;

    private String responseString; //to get the responce from server
    /**
     * Form body shared by both addPanicHit overloads. Each call assigns a new builder before
     * adding its fields, so fields from an earlier request never carry over.
     */
    private FormBody.Builder builder;

    private Context context;
    android.support.v7.app.AlertDialog alertDialog;
    android.support.v7.app.AlertDialog.Builder dialogBuilder;
    LayoutInflater inflater;
    View view;
    Dialog dialog;

    /**
     * Points at the live dashboard so other screens can call its public methods. onCreate sets it,
     * and onDestroy clears it only when it still refers to this instance. setLocale starts a new
     * Dashboard before finishing the old one, so the newer instance keeps the reference.
     */
    public static Dashboard mDashboardInstance;
    CommonObject mCommonObject;
    /**
     * True unless the latest ads response lists "Panic" among disabled features. It is passed to
     * BottomDialogPanic.getInstance when the panic tile is tapped.
     */
    public boolean panicOtherLocation = true;
    /**
     * Keys looked up in SingltonApp.DISABLE_MAP by addAllLinearLayout. Their exact spelling and
     * case, including the capital in "Panic", must match the map keys.
     */
    public String[] keysDashBoard = {"defect", "visitor", "event", "announcement", "billing", "application", "help", "Panic"};

    private View mainView;
    private DrawerLayout drawer;
    TextView textUserName, textBlockUnit, appcompatTextProperty, account_name, unit_no;
    private View navigationView;
    ImageView logoutImageView, setting_gear, spinner_arrow_image;
    RecyclerView nav_item_recycler;
    NavigationRecyclerAdapter navigationRecyclerAdapter;
    LinearLayoutManager layoutManager;
    Spinner nav_lang_spinner;
    private ArrayAdapter lang_adapter;
    private String type;
    /**
     * Six spinner slots. Index 0 holds a localized prompt and indexes 1 to 5 hold language names.
     * The order must match the cases in the spinner's onItemSelected switch.
     */
    private String[] nav_lang_spinner_values = {"", "", "", "", "",""};
    /**
     * Back-press flag. onResume resets it to false, the first back press sets it to true, and a
     * press while it is true leaves the screen.
     */
    private boolean count = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dashboard_navigation_layout);
        // Published before any view setup so the static reference exists as early as possible.
        mDashboardInstance = this;
        mImageList = new ArrayList<>();
        context = this;
        vpPager = (AutoScrollViewPager) findViewById(R.id.pager);
        mView = findViewById(R.id.mainLayout);
        lin_Defect = (LinearLayout) findViewById(R.id.lin_Defect);
        lin_Visitor = (LinearLayout) findViewById(R.id.lin_Visitor);
        lin_Event = (LinearLayout) findViewById(R.id.lin_Event);
        lin_Minutes = (LinearLayout) findViewById(R.id.lin_Minutes);
        lin_Panic = (LinearLayout) findViewById(R.id.lin_Panic);
        lin_Billing = (LinearLayout) findViewById(R.id.lin_Billing);
        lin_Application = (LinearLayout) findViewById(R.id.lin_Application);
        lin_More_Services = (LinearLayout) findViewById(R.id.lin_More_Services);
        lin_Help = (LinearLayout) findViewById(R.id.lin_Chat);
        logoutImageView = (ImageView) findViewById(R.id.logoutImageView);
        setting_gear=(ImageView)findViewById(R.id.setting_gear);
        recycler_Sliding = (RecyclerView) findViewById(R.id.recycler_Sliding);
        slidingDrawer = (SlidingDrawer) findViewById(R.id.slidingDrawer);
        uphandlebutton = (ImageView) findViewById(R.id.uphandlebutton);
        appcompatTextProperty = (TextView) findViewById(R.id.appcompatTextProperty);
        textUserName = (TextView) findViewById(R.id.textUserName);
        textBlockUnit = (TextView) findViewById(R.id.textBlockUnit);

        account_name=(TextView)findViewById(R.id.account_value);
        unit_no=(TextView)findViewById(R.id.unit_no_value);
        // Both values come from shared preferences and fall back to an empty string when the key
        // is absent.
        account_name.setText(CommonObject.preferences.getString("owner_name",""));
        unit_no.setText(CommonObject.preferences.getString("blockName",""));
        lin_Defect.setOnClickListener(this);
        lin_Visitor.setOnClickListener(this);
        lin_Event.setOnClickListener(this);
        lin_Minutes.setOnClickListener(this);
        lin_Panic.setOnClickListener(this);
        lin_Billing.setOnClickListener(this);
        lin_Application.setOnClickListener(this);
        lin_More_Services.setOnClickListener(this);
        lin_Help.setOnClickListener(this);
        mCommonObject = new CommonObject(this.context);
        // The prompt comes from a string resource so it follows the current locale, while the
        // language names stay in their own scripts.
        nav_lang_spinner_values[0] = CommonObject.getStringRes(this,R.string.select_langauge);
        nav_lang_spinner_values[1] = "English" ;
        nav_lang_spinner_values[2] = "中文" ;
        nav_lang_spinner_values[3] = "ไทย" ;
        nav_lang_spinner_values[4] = "Bahasa Indonesia" ;
        nav_lang_spinner_values[5] = "Melayu" ;
        appcompatTextProperty.setOnClickListener(this);
        // A grid with span count 1 in horizontal orientation gives a single row, so the ads strip
        // scrolls sideways.
        mLayoutManager = new GridLayoutManager(context, 1, GridLayoutManager.HORIZONTAL, false);
        recycler_Sliding.addItemDecoration(new GridSpacingItemDecoration(10));
        recycler_Sliding.setLayoutManager(mLayoutManager);
        // The handle image swaps between a down arrow when the drawer is open and an up arrow when
        // it is closed, showing which way the drawer will move.
        slidingDrawer.setOnDrawerOpenListener(new SlidingDrawer.OnDrawerOpenListener() {
            @Override
            public void onDrawerOpened() {
                uphandlebutton.setBackgroundResource(R.drawable.downgrey);
            }
        });
        slidingDrawer.setOnDrawerCloseListener(new SlidingDrawer.OnDrawerCloseListener() {
            @Override
            public void onDrawerClosed() {
                uphandlebutton.setBackgroundResource(R.drawable.up_arrow);
            }
        });
        // Built once here and reused. The Handler in loadAllData dismisses it once the sliding
        // list has items.
        mProgressFlower = CommonObject.loadingDialog(context, CommonObject.getStringRes(this, R.string.plz_wait_loading_text));
        textBlockUnit.setText(CommonObject.getStringRes(this, R.string.unit_no_text) + CommonObject.preferences.getString("blockName", ""));
        logoutImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCommonObject = new CommonObject(context);
                CommonObject.logoutClear(Dashboard.this, mView);
            }
        });
        // Resets the showAds preference to false whenever it is found true, so the flag holds for
        // a single arrival at the dashboard.
        if(CommonObject.preferences.getBoolean("showAds",false)){
            CommonObject.editor.putBoolean("showAds", false);
            CommonObject.editor.commit();
        }

        lang_adapter=new ArrayAdapter<>(getApplicationContext(),R.layout.lang_spinner_custom_text,nav_lang_spinner_values);
        nav_lang_spinner = (Spinner)findViewById(R.id.nav_lang_spinner);
        nav_lang_spinner.setAdapter(lang_adapter);
        // Disabled so that taps on the spinner itself are ignored. The arrow image set up at the
        // end of onCreate triggers it through performClick instead.
        nav_lang_spinner.setEnabled(false);
        nav_item_recycler = (RecyclerView) findViewById(R.id.navigation_recycler);
        // Drawer rows by position: 0 opens the property list with extra from=dash, and 1 opens
        // password editing. Other positions do nothing. The drawer field is assigned further down,
        // but clicks can only arrive after onCreate has finished.
        navigationRecyclerAdapter = new NavigationRecyclerAdapter(new RecyclerViewClickListener() {
            @Override
            public void onClick(View view, int position) {

                switch (position){
                    case 0:
                        drawer.closeDrawer(GravityCompat.START);
                        startActivity(new Intent(context, PropertyListActivity.class).putExtra("from","dash"));
                        break;
                    case 1:
                        drawer.closeDrawer(GravityCompat.START);
                        startActivity(new Intent(context,EditPasswordActivity.class));
                        break;
                }
            }
        },Dashboard.this);
        layoutManager=new LinearLayoutManager(getApplicationContext());
        nav_item_recycler.setLayoutManager(layoutManager);
        nav_item_recycler.setAdapter(navigationRecyclerAdapter);

        navigationView = findViewById(R.id.nav_view);
        drawer = (DrawerLayout)findViewById(R.id.drawer_layout);
        drawer.setScrimColor(getResources().getColor(R.color.scrim_color));

        // Positions 1 to 5 map to language codes, and each one restarts the activity through
        // setLocale. Position 0 is the prompt and does nothing. This matters because a spinner
        // reports its initial selection at position 0, and the restarted activity starts at
        // position 0 too, so reaching the prompt never triggers another restart.
        nav_lang_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                switch (position){
                    case 1:
                         setLocale("en");
                        break;
                    case 2:
                         setLocale("zh");
                        break;
                    case 3:
                         setLocale("th");
                        break;
                    case 4:
                         // "in" is the older ISO 639 code for Indonesian, the form
                         // java.util.Locale has traditionally used.
                         setLocale("in");
                        break;
                    case 5:
                        setLocale("ms");
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        spinner_arrow_image = (ImageView)findViewById(R.id.imageArrow);
        spinner_arrow_image.setEnabled(true);
        spinner_arrow_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nav_lang_spinner.performClick();
            }
        });
    }

    @SuppressLint("StaticFieldLeak")
    public void  changeIntercomStatus(Boolean status){
        CommonObject.intercomStatus = status;
        if (CommonObject.checkInternet(getApplicationContext())) {
            new AsyncTask<String, Void, String>() {
                ACProgressFlower progressFlower;
                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    // Runs on the UI thread before the request starts. The spinner is not
                    // cancelable, so the user waits for the call to finish.
                    progressFlower = CommonObject.loadingDialog(Dashboard.this,getString(R.string.plz_wait_loading_text));
                    progressFlower.setCancelable(false);
                    progressFlower.show();
                }
                @Override
                protected String doInBackground(String... params) {
                    String status_  ;
                    if(status){
                        status_ = "enable";
                    }else {
                        status_ = "disable";
                    }
                    FormBody.Builder builder = new FormBody.Builder();
                    builder.add("tid", CommonObject.preferences.getString("tid",""))
                            .add("status",status_)
                            .build();
                    String responseString = null;
                    try {
                        // Blocks this background thread until the server answers. Any exception is
                        // logged and leaves responseString null.
                        responseString = CommonObject.hitServerApi(builder, "https://backend.example/management/api/intercom/switch.php?");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }finally {
                        progressFlower.dismiss();
                    }
                    return responseString;
                }
                @Override
                protected void onPostExecute(String result) {
                    super.onPostExecute(result);
                    // A null result means the request threw, so only the generic error toast is
                    // shown.
                    if (result == null) {
                        Toast.makeText(context,R.string.error_occured_due_to,Toast.LENGTH_SHORT).show();
                        return;
                    }
                    try {
                        Log.i("server_Res>>>", result);
                        JSONObject obj = new JSONObject(result);
                        String message = obj.getString("message");
                        // On success, the toast depends on the "alert" field. For example,
                        // "DISABLE" or "disable" shows the disabled toast, and any other value
                        // shows the enabled toast. Parse errors are logged only.
                        if (message != null && message.equals("success")) {

                            if(obj.getString("alert").equalsIgnoreCase("disable")) {
                                Toast.makeText(context,R.string.toast_irm_disabled,Toast.LENGTH_SHORT).show();
                            }else{
                                Toast.makeText(context,R.string.toast_irm_enable,Toast.LENGTH_SHORT).show();
                            }
                        }
                        else {
                            Toast.makeText(context,R.string.error_occured_due_to,Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }.execute();
        } else {
            CommonObject.displayAlert(this, mView, CommonObject.getStringRes(context, R.string.internet_not_working), 81);
        }
    }

    /**
     * Sends a panic request on behalf of BottomDialogPanic. The given progress object goes to
     * AsynchronousTask, and the server's alert text is shown whether or not message equals
     * "success".
     */
    public void addPanicHit(Object progress, String other, BottomDialogPanic bottomDialogPanic) {

        if (CommonObject.checkInternet(getApplicationContext())) {
            builder = new FormBody.Builder();
            builder.add("tid", CommonObject.preferences.getString("tid",""))
                    .add("b_id", CommonObject.preferences.getString("blockID",""))
                    .build();
            // The value returned by build is discarded, because the builder itself keeps the
            // fields and is what gets passed on. For example, other "" sends only tid and b_id,
            // while other "Lobby" sends tid, b_id and other.
            if(other.length() > 0 && !other.isEmpty()){
            builder.add("other", other).build(); }

            new AsynchronousTask(Dashboard.this, new AsynchronousTask.TaskDelegate() {
                @Override
                public void onTaskEndWithResult(JSONObject mJsonObject, String result) {
                    try{
                        if (mJsonObject.getString("message").equals("success")) {
                            CommonObject.displayAlert(Dashboard.this, mView, mJsonObject.getString("alert"), 80);
                        } else {
                            CommonObject.displayAlert(Dashboard.this, mView, mJsonObject.getString("alert"), 80);
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }

                @Override
                public void onTaskWithError(Exception e) {
                    // Task failures show the fixed text "Error" rather than a localized string.
                    CommonObject.displayAlert(Dashboard.this, mView, "Error", 80);
                }
            }, "https://backend.example/management/api/v2/panic_add.php", builder, progress).execute();
        } else {
            CommonObject.displayAlert(this, mView, CommonObject.getStringRes(context, R.string.internet_not_working), 81);
        }
    }

    /**
     * Attaches tile views to each feature's DisableData so that
     * CommonObject.setDisableDashBoardView can reach them. Defect and Panic get null, so no tile
     * is linked for those keys. Every key in keysDashBoard must exist in DISABLE_MAP, because the
     * looked-up entry is used without a null check.
     */
    void addAllLinearLayout() {
        // The return value is discarded. The call runs before DISABLE_MAP is read below.
        SingltonApp.getHashMapInstance();
        for (int i = 0; i < keysDashBoard.length; i++) {
            DisableData mData = SingltonApp.DISABLE_MAP.get(keysDashBoard[i]);
            switch (keysDashBoard[i].toString()) {
                case "defect":
                    mData.setmLinearLayout(null);
                    break;
                case "visitor":
                    mData.setmLinearLayout(lin_Visitor);
                    break;
                case "event":
                    mData.setmLinearLayout(lin_Event);
                    break;
                case "announcement":
                    mData.setmLinearLayout(lin_Minutes);
                    break;
                case "billing":
                    mData.setmLinearLayout(lin_Billing);
                    break;
                case "application":
                    mData.setmLinearLayout(lin_Application);
                    break;
                case "help":
                    mData.setmLinearLayout(lin_Help);
                    break;
                case "Panic":
                    mData.setmLinearLayout(null);
                    break;
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Caps the shown owner name at 20 characters plus "...". A 25-character name becomes its
        // first 20 characters followed by "...", 23 characters in all, while a name of exactly 20
        // characters is shown unchanged.
        String s = (CommonObject.preferences.getString("owner_name", "").length() > 20) ? CommonObject.preferences.getString("owner_name", "").substring(0, 20).concat("...") : CommonObject.preferences.getString("owner_name", "");
        textUserName.setText(getApplicationContext().getResources().getString(R.string.welcomeTo) + " " + s);
        // Runs in onStart so the views are linked again before onResume starts fetchData, whose
        // Handler applies the disabled flags to them.
        addAllLinearLayout();
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Clearing the flag here means that after returning from another screen, two back presses
        // are needed again to leave.
        count = false;
        fetchData();
    }
    @Override
    protected void onDestroy() {
        if (mDashboardInstance == this) {
            mDashboardInstance = null;
        }
        super.onDestroy();
    }
    private void fetchData() {
        // When offline, an alert is shown and nothing retries until the next onResume.
        if (CommonObject.checkInternet(context)) { loadAllData(); }
        else { CommonObject.displayAlert(context, mView, CommonObject.getStringRes(context, R.string.internet_not_working), 81); }
    }
    /**
     * Becomes true only when the ad dialog's image finishes loading. Until then the dialog's close
     * button refuses to close and shows a notice instead.
     */
    boolean adsLoad=false;
    /**
     * Runs the ads request on a new thread. The Handler is a field initializer of the anonymous
     * Runnable, so it is created when loadAllData runs. That call comes from onResume on the main
     * thread, so handleMessage also runs on the main thread and can touch views.
     */
    public void loadAllData() {
        new Thread(new Runnable() {
            @SuppressLint("HandlerLeak")
            final Handler handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    boolean val = msg.getData().getBoolean("message");
                    // Views are updated only when the flag is true. The worker sends true, and
                    // only after every parsing step has succeeded.
                    if (val) {
                        /**
                         * Set Ads Pager
                         */
                        if(CommonObject.mFullAdsDatas.size() > 0) {
                            CommonObject.setFullAdsPager(vpPager,context);
                        }

                        // The loading dialog is dismissed only in this branch. With an empty strip
                        // it stays in whatever state it was in.
                        if (mImageList.size() > 0) {
                            mAdapter = new SlidingRecyclerAdapter(getApplicationContext(), mImageList);
                            recycler_Sliding.setAdapter(mAdapter);
                            mProgressFlower.dismiss();
                        }

                        mCommonObject = new CommonObject(context);
                        // Applies the enable flags now stored in DISABLE_MAP to the tile views
                        // linked in addAllLinearLayout.
                        mCommonObject.setDisableDashBoardView(context);
                    }
                }
            };

            @Override
            public void run() {
                FormBody.Builder builder = new FormBody.Builder();
                builder.add("b_id", CommonObject.preferences.getString("blockID", ""))
                        .add("tid", CommonObject.preferences.getString("tid", ""))
                        .build();

                try {
                    String responseString = CommonObject.hitServerApi(builder, "https://backend.example/management/api/v2/ads_tenant.php");
                    Log.i("getdefectimage>>>", responseString);
                    JSONObject obj = new JSONObject(responseString);
                    final String message = obj.getString("message");
                    // The type is read and stored before message is checked, so USER_TYPE is
                    // updated even when the response is not a success. A missing "type" key throws
                    // and skips the rest of the load.
                    type = obj.getString("type");
                    Log.i("user_type_from_API", type);
                    CommonObject.editor.putString("USER_TYPE",type).commit();
                    if (message != null && message.equals("success")) {
                        mJsonArray = obj.getJSONArray("list");
                        mFullAdsArray = obj.getJSONArray("full");
                        // Fresh lists replace the previous ones, so repeated resumes do not pile
                        // up duplicate ads.
                        mImageList = new ArrayList<>();
                        CommonObject.mFullAdsDatas = new ArrayList<>();

                        if (mJsonArray.length() != 0) {
                            for (int i = 0; i < mJsonArray.length(); i++) {
                                JSONObject object = mJsonArray.getJSONObject(i);
                                // Each entry needs a_id, image and android. A missing key throws
                                // JSONException, which ends the whole load without posting to the
                                // Handler.
                                mImageList.add(new AdsData(object.getString("a_id"), object.getString("image"), object.getString("android")));
                            }
                        }

                        if(mFullAdsArray.length() > 0) {
                            for(int i=0;i<mFullAdsArray.length();i++) {
                                JSONObject object = mFullAdsArray.getJSONObject(i);
                                CommonObject.mFullAdsDatas.add(new FullAdsData(object.getString("a_id"), object.getString("image"), object.getString("android")));
                            }
                        }

                        JSONObject jsonObject = obj.getJSONObject("data");
                        // Privacy and help texts are saved so other screens can read them from
                        // preferences.
                        CommonObject.editor.putString("privacy",jsonObject.getString("privacy"));
                        CommonObject.editor.putString("help",jsonObject.getString("help"));
                        CommonObject.editor.commit();

                        JSONArray mDisableArray = obj.getJSONArray("disabled");
                        // Reset on each load, then set to false only if "Panic" appears in the
                        // disabled array.
                        panicOtherLocation = true;
                        if (mDisableArray.length() > 0) {
                            for (int j = 0; j < mDisableArray.length(); j++) {
                               if (mDisableArray.get(j).toString().equals("Panic")) {
                                   panicOtherLocation = false;
                               }
                                // Each disabled name that is a key of DISABLE_MAP gets
                                // setsEnable(false), so its tile is hidden when the Handler runs.
                                DisableData mData = SingltonApp.DISABLE_MAP.get(mDisableArray.get(j).toString());
                                if (SingltonApp.DISABLE_MAP.containsKey(mDisableArray.get(j).toString())) {
                                    mData.setsEnable(false);
                                } else if (mData != null) {
                                    mData.setsEnable(true);
                                }
                            }
                        }
                        // Reached only after every step above has succeeded. Any exception skips
                        // it, so the views keep their previous adapters.
                        threadMsg(true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Wraps the flag in a Bundle under "message", the key that handleMessage reads back.
            private void threadMsg(boolean msg) {
                Message msgObj = handler.obtainMessage();
                Bundle b = new Bundle();
                b.putBoolean("message", msg);
                msgObj.setData(b);
                handler.sendMessage(msgObj);
            }
        }).start();
    }

    /**
     * Builds a modal ad dialog that back or outside taps cannot dismiss. Close works only after
     * the image has loaded, "visit" opens the stored adsLink, and "skip" dismisses at once.
     */
    void getAdDialog(){
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        WindowManager.LayoutParams wlp = window.getAttributes();
        // Clears the dim flag so the dashboard behind the dialog is not darkened.
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(wlp);
        dialog.setContentView(R.layout.dialog_ads);
        ImageView cancelBtn=(ImageView)dialog.findViewById(R.id.closeView);
        TextView textVisitUs=(TextView)dialog.findViewById(R.id.textVisitUs);
        TextView skipTextView=(TextView)dialog.findViewById(R.id.skipTextView);
        ImageView adsImageVIew=(ImageView) dialog.findViewById(R.id.adsImageVIew);

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(adsLoad){
                    dialog.cancel();

                }else {
                    CommonObject.displayAlert(context,mView,getString(R.string.showAdsBannerText),80);
                }
            }
        });

        textVisitUs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(CommonObject.checkInternet(context)){
                    dialog.dismiss();
                    try {
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        // If no app can open the stored link, startActivity throws. The catch
                        // turns that into the invalid-link alert, and the dialog is already
                        // dismissed by then.
                        i.setData(Uri.parse(CommonObject.preferences.getString("adsLink","")));
                        startActivity(i);
                    }catch (Exception e){
                        e.printStackTrace();
                        CommonObject.displayAlert(context, mView, CommonObject.getStringRes(context, R.string.link_unvalid), 81);
                    }
                }else {
                    CommonObject.displayAlert(context, mView, CommonObject.getStringRes(context, R.string.internet_not_working), 81); 
                }
            }
        });

        skipTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // Gets the shared image loader and initializes it with the default configuration each time
        // the dialog is built.
        SingltonApp.imageLoader = ImageLoader.getInstance();
        SingltonApp.imageLoader.init(ImageLoaderConfiguration.createDefault(context));

        // Images are cached in memory and on disk, the view is cleared before loading, and the
        // stub drawable is shown on failure or for an empty URI.
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .resetViewBeforeLoading(true)
                .cacheInMemory()
                .cacheOnDisc()
                .showImageOnLoading(R.anim.progress_bar)
                .showImageOnFail(R.drawable.ic_stub)
                .showImageForEmptyUri(R.drawable.ic_stub)
                .build();

        SingltonApp.imageLoader.displayImage(
                CommonObject.preferences.getString("adsImageUrl", ""),
                adsImageVIew, options,
                new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String s, View view) {

                    }
                    @Override
                    public void onLoadingFailed(String s, View view, FailReason failReason) {

                    }
                    // The fade-in plays and adsLoad turns true, which from now on lets the close
                    // button dismiss the dialog.
                    @Override
                    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                        Animation anim = AnimationUtils.loadAnimation(context, R.anim.fade_in);
                        adsImageVIew.setAnimation(anim);
                        anim.start();
                        adsLoad = true;
                    }
                    @Override
                    public void onLoadingCancelled(String s, View view) {
                    }
                }
        );
        // The dialog spans the display width minus 20 pixels. For example, a 1080-pixel display
        // gives a 1060-pixel dialog.
        @SuppressWarnings("deprecation") int width = getWindowManager().getDefaultDisplay().getWidth();

        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.getWindow().setLayout(width-20 , WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.show();

    }

    /**
     * Reused by every tile case in onClick to hold the Intent just started.
     */
    private Intent mIntent;

    @Override
    public void onClick(View v) {
        // Each tile id opens its screen with the same slide transition. The panic tile opens a
        // bottom sheet instead. The chat tile first checks connectivity and passes status=success.
        // The property label only applies the transition.
        switch (v.getId()) {
            case R.id.appcompatTextProperty:
                overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
                break;
            case R.id.lin_Defect:
                mIntent = new Intent(context, ChoiceSelection.class);
                startActivity(mIntent);
                overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
                break;
            case R.id.lin_Visitor:
                mIntent = new Intent(context, MyVisitorListActivity.class);
                startActivity(mIntent);
                overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
                break;

            case R.id.lin_Event:
                mIntent = new Intent(context, EventFrameContainer.class);
                startActivity(mIntent);
                overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
                break;

            case R.id.lin_Minutes:
                mIntent = new Intent(context, AnnoucementContainerActivity.class);
                startActivity(mIntent);
                overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
                break;

            case R.id.lin_Panic:
                // The sheet is told whether the server allows the panic feature's other-location
                // option, using the value set during the last load.
                BottomDialogPanic bottomSheetDialog = BottomDialogPanic.getInstance(mView,panicOtherLocation);
                bottomSheetDialog.show(getSupportFragmentManager(), "Custom Bottom Sheet");
                break;

            case R.id.lin_Billing:
                mIntent = new Intent(context, BillingContainer.class);
                startActivity(mIntent);
                overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
                break;

            case R.id.lin_Application:
                mIntent = new Intent(context, ApplicationContainerActivity.class);
                startActivity(mIntent);
                overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
                break;
            case R.id.lin_Chat:
                // Chat requires connectivity. The offline alert here uses fixed English text
                // rather than the string resource used elsewhere.
                if (CommonObject.checkInternet(getApplicationContext())) {
                    startActivity(new Intent(this, CommunityContainerActivity.class).putExtra("status", "success"));
                } else {
                    CommonObject.displayAlert(getApplicationContext(), mView, "Internet is Not Working", 81);
                }
                break;
            case R.id.lin_More_Services:
                mIntent = new Intent(context, MoreServicesActivity.class);
                startActivity(mIntent);
                overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
                break;
        }
    }

    /**
     * Confirm dialog for a panic alert. OK creates a fresh loading dialog and sends the private
     * addPanicHit request, whose result returns to this activity's TaskDelegate methods. Cancel
     * just closes the dialog.
     */
    public void getPanicDialog() {
        int width = getWindowManager().getDefaultDisplay().getWidth();
        getWindowManager().getDefaultDisplay().getHeight();
        Animation anim = AnimationUtils.loadAnimation(context, R.anim.fade_in_slowed);
        dialogBuilder = new android.support.v7.app.AlertDialog.Builder(context);
        inflater = getLayoutInflater();
        view = inflater.inflate(R.layout.dialogviewios, null);

        TextView headingText = (TextView) view.findViewById(R.id.headingText);
        TextView textYesClick = (TextView) view.findViewById(R.id.textYesClick);
        TextView textNoClick = (TextView) view.findViewById(R.id.textNoClick);
        headingText.setText("Please click OK to confirm or CANCEL");
        textYesClick.setText("Ok");
        textNoClick.setText("Cancel");

        dialogBuilder.setView(view);
        textNoClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.cancel();
            }
        });
        textYesClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelled before the connectivity check, so the dialog closes in both the online
                // and the offline branch.
                alertDialog.cancel();
                if (CommonObject.checkInternet(context)) {
                    mProgressFlower = CommonObject.loadingDialog(context, context.getResources().getString(R.string.plz_wait_loading_text));
                    // The new loading dialog is handed to AsynchronousTask as its progress object.
                    addPanicHit(mProgressFlower);
                    alertDialog.dismiss();
                } else {
                    CommonObject.displayAlert(context, mView, CommonObject.getStringRes(context, R.string.internet_not_working), 81);
                }
            }
        });
        alertDialog = dialogBuilder.create();
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        // Same sizing as the ad dialog: the display width minus 20 pixels, with height fitting the
        // content.
        alertDialog.getWindow().setLayout(width - 20, WindowManager.LayoutParams.WRAP_CONTENT);
        alertDialog.show();
        view.setAnimation(anim);
        anim.start();
    }

    /**
     * Sends tid and b_id only, with no "other" field, and registers this activity as the delegate.
     * The reply therefore lands in onTaskEndWithResult below.
     */
    private void addPanicHit(Object mObject) {
        if (CommonObject.checkInternet(getApplicationContext())) {
            builder = new FormBody.Builder();
            builder.add("tid", CommonObject.preferences.getString("tid",""))
                    .add("b_id", CommonObject.preferences.getString("blockID",""))
                    .build();
            new AsynchronousTask(context, this, "https://backend.example/management/api/v2/panic_add.php", builder, mObject).execute();
        } else {
            CommonObject.displayAlert(context, mView, CommonObject.getStringRes(context, R.string.internet_not_working), 81);
        }
    }

    @Override
    public void onTaskEndWithResult(JSONObject mJsonObject, String result) {
        try {
            if (mJsonObject.getString("message").equalsIgnoreCase("success")) {
                getAlertDialog(mJsonObject.getString("alert"));
                Log.i("alert",mJsonObject.getString("alert"));

            } else {
                CommonObject.displayAlert(context, mView, mJsonObject.getString("alert"), 81);
            }
        } catch (Exception m) {
            m.printStackTrace();
        }
    }

    @Override
    public void onTaskWithError(Exception e) {
        CommonObject.displayAlert(context, mView, CommonObject.getStringRes(this, R.string.error_occured_due_to), 81);
    }

    /**
     * Shows a titled dialog with the app icon and the given message. Its OK button has no action
     * beyond closing the dialog.
     */
    private void getAlertDialog(String alertMessage){
        AlertDialog.Builder builder = new AlertDialog.Builder(context,R.style.AppCompatAlertDialogStyle);
        builder.setTitle(getString(com.brinotia.pickerview.R.string.app_name));
        builder.setIcon(R.mipmap.ic_launcher);
        builder.setMessage(alertMessage);
        builder.setPositiveButton(getString(R.string.okText), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
       builder.show();
    }

    @Override
    public void onBackPressed() {
        if (!drawer.isDrawerOpen(GravityCompat.START)) {
            if (!count) {
                Toast.makeText(getApplicationContext(), CommonObject.getStringRes(this, R.string.press_back_again), Toast.LENGTH_SHORT).show();
                count  = true;
            } else {
               super.onBackPressed();
            }
        }else {
            drawer.closeDrawer(GravityCompat.START);
        }
    }
    /**
     * Changes the locale of this app's Resources configuration, then starts a new Dashboard and
     * finishes this one so every string reloads in the chosen language. The choice is not written
     * to preferences here.
     */
    public void setLocale(String lang){
        Locale myLocale = new Locale(lang);
        Resources res = getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        conf.locale = myLocale;
        res.updateConfiguration(conf,dm);
        Intent refresh = new Intent(this, Dashboard.class);
        startActivity(refresh);
        finish();
    }
    /**
     * Opens the navigation drawer from the start edge. It takes the tapped View, as required by a
     * layout click handler, but does not use it.
     */
    public void onSettingGearClick(View view){
        drawer.openDrawer(GravityCompat.START);
    }
}
