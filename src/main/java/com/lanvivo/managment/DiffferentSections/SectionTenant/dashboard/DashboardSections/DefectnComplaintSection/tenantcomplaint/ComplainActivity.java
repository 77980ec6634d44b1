/*
 * Lists the tenant's complaints in three tabs chosen by radio buttons and mapped to indexes 0, 1
 * and 2, which pick the reply's pending, wip and fixed arrays. Each tab change and each resume
 * posts the tenant and block ids on a background task. The chosen array is parsed into Complain
 * objects, and a fresh ComplainAdapter is installed. The add text opens ComplainContainer, and a
 * static field exposes the live instance to other code until it is destroyed.
 */
package com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.DefectnComplaintSection.tenantcomplaint;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cc.cloudist.acplibrary.ACProgressFlower;

import com.lanvivo.managment.CommonObject;
import com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.DefectnComplaintSection.tenantcomplaint.adapter.ComplainAdapter;
import com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.DefectnComplaintSection.tenantcomplaint.model.Complain;
import com.lanvivo.managment.adsutility.AutoScrollViewPager;
import com.lanvivo.managment.utility.MyItemDecoration;
import com.james.Questmanagement.R;

import java.util.ArrayList;

import okhttp3.FormBody;

import org.json.JSONArray;
import org.json.JSONObject;

