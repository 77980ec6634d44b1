/*
 * Shows a tenant's defects in three tabs (pending, work in progress and fixed), chosen by radio
 * buttons that map to index 0, 1 and 2. Every tab change and every onResume calls fetchData with
 * the checked index. fetchData checks connectivity and then runs getDefectList, which posts tid
 * and blockID from shared preferences to the defect list endpoint. It then rebuilds all three list
 * fields from the response and installs a new DefectRecyclerAdapter for the list at that index.
 * The add link opens AddDefectContainer, and the static mDefectActivity exposes the live instance
 * to other classes until onDestroy.
 */
package com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.DefectnComplaintSection.defect;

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
import com.lanvivo.managment.adapters.DefectRecyclerAdapter;
import com.lanvivo.managment.adsutility.AutoScrollViewPager;
import com.lanvivo.managment.utility.MyItemDecoration;
import com.james.Questmanagement.R;

import java.util.ArrayList;

import okhttp3.FormBody;

import org.json.JSONArray;
import org.json.JSONObject;

public class DefectActivity extends AppCompatActivity{
    Intent mIntent;
    private View mView;
    private RadioButton radioButtonNew,radioButtonUnder,radioButtonFixed;
    private RecyclerView.Adapter mAdapter;
    private LinearLayoutManager mLayoutManager;
    private RecyclerView recyclerDefectView;
    ImageView Img_back;
    public static DefectActivity mDefectActivity;
    TextView textAddApplication,textBlockUnit;
    private ACProgressFlower mAcProgressFlower;
    private String responseString;
    private FormBody.Builder builder;
    private RadioGroup mRadioGroup;
  /**
   * All three are rebuilt together by each load, but only the one matching the requested index is
   * shown; a later tab change fetches again instead of reading these.
   */
  ArrayList<DefectData> defectPendingList,defectWipList,defectFixedList;
  @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.defectradio);
        // Set here and cleared in onDestroy, so it points to an instance only between those two
        // calls.
        mDefectActivity=this;
        mView=findViewById(R.id.mRelativeLayout);
        CommonObject.setToolbarValues(mView , getString(R.string.defect_listing));
        recyclerDefectView = (RecyclerView)findViewById(R.id.recyclerDefectView);
        textAddApplication=(TextView)findViewById(R.id.textAddApplication);
        Img_back=(ImageView)findViewById(R.id.Img_back);
        recyclerDefectView.addItemDecoration(new MyItemDecoration(getResources().getDrawable(R.drawable.divider)));
        mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerDefectView.setLayoutManager(mLayoutManager);
      AutoScrollViewPager vpPager = (AutoScrollViewPager) findViewById(R.id.pager);
      CommonObject.setFullAdsPager(vpPager , DefectActivity.this);
        radioButtonNew = (RadioButton)findViewById(R.id.radioButtonNew);
        radioButtonUnder = (RadioButton)findViewById(R.id.radioButtonUnder);
        radioButtonFixed = (RadioButton)findViewById(R.id.radioButtonFixed);
        textAddApplication.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openMapIntent();
            }
        });
        Img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
      // Created once and passed to getDefectList as its object argument; that type check is what
      // makes the task show this dialog before the request and dismiss it afterwards.
      mAcProgressFlower = CommonObject.loadingDialog(DefectActivity.this, getResources().getString(R.string.plz_wait_loading_text));
      mRadioGroup=(RadioGroup)findViewById(R.id.mRadioGroup);
      // Each change sends a new request, even for a tab loaded earlier, so the list on screen
      // comes from the server rather than from the stored lists.
      mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener(){
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
          switch (checkedId) {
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
    // onResume also runs right after onCreate, so both the first load and any reload after coming
    // back from AddDefectContainer happen here. If no button is checked, nothing is loaded.
    if(radioButtonNew.isChecked()){
      fetchData(0);
    }else if (radioButtonUnder.isChecked()){
      fetchData(1);
    }else if(radioButtonFixed.isChecked()){
      fetchData(2);
    }
  }

  @Override
  protected void onDestroy() {
    // Clears the static reference only if it still points here, so destroying an older instance
    // cannot wipe the reference a newer one has set.
    if (mDefectActivity == this) {
      mDefectActivity = null;
    }
    super.onDestroy();
  }

  public void openMapIntent(){
        mIntent=new Intent(this,AddDefectContainer.class);
        mIntent.putExtra("fragment","map");
        startActivity(mIntent);
        // Called right after startActivity so these enter and exit animations replace the default
        // transition.
        overridePendingTransition(R.anim.pull_in_left,R.anim.push_out_right);
        }
  private void fetchData(int position) {
    // When offline, no request runs and the current adapter stays as it was.
    if(CommonObject.checkInternet(getApplicationContext())) {
      getDefectList(getApplicationContext() , mView, mAcProgressFlower, position);
    } else {
      CommonObject.displayAlert(getApplicationContext() , mView,"No internet connection",Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);

    }
  }
  // loads the pending, in-progress and fixed defect lists and shows the one at index
  @SuppressLint("StaticFieldLeak")
  public void getDefectList(final Context ctx , final View mView, final Object object, final int index) {
    // The object argument only selects the progress behaviour. A SwipeRefreshLayout is left to
    // show its own indicator, while an ACProgressFlower causes the activity's mAcProgressFlower
    // field, not the argument itself, to be shown and dismissed.
    new AsyncTask<String, Void, String>()
    {
      @Override
      protected String doInBackground(String... params) {
        // The builder lives in an activity field and is rebuilt on each request; the result of
        // build() is discarded and the builder itself goes to hitServerApi.
        builder= new FormBody.Builder();
        //add parameter to builder
        builder.add("tid", CommonObject.preferences.getString("tid", ""))
                .add("b_id", CommonObject.preferences.getString("blockID", "")).build();
        try {
          //call server
          responseString = CommonObject.hitServerApi(builder,
                  "https://backend.example/management/api/v2/defect_list.php?");
        } catch (Exception e) {
          e.printStackTrace();
          // A failed call yields null, which makes the logging or JSON parsing in onPostExecute
          // throw, so this case ends in the catch block with an empty list.
          responseString = null;
        }
        return responseString;
      }
      @Override
      protected void onPostExecute(String result) {
        super.onPostExecute(result);
        try {
          Log.i("getServerLogin>>>",result);
          JSONObject obj = new JSONObject(result);
          String message = obj.getString("message");
          // Any message other than success clears all three lists and shows the empty alert; a
          // missing message key throws and goes to the catch block instead.
          if(message!=null && message.equals("success")){
            JSONObject defectObject;
            // The pending, wip and fixed arrays must all be present, and each item must carry all
            // seventeen keys. getString throws on a missing key, and the whole result then falls
            // to the catch block. Arguments follow the DefectData constructor order, with b_id
            // before block.
            JSONArray mJsonArray = obj.getJSONArray("pending");
            defectPendingList = new ArrayList<>();
            for(int i= 0; i<mJsonArray.length();i++) {
              defectObject = mJsonArray.getJSONObject(i);
              defectPendingList.add(new DefectData(defectObject.getString("did"),defectObject.getString("date"),defectObject.getString("area"),defectObject.getString("tid"),defectObject.getString("b_id"),defectObject.getString("block"),defectObject.getString("contact"),defectObject.getString("reason"),defectObject.getString("remark"),defectObject.getString("status"),defectObject.getString("schedule_date"),defectObject.getString("schedule_time"),defectObject.getString("do_id"),defectObject.getString("extra"),defectObject.getString("lati"),defectObject.getString("longi"), defectObject.getString("images")));
            }
            JSONArray mJsonWip = obj.getJSONArray("wip");
            defectWipList = new ArrayList<>();
            for(int i= 0; i<mJsonWip.length();i++) {
              defectObject = mJsonWip.getJSONObject(i);
              defectWipList.add(new DefectData(defectObject.getString("did"),defectObject.getString("date"),defectObject.getString("area"),defectObject.getString("tid"),defectObject.getString("b_id"),defectObject.getString("block"),defectObject.getString("contact"),defectObject.getString("reason"),defectObject.getString("remark"),defectObject.getString("status"),defectObject.getString("schedule_date"),defectObject.getString("schedule_time"),defectObject.getString("do_id"),defectObject.getString("extra"),defectObject.getString("lati"),defectObject.getString("longi"), defectObject.getString("images")));
            }
            JSONArray mJsonFixed = obj.getJSONArray("fixed");
            defectFixedList = new ArrayList<>();
            for(int i= 0; i<mJsonFixed.length();i++) {
              defectObject = mJsonFixed.getJSONObject(i);
              defectFixedList.add(new DefectData(defectObject.getString("did"),defectObject.getString("date"),defectObject.getString("area"),defectObject.getString("tid"),defectObject.getString("b_id"),defectObject.getString("block"),defectObject.getString("contact"),defectObject.getString("reason"),defectObject.getString("remark"),defectObject.getString("status"),defectObject.getString("schedule_date"),defectObject.getString("schedule_time"),defectObject.getString("do_id"),defectObject.getString("extra"),defectObject.getString("lati"),defectObject.getString("longi"), defectObject.getString("images")));
            }
          } else {
            defectPendingList = new ArrayList<>();
            defectWipList = new ArrayList<>();
            defectFixedList = new ArrayList<>();
            CommonObject.displayAlert(ctx,mView,getString(R.string.alert_list_is_empty),Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
          }
          // Dismissed before the adapter is replaced, on both the success path and the empty path.
          if(object instanceof ACProgressFlower) {
            mAcProgressFlower.dismiss();
          }
          // All three lists are parsed but only the requested one is shown; an index outside 0 to
          // 2 sets no adapter at all.
          if(index == 0){
            setAdapter(defectPendingList ,index);
          }else if(index == 1){
            setAdapter(defectWipList ,index);
          }else if(index == 2){
            setAdapter(defectFixedList ,index);
          }
        }catch (Exception e){
          e.printStackTrace();
          if(object instanceof ACProgressFlower) {
            mAcProgressFlower.dismiss();
          }
          // On any failure an empty adapter replaces the previous one, so rows from an earlier
          // load do not stay on screen under the error alert.
          setAdapter(new ArrayList<DefectData>(), index);
          CommonObject.displayAlert(ctx,mView,getString(R.string.error_occured),Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        }
      }

      @Override
      protected void onPreExecute() {
        super.onPreExecute();
        if(object instanceof SwipeRefreshLayout){
          // a swipe refresh shows its own indicator
        } else  if(object instanceof ACProgressFlower) {
          mAcProgressFlower.show();
        }
      }
    }.execute();
  }
  private void setAdapter(ArrayList<DefectData> mDefectDataArrayList, int index) {
    // A new adapter is built on every load instead of updating the old one, and the index is
    // handed to it along with the list.
    mAdapter = new DefectRecyclerAdapter(DefectActivity.this,mDefectDataArrayList, index);
    recyclerDefectView.setAdapter(mAdapter);


  }


}
