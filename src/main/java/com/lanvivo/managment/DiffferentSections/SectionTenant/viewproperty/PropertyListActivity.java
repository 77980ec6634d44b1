/*
 * Shows the tenant's properties as a list loaded from the server, with pull-to-refresh, an
 * add-property link, an ad pager and a prompt for a visitor at the door. onCreate wires the views
 * and builds one loading dialog. onStart calls fetchData, which passes that dialog to
 * loadPropertyList, while a swipe passes the SwipeRefreshLayout; the argument's type only selects
 * which indicator is shown and hidden. The response's "properties" array becomes PropertyData
 * objects bound through a new RecyclerPropertyAdapter. When NotificationStrings flags a visitor,
 * getVisitorDialog offers to view the visitor in ContainerActivity or reject through hitApi.
 */
package com.lanvivo.managment.DiffferentSections.SectionTenant.viewproperty;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cc.cloudist.acplibrary.ACProgressFlower;

import com.lanvivo.managment.CommonObject;
import com.lanvivo.managment.adsutility.AutoScrollViewPager;
import com.lanvivo.managment.baseutility.BaseActivity;
import com.lanvivo.managment.notificationutil.NotificationStrings;
import com.lanvivo.managment.notificationutil.visitorapproval.ContainerActivity;
import com.lanvivo.managment.taskcommon.AsynchronousTask;
import com.lanvivo.managment.utility.MyItemDecoration;
import com.james.Questmanagement.R;

import java.util.ArrayList;

import okhttp3.FormBody;

import org.json.JSONArray;
import org.json.JSONObject;

public class PropertyListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener{

