/*
 * Shows the tenant panel-services dashboard, whose tiles for renovation, cleaning, plumbing,
 * moving, other services and help each open their own screen. On every start it checks
 * connectivity and, if online, posts the stored block and tenant ids from a worker thread. It then
 * flags each service the server lists as disabled in SingltonApp.DISABLE_MAP and attaches the
 * matching tile. A Handler posts the result back to the UI thread, where
 * CommonObject.setDisablePanelView applies the map to this activity. onCreate has to run before
 * the load because the worker reads the tile fields.
 */
package com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.MoreServices.panel;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvivo.managment.CommonObject;
import com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.MoreServices.panel.housecleaner.HouseCleanerContainerActivity;
import com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.MoreServices.panel.panelmover.PanelMoverContainerActivity;
import com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.MoreServices.panel.panelothers.OthersContainerActivity;
import com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.MoreServices.panel.panelplumber.PlumberContainerActivity;
import com.lanvivo.managment.SingltonApp;
import com.lanvivo.managment.adsutility.AutoScrollViewPager;
import com.lanvivo.managment.adsutility.DisableData;
import com.james.Questmanagement.R;

import okhttp3.FormBody;

import org.json.JSONArray;
import org.json.JSONObject;

public class PanelActivity extends AppCompatActivity implements View.OnClickListener {
    ImageView Img_back;
    private Intent mIntent;
    View mView;
    TextView textBlock,textBlockUnit,account_value;
    private LinearLayout linearRennovate,linearHouse,linearPlumber,linearMover,linearHelp;
    private LinearLayout linearOther;
    private CommonObject mCommonObject;
    /**
     * Written by the worker thread in loadAllData and read right after the call, so it holds the
     * last raw server reply.
     */
    private String responseString;
    /**
     * Replaced with a fresh builder on each load, so form fields never pile up across restarts.
     */
    private FormBody.Builder builder;
    Context context;
    TextView txt_center;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.panelservicedashboard);
        mView=findViewById(R.id.mRelativeLayout);
        linearRennovate= (LinearLayout) findViewById(R.id.linearRennovate);
        linearHouse= (LinearLayout) findViewById(R.id.linearHouse);
        linearPlumber= (LinearLayout) findViewById(R.id.linearPlumber);
        linearMover= (LinearLayout) findViewById(R.id.linearMover);
        linearOther= (LinearLayout) findViewById(R.id.linearOther);
        Img_back= (ImageView) findViewById(R.id.Img_back);
        txt_viewService= (TextView) findViewById(R.id.txt_viewService);
        linearHelp= (LinearLayout) findViewById(R.id.linearHelp);
        textBlock= (TextView) findViewById(R.id.textBlock);
        account_value= (TextView) findViewById(R.id.account_value);
        textBlockUnit= (TextView) findViewById(R.id.unit_no_value);
        linearRennovate.setOnClickListener(this);
        linearMover.setOnClickListener(this);
        linearOther.setOnClickListener(this);
        linearHouse.setOnClickListener(this);
        linearPlumber.setOnClickListener(this);
        txt_viewService.setOnClickListener(this);
        Img_back.setOnClickListener(this);
        linearHelp.setOnClickListener(this);
        context=this;
        // CommonObject.preferences is a static field read directly; a missing key shows an empty
        // string rather than failing.
        account_value.setText(CommonObject.preferences.getString("owner_name",""));
        textBlockUnit.setText(CommonObject.preferences.getString("blockName",""));
        txt_center= (TextView) findViewById(R.id.txt_center);
        txt_center.setText(getResources().getString(R.string.panel_services));
        textBlockUnit.setVisibility(View.VISIBLE);
        AutoScrollViewPager vpPager = (AutoScrollViewPager) findViewById(R.id.pager);
        // Binds the shared auto-scrolling ad pager that this screen and PanelContainerActivity
        // both set up.
        CommonObject.setFullAdsPager(vpPager,this);

        // This instance is replaced by a no-argument CommonObject once the disabled-service reply
        // arrives.
        mCommonObject=new CommonObject(context);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every onStart, so coming back from any service screen queries the disabled list
        // again.
        fetchData();
    }
    private void fetchData(){
        // When offline, the request is skipped and a bottom-centred alert is shown, anchored to
        // mView.
        if (CommonObject.checkInternet(this)){
            loadAllData();
        }else {
            CommonObject.displayAlert(this, mView, CommonObject.getStringRes(context,R.string.internet_not_working), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        }
    }
    public void loadAllData() {
        new Thread(new Runnable() {
            public void run() {
                // The FormBody built by build() is thrown away; hitServerApi receives the builder
                // itself and the fields added to it.
                builder = new FormBody.Builder();
                builder.add("b_id", CommonObject.preferences.getString("blockID", ""))
                        .add("tid", CommonObject.preferences.getString("tid", "")).build();
                try {
                    // Blocking network call, so it must stay off the UI thread; any network or
                    // JSON exception lands in the catch below, only gets logged, and no message is
                    // posted.
                    responseString=CommonObject.hitServerApi(builder,"https://api.example/management/api/v2/ads_tenant.php");
                    Log.i("getdefectimage>>>",responseString);
                    JSONObject obj = new JSONObject(responseString);
                    String message=obj.getString("message");
                    // Only a "success" reply goes on; any other message leaves the tiles untouched
                    // and posts nothing.
                    if (message!=null && message.equals("success")){
                        // Called before DISABLE_MAP is read below.
                        SingltonApp.getHashMapInstance();
                        JSONArray mDisableArray=obj.getJSONArray("disabled");
                        if (mDisableArray.length()>0){
                            for (int j=0;j<mDisableArray.length();j++){
                                // Names missing from the map are skipped. For a reply of
                                // ["mover","x"], the mover entry gets linearMover, and "x" is
                                // ignored unless the map has it, in which case the default case
                                // gives it a null layout.
                                if (SingltonApp.DISABLE_MAP.containsKey(mDisableArray.get(j).toString())) {
                                    DisableData mData = SingltonApp.DISABLE_MAP.get(mDisableArray.get(j).toString());
                                    // Nothing in this file sets an entry back to enabled, so an
                                    // entry flagged here stays disabled.
                                    mData.setsEnable(false);
                                    switch (mDisableArray.get(j).toString()) {
                                        case "renovator":
                                            mData.setmLinearLayout(linearRennovate);
                                            break;
                                        case "cleaner":
                                            mData.setmLinearLayout(linearHouse);
                                            break;
                                        case "mover":
                                            mData.setmLinearLayout(linearMover);
                                            break;
                                        case "plumber":
                                            mData.setmLinearLayout(linearPlumber);
                                            break;
                                        case "other":
                                            mData.setmLinearLayout(linearOther);
                                            break;
                                        case "help":
                                            mData.setmLinearLayout(linearHelp);
                                            break;
                                        default:
                                            mData.setmLinearLayout(null);
                                            break;
                                    }
                                }
                            }
                        }
                        // Posted after every success, even when the disabled list is empty.
                        threadMsg(true);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Declared as a field of the Runnable, so it is built on the thread that calls
            // loadAllData (the UI thread, via onStart) and binds to that looper; handleMessage
            // therefore runs on the UI thread, where touching views is allowed.
            @SuppressLint("HandlerLeak")
            final Handler handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    // Reads the "message" key that threadMsg stores.
                    boolean val = msg.getData().getBoolean("message");
                    if (val) {
                        mCommonObject = new CommonObject();
                        mCommonObject.setDisablePanelView(PanelActivity.this);
                    }
                }
            };
            // Wraps the flag in a Bundle and hands it to the UI-thread handler, because the worker
            // thread cannot update views itself.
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
     * Assigned in onCreate, and its click opens the general service list.
     */
    TextView txt_viewService;
    @Override
    public void onClick(View v) {
        // The service, renovate and help taps open PanelContainerActivity with an "item" extra
        // that picks its fragment; cleaner, plumber, mover and other open their own activities
        // with no extras.
        switch (v.getId()){
            case R.id.Img_back:
                finish();
                break;
            case R.id.txt_viewService:
                // The "item" value must be one of the strings PanelContainerActivity checks, or
                // that screen shows no fragment.
                mIntent =new Intent(this,PanelContainerActivity.class);
                mIntent.putExtra("item","service");
                startActivity(mIntent);
                overridePendingTransition(R.anim.pull_in_left,R.anim.push_out_right);
                break;
            case R.id.linearRennovate:
                mIntent =new Intent(this,PanelContainerActivity.class);
                mIntent.putExtra("item","renovate");
                startActivity(mIntent);
                overridePendingTransition(R.anim.pull_in_left,R.anim.push_out_right);
                break;
            case R.id.linearHouse:
                mIntent =new Intent(this,HouseCleanerContainerActivity.class);
                startActivity(mIntent);
                overridePendingTransition(R.anim.pull_in_left,R.anim.push_out_right);
                break;
            case R.id.linearPlumber:
                mIntent =new Intent(this,PlumberContainerActivity.class);
                startActivity(mIntent);
                overridePendingTransition(R.anim.pull_in_left,R.anim.push_out_right);
                break;
            case R.id.linearMover:
                mIntent =new Intent(this,PanelMoverContainerActivity.class);
                startActivity(mIntent);
                overridePendingTransition(R.anim.pull_in_left,R.anim.push_out_right);
                break;
            case R.id.linearOther:
                mIntent =new Intent(this,OthersContainerActivity.class);
                startActivity(mIntent);
                overridePendingTransition(R.anim.pull_in_left,R.anim.push_out_right);
                break;
            case R.id.linearHelp:
                mIntent =new Intent(this,PanelContainerActivity.class);
                mIntent.putExtra("item","help");
                startActivity(mIntent);
                overridePendingTransition(R.anim.pull_in_left,R.anim.push_out_right);
                break;
        }
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
