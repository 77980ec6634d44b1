/*
 * Shows a complaint's repair details: block, contact, remark, status, topic, location and a row of
 * photos. onStart fills block, contact and remark from the arguments and, when online, calls
 * loadAllData. loadAllData runs an anonymous AsyncTask. Its onPreExecute shows the dialog,
 * doInBackground posts the complaint id and saved block id to complain_detail.php, and
 * onPostExecute parses the reply into the text views and an "images" list. Alerts are anchored on
 * the host ComplainContainer's bottom view, so the fragment must live in that activity.
 */
package com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.DefectnComplaintSection.tenantcomplaint;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.cloudist.acplibrary.ACProgressFlower;

import com.lanvivo.managment.CommonObject;
import com.lanvivo.managment.DiffferentSections.defectofficer.DefectDataModel;
import com.lanvivo.managment.adapters.DefectAnimatedRecyclerAdapter;
import com.lanvivo.managment.utility.GridSpacingItemDecoration;
import com.james.Questmanagement.R;

import java.util.ArrayList;

import okhttp3.FormBody;

import org.json.JSONArray;
import org.json.JSONObject;

public class ComplainAfterRepairFragment extends Fragment {

    private Context context;
    private ACProgressFlower mProgressFlower;
    private CommonObject mCommonObject;
    private FormBody.Builder builder;
    private String responseString;
    TextView textBlock,textContact,textViewRepair,remark_text,statusText;
    private RecyclerView.Adapter mAdapter;
    private GridLayoutManager mLayoutManager;
    ComplainContainer mComplainContainer;
    RecyclerView recyclerFloor;
    RelativeLayout rel_Layout;
    TextView topicText,locationText;
    private TextView txt_center;
    ArrayList<DefectDataModel> mImageList;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast ties this fragment to ComplainContainer for both removeFragment and
        // getBottomView.
        mComplainContainer= (ComplainContainer) getActivity();
        context= getActivity().getApplicationContext();
        mCommonObject = new CommonObject(context);
        mProgressFlower = mCommonObject.loadingDialog(getActivity(),mCommonObject.getStringRes(context,R.string.plz_wait_loading_text));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView=inflater.inflate(R.layout.complain_detail,container,false);
        rel_Layout=(RelativeLayout)rootView.findViewById(R.id.rel_Layout);
        // This heading view is in the activity layout, so setting it overwrites the container's
        // title.
        txt_center = (TextView) getActivity().findViewById(R.id.txt_center);
        txt_center.setText(getResources().getString(R.string.feedBackDetail));
        textBlock=(TextView)rootView.findViewById(R.id.textBlock);
        textContact=(TextView)rootView.findViewById(R.id.textContact);
        remark_text=(TextView)rootView.findViewById(R.id.remark_text);
        textViewRepair=(TextView)rootView.findViewById(R.id.textViewRepair);
        statusText=(TextView)rootView.findViewById(R.id.statusText);
        topicText=(TextView)rootView.findViewById(R.id.topicText);
        locationText=(TextView)rootView.findViewById(R.id.locationText);
        // textViewRepair is the close control: it drops this fragment and then finishes the
        // activity.
        textViewRepair.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mComplainContainer.removeFragment(ComplainAfterRepairFragment.this);
                getActivity().finish();
            }
        });
        // Span count 1 in horizontal orientation lays the photos out in one sideways-scrolling
        // row.
        mLayoutManager = new GridLayoutManager(getActivity(), 1, GridLayoutManager.HORIZONTAL, false);
          recyclerFloor = (RecyclerView)rootView. findViewById(R.id.recyclerFloor);
        recyclerFloor.setLayoutManager(mLayoutManager);
        recyclerFloor.addItemDecoration(new GridSpacingItemDecoration(8));

        return rootView;
    }
    @Override
    public void onStart() {
        super.onStart();
        // These argument values are placeholders. Block and remark are replaced on success, while
        // the contact comes only from the arguments.
        textBlock.setText(getArguments().getString("block"));
        textContact.setText(getArguments().getString("owner_contact"));
        remark_text.setText(getArguments().getString("remark"));
        if(mCommonObject.checkInternet(getActivity())){
            loadAllData();
        }else {
            // Offline, loadAllData is skipped, so the status, topic and location views keep their
            // layout text.
            mCommonObject.displayAlert(getActivity(), mComplainContainer.getBottomView(),mCommonObject.getStringRes(context,R.string.internet_not_working),Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        }
    }
    /**
     * onStart calls this each time the fragment starts, so coming back to the fragment fetches the
     * details again and builds a new adapter.
     */
    public void loadAllData(){
        new AsyncTask<String, Void, String>() {
            // This is a field of the anonymous task, so each call gets its own array, filled from
            // the "images" key.
            public JSONArray mJsonArray;
            @Override
            protected String doInBackground(String... params) {
                // The form is built on the background thread and reads the fragment arguments and
                // shared preferences there; did falls back to "".
                builder = new FormBody.Builder();
                builder.add("did", getArguments().getString("did","")).add("b_id", mCommonObject.preferences.getString("blockID", "")).build();
                try {
                    // If the call throws, responseString is cleared and null is returned.
                    responseString = CommonObject.hitServerApi(builder,"https://api.example/management/api/defect/complain_detail.php");
                } catch (Exception e) {
                    e.printStackTrace();
                    responseString = null;
                }
                // A null result reaches onPostExecute and fails in its first lines, which sends it
                // to the catch and its alert.
                return responseString;
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // This runs on the UI thread before doInBackground, so the dialog is up for the
                // whole request.
                mProgressFlower.show();
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                try {
                    Log.i("getFloor>>>", result);
                    JSONObject obj = new JSONObject(result);
                    String message =obj.getString("message");
                    if(message != null && message.equals("success")){
                        // This screen reads the "images" array, where ComplainAfterDone reads
                        // "fixed" from the same endpoint.
                        mJsonArray=obj.getJSONArray("images");
                        JSONObject objJson=new JSONObject(obj.getString("detail"));
                        // "detail" is parsed again from its string form, which works for a nested
                        // object or for JSON text.
                        remark_text.setText(objJson.getString("remark"));
                        textBlock.setText(objJson.getString("block"));
                        mImageList= new ArrayList<>();
                        if (mJsonArray.length() != 0) {
                            for (int i = 0; i < mJsonArray.length(); i++) {
                                // One model per array entry; an empty array leaves the list empty
                                // and the adapter shows nothing.
                                mImageList.add(new DefectDataModel(mJsonArray.get(i).toString()));
                            }
                        }
                        // Status, topic and location are set only on success; on any other message
                        // they keep their layout text.
                        statusText.setText(objJson.getString("status"));
                        topicText.setText(objJson.getString("topic"));
                        locationText.setText(objJson.getString("location"));
                    }else {
                        mImageList = new ArrayList<>();
                        // The server's alert text is shown on the container's bottom view; a
                        // missing "alert" key throws into the catch.
                        mCommonObject.displayAlert(getActivity(), mComplainContainer.getBottomView() , obj.getString("alert"),Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                    }
                    // A new adapter is built on every response. Any parse error skips it, but the
                    // dialog is still dismissed.
                    mAdapter = new DefectAnimatedRecyclerAdapter(getActivity(), mImageList);
                    recyclerFloor.setAdapter(mAdapter);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Every failure here, including bad JSON and a null result, shows the
                    // internet-not-working message.
                    mCommonObject.displayAlert(getActivity(), mComplainContainer.getBottomView(), mCommonObject.getStringRes(context,R.string.internet_not_working), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                } finally {
                    // The finally dismisses the dialog on every path, so no branch leaves it
                    // showing.
                    mProgressFlower.dismiss();
                }
            }
        }.execute();
    }

}
