/*
 * Shows the details of one defect: block, owner contact, reason, remark, scheduled date and time,
 * and a horizontal strip of pictures. onStart fills the texts from the fragment arguments and,
 * when online, calls loadAllData, which posts the defect id and stored block id to the detail
 * endpoint on a background thread. The result handler overwrites remark and block with the
 * server's values. It then gives DefectAnimatedRecyclerAdapter a list that starts with the floor
 * entry and continues with the defect images. Tapping textViewRepair removes the fragment from
 * AddDefectContainer and finishes the host activity.
 */
package com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.DefectnComplaintSection.defect;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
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

public class ViewAfterRepairFragment extends Fragment {
    RecyclerView recyclerFloor;
    TextView textViewRepair;
    TextView textBlock;
    TextView textContact;
    TextView textReason;
    TextView remark_text;
    TextView date_text;
    TextView time_textview;
    ArrayList<DefectDataModel> mImageList;
    private String responseString;
    private RecyclerView.Adapter mAdapter;
    /**
     * Taken from the host activity's layout rather than from rootView; every alert in this
     * fragment is shown against it.
     */
    private View mRelativeLayout;
    private ACProgressFlower mProgressFlower;
    private TextView txt_center;
    TextView done_text;
    private GridLayoutManager mLayoutManager;
    private CommonObject mCommonObject;
    private FormBody.Builder builder;
    private Context context;
    /**
     * Looked up from the inflated defectdetail layout; its visibility is left as the layout
     * declares it.
     */
    RelativeLayout rel_Layout;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = getActivity().getApplicationContext();
        mCommonObject = new CommonObject(context);

        // Dialog shared by every run of loadAllData: shown in onPreExecute, dismissed on each path
        // of onPostExecute.
        mProgressFlower = CommonObject.loadingDialog(getActivity(),CommonObject.getStringRes(context,R.string.plz_wait_loading_text));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView=inflater.inflate(R.layout.defectdetail,container,false);

        rel_Layout=(RelativeLayout)rootView.findViewById(R.id.rel_Layout);

        txt_center=(TextView) getActivity().findViewById(R.id.txt_center);
        txt_center.setText(getActivity().getApplicationContext().getResources().getString(R.string.defect_listing_details));


        mRelativeLayout=getActivity().findViewById(R.id.mRelativeLayout);
        textBlock=(TextView)rootView.findViewById(R.id.textBlock);
        textContact=(TextView)rootView.findViewById(R.id.textContact);
        textReason=(TextView)rootView.findViewById(R.id.textReason);
        remark_text=(TextView)rootView.findViewById(R.id.remark_text);
        date_text=(TextView)rootView.findViewById(R.id.date_text);
        time_textview=(TextView)rootView.findViewById(R.id.time_textview);
        textViewRepair=(TextView)rootView.findViewById(R.id.textViewRepair);
        textViewRepair.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fragment is removed through AddDefectContainer's static instance, then the
                // host activity is finished, which closes the whole screen.
                AddDefectContainer.mAddDefectContainer.removeFragment(ViewAfterRepairFragment.this);
                getActivity().finish();
            }
        });

        //setting up recylerview
        mLayoutManager = new GridLayoutManager(getActivity(), 1,GridLayoutManager.HORIZONTAL, false);
        // One span in HORIZONTAL orientation gives a single sideways-scrolling row;
        // GridSpacingItemDecoration(8) adds spacing around each picture.
        recyclerFloor=(RecyclerView)rootView.findViewById(R.id.recyclerFloor);

        recyclerFloor.setLayoutManager(mLayoutManager);
        recyclerFloor.addItemDecoration(new GridSpacingItemDecoration(8));
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        //setting the value
        textBlock.setText(getArguments().getString("block"));
        textContact.setText(getArguments().getString("owner_contact"));
        textReason.setText(getArguments().getString("reason"));
        remark_text.setText(getArguments().getString("remark"));
        // Date and time come only from the arguments "schDate" and "schTime"; the server response
        // below does not change them.
        date_text.setText(getArguments().getString("schDate"));
        time_textview.setText(getArguments().getString("schTime"));
        // Called each time the fragment is started, so returning to it sends the request again.
        if(CommonObject.checkInternet(getActivity())){
            loadAllData();
        }else{
            CommonObject.displayAlert(getActivity(),mRelativeLayout, CommonObject.getStringRes(context,R.string.internet_not_working),81);
        }
    }

    //load all data of defect
    @SuppressLint("StaticFieldLeak")
    public void loadAllData(){
        new AsyncTask<String, Void, String>() {
            // Holds the "images" array of the latest response; it belongs to the task instance, so
            // each call to loadAllData starts without it.
            public JSONArray mJsonArray;

            @Override
            protected String doInBackground(String... params) {

                // Posts "did" from the arguments and "b_id" from the shared preferences key
                // "blockID"; the builder is handed to hitServerApi as is.
                builder=new FormBody.Builder();
                builder.add("did",getArguments().getString("did", "")).
                        add("b_id",CommonObject.preferences.getString("blockID","")).
                        build();
                try {
                    // Exceptions are printed and null is returned, so no earlier response is
                    // reused.
                    responseString = CommonObject.hitServerApi(builder,"https://defects.example/management/api/defect/detail.php?");
                } catch (Exception e) {
                    e.printStackTrace();
                    responseString = null;
                }
                return responseString;
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                mProgressFlower.show();
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                // A null result is handled before parsing: the dialog is closed, the no-internet
                // alert is shown, and the adapter is not touched.
                if (result == null) {
                    mProgressFlower.dismiss();
                    CommonObject.displayAlert(getActivity(),mRelativeLayout, CommonObject.getStringRes(context,R.string.internet_not_working),81);
                    return;
                }
                try{
                    Log.i("getFloor>>>", result);
                    JSONObject obj = new JSONObject(result);
                    String message = obj.getString("message");
                    if (message != null && message.equals("success")) {
                        mJsonArray = obj.getJSONArray("images");
                        // The "detail" field is a string holding JSON, so it is parsed a second
                        // time; its "remark" and "block" replace the texts set from the arguments.
                        JSONObject objJson = new JSONObject(obj.getString("detail"));
                        remark_text.setText(objJson.getString("remark"));
                        textBlock.setText(objJson.getString("block"));

                        mImageList = new ArrayList<>();
                        // The "floor" value goes first, so adapter position 0 is the floor entry
                        // and the defect images start at position 1. Example: a response with two
                        // images gives a list of three models.
                        mImageList.add(new DefectDataModel(obj.getString("floor")));
                        if (mJsonArray.length() != 0) {
                            for (int i = 0; i < mJsonArray.length(); i++) {
                                mImageList.add(new DefectDataModel(mJsonArray.get(i).toString()));
                            }
                        }
                    }else{
                        // A non-success message empties the list and shows the server's "alert",
                        // which clears any pictures shown before.
                        mImageList = new ArrayList<>();
                        CommonObject.displayAlert(getActivity(),mRelativeLayout, obj.getString("alert"), 81);
                    }
                    mAdapter=new DefectAnimatedRecyclerAdapter(getActivity(),mImageList);
                    recyclerFloor.setAdapter(mAdapter);
                    mProgressFlower.dismiss();
                }catch (Exception e){
                    // Missing keys or bad JSON end here; the dialog is closed but the adapter
                    // keeps its previous content.
                    e.printStackTrace();
                    mProgressFlower.dismiss();
                }
            }
        }.execute();
    }
}