    RecyclerView recyclerViewList;
    private LinearLayoutManager mLayoutManager;
    private RecyclerPropertyAdapter mAdapter;
    TextView textAddProperty,txt_center;
    private Intent mIntent;
    ArrayList<PropertyData>mPropertyDataArrayList;
    private JSONArray mJsonArray;
    private ACProgressFlower mAcProgressFlower;
    private String responseString;
    private CommonObject mCommonObject;
    private Context context;
    Fragment mFragment;
    private SwipeRefreshLayout swipeRefreshLayout;
    ImageView Img_back;
    /**
     * Points at the live instance; onDestroy clears it only if it still refers to that same
     * instance, so a newer instance's reference survives an older one being destroyed.
     */
    public static PropertyListActivity mActivity;
    /**
     * Back presses since the last onResume, used by onBackPressed for the press-again rule.
     */
    int count = 0;
    AlertDialog alertDialog;
    public View mView,mDialogView;
    AlertDialog.Builder dialogBuilder;
    LayoutInflater inflater;
    @Override
    protected boolean visibleBlock() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.viewpropertylist);
        // Called before the reads of CommonObject.preferences on the following lines.
        CommonObject.prefGet(this);
        Log.v("direct_Call", CommonObject.preferences.getString("CALLER_ID", ""));
        CommonObject.registerSinchClient(getApplicationContext(), CommonObject.preferences.getString("CALLER_ID", ""));
        mActivity=PropertyListActivity.this;
        mView=findViewById(R.id.mRelativeLayout);
        recyclerViewList=(RecyclerView)findViewById(R.id.recyclerViewList);
        mLayoutManager=new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);
        textAddProperty=(TextView)findViewById(R.id.textAddProperty);
        recyclerViewList.setLayoutManager(mLayoutManager);
        recyclerViewList.addItemDecoration(new MyItemDecoration(getResources().getDrawable(R.drawable.divider)));
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(this);
        txt_center=(TextView)findViewById(R.id.txt_center);
        txt_center.setText(getString(R.string.heading_my_property));
        // The add-property link shows only when "LOGIN" is true; a missing key defaults to false
        // and hides it.
        if (!CommonObject.preferences.getBoolean("LOGIN", false)) {
            textAddProperty.setVisibility(View.GONE);
        } else
            textAddProperty.setVisibility(View.VISIBLE);
        context = this;
        mCommonObject = new CommonObject(context);
        Img_back=(ImageView)findViewById(R.id.Img_back);
        Img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        AutoScrollViewPager vpPager = (AutoScrollViewPager) findViewById(R.id.pager);
        CommonObject.setFullAdsPager(vpPager,this);

        textAddProperty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mIntent=new Intent(PropertyListActivity.this,ViewPropertyContainer.class);
                mIntent.putExtra("fragment","codeCheck");

                startActivity(mIntent);
                overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
            }
        });
        // Built once here and reused by every fetchData call from onStart; loadPropertyList shows
        // and dismisses this same instance.
        mAcProgressFlower = CommonObject.loadingDialog(PropertyListActivity.this, getString(R.string.fetching_data));
        // Checked only when the activity is created; getVisitorDialog clears the flag so the same
        // notification does not prompt twice.
        if (NotificationStrings.getInstance().isNotificationVisitor()) {
            getVisitorDialog();
        }

    }

    public void getVisitorDialog() {
        NotificationStrings.getInstance().setNotificationVisitor(false);
        int width = getWindowManager().getDefaultDisplay().getWidth();
        getWindowManager().getDefaultDisplay().getHeight();

        final Animation fadeInAnimation;
        fadeInAnimation = AnimationUtils.loadAnimation(this, R.anim.fade_in_slowed);

        dialogBuilder = new AlertDialog.Builder(this);
        inflater = getLayoutInflater();

        mDialogView = inflater.inflate(R.layout.dialogviewios, null);
        TextView textYesClick = (TextView) mDialogView.findViewById(R.id.textYesClick);
        textYesClick.setText(getString(R.string.viewText));
        TextView textNoClick = (TextView) mDialogView.findViewById(R.id.textNoClick);
        textNoClick.setText(getString(R.string.rejectText));
        TextView headingText = (TextView) mDialogView.findViewById(R.id.headingText);
        headingText.setText(getString(R.string.visitor_at_the_doorstep));


        dialogBuilder.setView(mDialogView);

        textNoClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.cancel();
                if (CommonObject.checkInternet(PropertyListActivity.this)) {
                    // Rejecting sends reply "1" only when online; offline shows the alert and
                    // nothing is sent, with the dialog already closed.
                    hitApi("1", PropertyListActivity.this);
                } else
                    CommonObject.displayAlert(PropertyListActivity.this, mView, getString(R.string.internetText), Gravity.BOTTOM);

            }
        });

        textYesClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Viewing sends no reply from here; it only opens ContainerActivity.
                alertDialog.cancel();
                Intent mIntent = new Intent(PropertyListActivity.this, ContainerActivity.class);
                startActivity(mIntent);

            }
        });

        alertDialog = dialogBuilder.create();
        // Colour int 0 is fully transparent, so only the inflated layout's own background is
        // drawn.
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        // The dialog is 20 px narrower than the display, e.g. 1080 gives 1060; height follows the
        // content.
        alertDialog.getWindow().setLayout((width - 20), WindowManager.LayoutParams.WRAP_CONTENT);
        // Tapping outside does not close it, so a touch outside does not skip the view or reject
        // choice.
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
        mDialogView.setAnimation(fadeInAnimation);
        fadeInAnimation.start();
    }
    @Override
    protected void onStart() {
        super.onStart();
        // Runs every time the activity becomes visible, so returning from the add-property screen
        // reloads the list.
        fetchData();
    }
    /**
     * Posts the tenant id from preferences, the visitor id from NotificationStrings and Status as
     * the reply. A "success" message toasts the server's "alert" text, a parse failure toasts a
     * generic error, and a transport error is only printed.
     */
    private void hitApi(String Status, Context context) {
        FormBody.Builder formBuilder = new FormBody.Builder();
        formBuilder
                .add("tid", CommonObject.preferences.getString("tid", ""))
                .add("v_id", NotificationStrings.getInstance().getvVisitorId())
                .add("reply", Status)
                .build();
        ACProgressFlower mAcProgressFlower = CommonObject.loadingDialog(context, getResources().getString(R.string.plz_wait_loading_text));
        new AsynchronousTask(context, new AsynchronousTask.TaskDelegate() {
            @Override
            public void onTaskEndWithResult(JSONObject jsonObject, String s) {
                try {
                    String message = jsonObject.getString("message");
                    if (message != null && message.equals("success")) {
                        Toast.makeText(context, jsonObject.getString("alert"), Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(context, R.string.error_occured_due_to, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onTaskWithError(Exception e) {
                e.printStackTrace();
            }
        }, "https://propertyportal.example/management/api/tenant/visitor_reply.php", formBuilder, mAcProgressFlower).
                execute();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resetting here makes the double-press rule start over after each return to the screen.
        count = 0;
    }

    @Override
    protected void onDestroy() {
        if (mActivity == this) {
            mActivity = null;
        }
        super.onDestroy();
    }
    @Override
    public void onRefresh() {
        setSwipeRefresh();
    }
    /**
     * Offline, only an alert is shown and the current list stays on screen.
     */
    private void fetchData() {
        if (CommonObject.checkInternet(getApplicationContext())) {

            loadPropertyList(getApplicationContext(),mAcProgressFlower);
        }
        else CommonObject.displayAlert(getApplicationContext(), mView, CommonObject.getStringRes(context, R.string.internet_not_working),Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
    }
    /**
     * The swipe has already started the spinner, so the offline branch must stop it.
     */
    private void setSwipeRefresh() {
        if (CommonObject.checkInternet(getApplicationContext())) {
            swipeRefreshLayout.setRefreshing(true);
            loadPropertyList(getApplicationContext(),swipeRefreshLayout);
        }
        else {
            swipeRefreshLayout.setRefreshing(false);
            CommonObject.displayAlert(getApplicationContext(), mView, CommonObject.getStringRes(context, R.string.internet_not_working),Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        }
    }

    // o selects the progress indicator: a SwipeRefreshLayout or an ACProgressFlower
    @SuppressLint("StaticFieldLeak")
    public void loadPropertyList(final Context ctx, final Object o)
    {
        // Runs as an anonymous AsyncTask that holds the activity; the request runs in the
        // background and parsing and view updates run on the main thread.
        new AsyncTask<String, Void, String>() {
            @Override
            protected String doInBackground(String... strings) {
                Log.i("v>",CommonObject.preferences.getString("tid",""));
                FormBody.Builder builder = new FormBody.Builder();
                builder
                        .add("tid", CommonObject.preferences.getString("tid",""))
                        .build();

                try {
                    // Written from the background thread; any exception leaves it null, which
                    // onPostExecute then fails to parse.
                    responseString= CommonObject.hitServerApi(builder,"https://propertyportal.example/management/api/tenant/my_properties.php?");


                } catch (Exception e) {
                    e.printStackTrace();
                    responseString = null;
                }

                return responseString;
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // Only o's type is tested; the activity's own swipeRefreshLayout and
                // mAcProgressFlower fields are what get changed.
                if (o instanceof SwipeRefreshLayout) {

                    swipeRefreshLayout.setRefreshing(true);

                } else if(o instanceof ACProgressFlower) {

                    mAcProgressFlower.show();
                }
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                try
                {
                    // A fresh list per load, so a non-success reply or an empty array still binds
                    // an empty list and clears the screen.
                    mPropertyDataArrayList= new ArrayList<PropertyData>();
                    // A null response makes this block throw, landing in the catch below with the
                    // internet message.
                    Log.i("getServerLogin>>>",s);
                    JSONObject jsonObject= new JSONObject(s);
                    String message=jsonObject.getString("message");
                    if(message !=null && message.equals("success"))
                    {
                        mJsonArray=jsonObject.getJSONArray("properties");
                        if(mJsonArray.length()!=0)
                        {
                            for(int i=0; i<mJsonArray.length(); i++)
                            {
                                // The response variable is reused for each element, so after the
                                // loop it holds the last property.
                                jsonObject= mJsonArray.getJSONObject(i);

                                // Every key is read with getString, so one missing key throws,
                                // discards the whole list and leaves the previous adapter in
                                // place.
                                PropertyData propertyData= new PropertyData(jsonObject.getString("b_id"),jsonObject.getString("tid"),jsonObject.getString("block"),
                                        jsonObject.getString("address"),jsonObject.getString("floor_plan"),jsonObject.getString("image"),jsonObject.getString("owner_name"),
                                        jsonObject.getString("id_number"),jsonObject.getString("owner_contact"),jsonObject.getString("ad_image"),
                                        jsonObject.getString("ad_url"),jsonObject.getString("dv_id"));

                                mPropertyDataArrayList.add(propertyData);
                            }

                        }

                    }
                    else CommonObject.displayAlert(ctx, mView, jsonObject.getString("alert"),Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                    // The indicator is hidden on both the success and non-success paths before
                    // binding.
                    if (o instanceof SwipeRefreshLayout) {

                        swipeRefreshLayout.setRefreshing(false);

                    } else if(o instanceof ACProgressFlower) {

                        mAcProgressFlower.dismiss();
                    }
                    setAdapter(mPropertyDataArrayList);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    if (o instanceof SwipeRefreshLayout) {
                        swipeRefreshLayout.setRefreshing(false);
                    } else if (o instanceof ACProgressFlower) {
                        mAcProgressFlower.dismiss();
                    }
                    // Any failure, including malformed JSON, shows the internet message rather
                    // than a server alert.
                    CommonObject.displayAlert(ctx, mView, CommonObject.getStringRes(context, R.string.internet_not_working), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                }
            }
        }.execute();
    }

    /**
     * Each load builds a new adapter instead of updating the existing one.
     */
    private void setAdapter(ArrayList<PropertyData> mPropertyDataArrayList)
    {
        mAdapter= new RecyclerPropertyAdapter(PropertyListActivity.this,mPropertyDataArrayList);
        recyclerViewList.setAdapter(mAdapter);
    }

    @Override
    public void onBackPressed() {

        Bundle b = getIntent().getExtras();
        // When launched with "from" equal to "dash" (any case), back leaves at once without the
        // press-again toast.
        if (b != null && "dash".equalsIgnoreCase(b.getString("from"))) {
            super.onBackPressed();
            return;
        }
        // First press toasts and sets count to 1; a second press before the next onResume leaves.
        if (count == 0) {
            Toast.makeText(PropertyListActivity.mActivity, getString(R.string.press_back_again), Toast.LENGTH_SHORT).show();
            count++;
        } else {
            super.onBackPressed();
        }

    }
    }
