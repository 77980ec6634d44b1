/*
 * Shows one defect's block, owner contact, reason and remark, with a horizontal strip of the floor
 * entry and the defect pictures. onCreateView hides the rel_Layout section of the defectdetail
 * layout and wires textViewRepair to close the screen. onStart fills the texts from the fragment
 * arguments. When the device is online, onStart then calls loadAllData, whose AsyncTask posts the
 * defect and block ids to the detail endpoint. Its result handler replaces block and remark with
 * the server's values and sets a new DefectAnimatedRecyclerAdapter.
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

public class ViewDetailFragment extends Fragment {
    RecyclerView recyclerFloor;
    TextView textViewRepair,textBlock,textContact,textReason,remark_text,date_text,done_text;
    TextView time_textview;

    ArrayList<DefectDataModel> mImageList;
    private String responseString;

    private RecyclerView.Adapter mAdapter;
    private ACProgressFlower mProgressFlower;
    private TextView txt_center;
    private GridLayoutManager mLayoutManager;
    /**
     * Alert anchor taken from the host activity's layout, not from this fragment's view.
     */
    View mRelativeLayout;
    private CommonObject mCommonObject;
    private FormBody.Builder builder;

    private Context context;
    RelativeLayout rel_Layout;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = getActivity().getApplicationContext();
        mCommonObject = new CommonObject(context);

        // Created once per fragment and reused by every load; onPreExecute shows it and each exit
        // of onPostExecute dismisses it.
        mProgressFlower = CommonObject.loadingDialog(getActivity(),CommonObject.getStringRes(context,R.string.plz_wait_loading_text));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView=inflater.inflate(R.layout.defectdetail,container,false);

        // The title view belongs to the activity, so it is found through getActivity(); it is set
        // to the defect-details string every time the view is created.
        txt_center=(TextView) getActivity().findViewById(R.id.txt_center);

        txt_center.setText(getActivity().getApplicationContext().getResources().getString(R.string.defect_listing_details));

        rel_Layout=(RelativeLayout)rootView.findViewById(R.id.rel_Layout);

        // The rel_Layout part of defectdetail is hidden as soon as the view is created, and
        // nothing in this fragment shows it again.
        rel_Layout.setVisibility(View.GONE);

        mRelativeLayout=getActivity().findViewById(R.id.mRelativeLayout);
        textViewRepair=(TextView)rootView.findViewById(R.id.textViewRepair);
        textBlock=(TextView)rootView.findViewById(R.id.textBlock);
        textContact=(TextView)rootView.findViewById(R.id.textContact);
        textReason=(TextView)rootView.findViewById(R.id.textReason);
        remark_text=(TextView)rootView.findViewById(R.id.remark_text);
        date_text=(TextView)rootView.findViewById(R.id.date_text);
        time_textview=(TextView)rootView.findViewById(R.id.time_textview);



        textViewRepair.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes this fragment through AddDefectContainer's static instance and then
                // finishes the host activity, leaving the whole screen.
                AddDefectContainer.mAddDefectContainer.removeFragment(ViewDetailFragment.this);
                getActivity().finish();
            }
        });

        //setting up recylerview
        mLayoutManager = new GridLayoutManager(getActivity(), 1,GridLayoutManager.HORIZONTAL, false);
        // A one-span horizontal grid is a single row that scrolls sideways; the decoration adds
        // spacing of 8 between pictures.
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
        // The arguments give a first view of the data before the request returns; "block" and
        // "remark" are later overwritten if the server answers with success.
        textContact.setText(getArguments().getString("owner_contact"));
        textReason.setText(getArguments().getString("reason"));
        remark_text.setText(getArguments().getString("remark"));
        // Because onStart runs on each return to the fragment, the detail is fetched again every
        // time.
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
            // Field of the task instance, so each loadAllData call parses its own "images" array.
            public JSONArray mJsonArray;

            @Override
            protected String doInBackground(String... params) {

                // The form holds "did" from the arguments and "b_id" from the stored "blockID"
                // preference; the builder, not the built body, goes to hitServerApi.
                builder=new FormBody.Builder();
                builder.add("did",getArguments().getString("did", "")).
                        add("b_id",CommonObject.preferences.getString("blockID","")).
                        build();
                try {
                    // A failed request is logged and the task returns null, so no earlier
                    // response is reused.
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
                // Null is checked before any parsing: the dialog is closed first, then the
                // no-internet alert is shown, and the list is left unchanged.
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
                        // The "detail" value arrives as a JSON string and is parsed on its own;
                        // only "remark" and "block" are read from it.
                        JSONObject objJson = new JSONObject(obj.getString("detail"));
                        remark_text.setText(objJson.getString("remark"));
                        textBlock.setText(objJson.getString("block"));

                        mImageList = new ArrayList<>();
                        // The floor entry is added ahead of the images, so it sits at position 0.
                        // Example: "images" with three entries yields four models, floor first.
                        mImageList.add(new DefectDataModel(obj.getString("floor")));
                        if (mJsonArray.length() != 0) {
                            for (int i = 0; i < mJsonArray.length(); i++) {
                                mImageList.add(new DefectDataModel(mJsonArray.get(i).toString()));
                            }
                        }
                    }else{
                        // On a non-success message the list becomes empty and the server's "alert"
                        // text is shown, so earlier pictures are cleared.
                        mImageList = new ArrayList<>();
                        CommonObject.displayAlert(getActivity(),mRelativeLayout, obj.getString("alert"), 81);
                    }
                    // A new adapter is built on every load instead of updating the old one, so the
                    // list shown is exactly this response's list.
                    mAdapter=new DefectAnimatedRecyclerAdapter(getActivity(),mImageList);
                    recyclerFloor.setAdapter(mAdapter);
                    mProgressFlower.dismiss();
                }catch (Exception e){
                    // Reached on bad JSON or a missing key; the dialog is still closed, but the
                    // adapter set by an earlier load stays.
                    e.printStackTrace();
                    mProgressFlower.dismiss();
                }
            }
        }.execute();
    }



}