public class ComplainActivity extends AppCompatActivity
{
    ImageView Img_back;
    /**
     * Points at the most recently created instance; onDestroy clears it only if it still refers to
     * this one, so an older instance being destroyed does not erase a newer instance's reference.
     */
    public static ComplainActivity mComplainActivity;
    TextView textAddApplication,textBlockUnit,mydefect_text,txt_center;
    /**
     * Rows of the last parsed tab, rebuilt from scratch on every successful reply.
     */
    ArrayList<Complain> complainNew;
    private RecyclerView recyclerDefectView;
    private LinearLayoutManager mLayoutManager;
    private RecyclerView.Adapter mAdapter ;
    private RadioGroup mRadioGroup;
    /**
     * Written on the background thread and returned from doInBackground; it is null when the
     * request threw.
     */
    private String responseString;
    private ACProgressFlower mAcProgressFlower;
    private View mView;
    private RadioButton radioButtonNew,radioButtonUnder,radioButtonFixed;
    private FormBody.Builder builder;
    Intent mIntent;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.defectradio);
        mComplainActivity=this;
        mView=findViewById(R.id.mRelativeLayout);
        recyclerDefectView = (RecyclerView) findViewById(R.id.recyclerDefectView);
        textAddApplication=(TextView)findViewById(R.id.textAddApplication);
        Img_back=(ImageView)findViewById(R.id.Img_back);
        recyclerDefectView.addItemDecoration(new MyItemDecoration(getResources().getDrawable(R.drawable.divider)));
        mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerDefectView.setLayoutManager(mLayoutManager);
        AutoScrollViewPager vpPager = (AutoScrollViewPager) findViewById(R.id.pager);
        CommonObject.setFullAdsPager(vpPager,this);
        radioButtonNew=(RadioButton)findViewById(R.id.radioButtonNew);
        radioButtonUnder=(RadioButton)findViewById(R.id.radioButtonUnder);
        radioButtonFixed=(RadioButton)findViewById(R.id.radioButtonFixed);
        textAddApplication.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openMapIntent();
            }
        });
        Img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ComplainActivity.this.finish();
            }
        });
        Context context=getApplicationContext();
        // A single dialog is made here and reused: each fetch shows it before the request and
        // dismisses it after the reply.
        mAcProgressFlower = CommonObject.loadingDialog(this, context.getResources().getString(R.string.plz_wait_loading_text));
        mRadioGroup=(RadioGroup)findViewById(R.id.mRadioGroup);
        textBlockUnit=(TextView)findViewById(R.id.textBlockUnit);
        CommonObject.setToolbarValues(mView,getString(R.string.feedback_text));
        // Every tab change fetches the list again, mapping the checked button to the index that
        // picks the JSON array.
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                switch (checkedId)
                {
                    case R.id.radioButtonNew:
                        fetchData(0);
                        break;
                    case R.id.radioButtonUnder:
                        fetchData(1);
                        break;
                    case R.id.radioButtonFixed:
                        fetchData(2);
                        break;
                }
            }
        });

    }
    @Override
    protected void onResume() {
        super.onResume();
        textAddApplication.setText(getResources().getString(R.string.add_new_feedback));
        // Resuming reloads the checked tab, which also picks up entries added in
        // ComplainContainer. When neither the new nor the under button is checked, the fixed list
        // at index 2 is loaded.
        if(radioButtonNew.isChecked()) {
            fetchData(0);
        }
        else if(radioButtonUnder.isChecked())
        {
            fetchData(1);
        }
        else
        {
            fetchData(2);
        }
    }

    @Override
    protected void onDestroy() {
        if (mComplainActivity == this) {
            mComplainActivity = null;
        }
        super.onDestroy();
    }

    public void openMapIntent()
    {
        mIntent=new Intent(this,ComplainContainer.class);
        mIntent.putExtra("fragment","add");
        startActivity(mIntent);
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);

    }
    private void fetchData(int responseIndex) {
        if (CommonObject.checkInternet(getApplicationContext()))
        {
            getDefectList(getApplicationContext(), mView, mAcProgressFlower,responseIndex);
        } else
        {
            // When offline, only an alert is shown and the current list stays in place.
            CommonObject.displayAlert(getApplicationContext(), mView, "No internet connection", Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        }
    }

    @SuppressLint("StaticFieldLeak")
    public void getDefectList(final Context ctx, final View mView, final Object object, final int radioId) {

        new AsyncTask<String, Void, String>() {
            @Override
            protected String doInBackground(String... args) {
                builder = new FormBody.Builder();
                // The same tenant and block ids are sent for every tab; the reply carries all
                // three arrays, and radioId only picks which one is shown.
                builder.add("tid", CommonObject.preferences.getString("tid", "")).
                        add("b_id",    CommonObject.preferences.getString("blockID",""))
                        .build();
                try {
                    responseString = CommonObject.hitServerApi(builder, "https://api.example/management/api/tenant/complain_list.php");
                } catch (Exception e) {
                    e.printStackTrace();
                    responseString = null;
                }
                return responseString;
            }

            @Override
            protected void onPostExecute(String responseString) {
                super.onPostExecute(responseString);
                try {

                    // A null response throws here or in the JSONObject constructor, which sends
                    // control to the catch and leaves an empty list.
                    Log.i("getServerLogin>>>", responseString);
                    JSONObject obj = new JSONObject(responseString);

                    String message = obj.getString("message");
                    if (message != null && message.equals("success")) {
                        // The pending array must exist even when another tab is requested, since a
                        // missing key throws and the tab then shows empty.
                        obj.getJSONArray("pending");
                        JSONObject mj0bj;

                        JSONArray mJsonArray;
                        final int SUMMARY_INDEX=0;
                        final int COMPLETED_INDEX=1;

                        // Index 0 reads pending, 1 reads wip and any other value reads fixed; for
                        // example, radioId 2 from the fixed button selects the fixed array.
                        if (radioId==SUMMARY_INDEX)
                        {
                            mJsonArray=obj.getJSONArray("pending");
                        }
                        else if (radioId==COMPLETED_INDEX)
                        {
                            mJsonArray=obj.getJSONArray("wip");
                        }
                        else
                            mJsonArray=obj.getJSONArray("fixed");
                        complainNew=new ArrayList<>();
                        for (int i=0;i<mJsonArray.length();i++)
                        {
                            mj0bj=mJsonArray.getJSONObject(i);

                            // Every element must carry all seventeen keys. One missing key throws
                            // JSONException, and the catch discards the rows parsed so far and
                            // shows an empty list.
                            complainNew.add(new Complain(mj0bj.getString("did"),mj0bj.getString("date"),mj0bj.getString("topic"),mj0bj.getString("tid"),mj0bj.getString("b_id"),mj0bj.getString("block"),mj0bj.getString("contact"),mj0bj.getString("location"),mj0bj.getString("remark"),mj0bj.getString("status"),mj0bj.getString("schedule_date"),mj0bj.getString("schedule_time"),mj0bj.getString("do_id"),mj0bj.getString("extra"),mj0bj.getString("lati"),mj0bj.getString("longi"),mj0bj.getString("images")));
                        }
                    } else
                    {
                        // A reply whose message is not success clears the list and shows the
                        // alert_success string.
                        complainNew=new ArrayList<>();
                        CommonObject.displayAlert(ctx, mView, getString(R.string.alert_success), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);

                    }
                    // The dialog is dismissed before the adapter is swapped, on the success and
                    // failure paths alike.
                    if (object instanceof ACProgressFlower)
                    {
                        mAcProgressFlower.dismiss();
                    }
                    setAdapter(complainNew,radioId);
                } catch (Exception e) {
                    e.printStackTrace();
                    if (object instanceof ACProgressFlower)
                    {
                        mAcProgressFlower.dismiss();
                    }
                    // On any failure the tab is reset to an empty list rather than keeping the
                    // previous rows.
                    setAdapter(new ArrayList<Complain>(),radioId);
                }
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // Runs on the main thread before the request, so the dialog is visible while
                // doInBackground waits for the server.
                if (!(object instanceof SwipeRefreshLayout)) {
                    if (object instanceof ACProgressFlower) {
                        mAcProgressFlower.show();
                    }
                }
            }
        }.execute();
    }

    private void setAdapter(ArrayList<Complain> defectDatas,int value) {
        // A new adapter is built for every reply and given the tab index along with the rows.
        mAdapter = new ComplainAdapter(this,defectDatas,value);
        recyclerDefectView.setAdapter(mAdapter);

    }



}
