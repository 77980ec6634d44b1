/*
 * Lists the floor plans for the tenant's block and opens a map screen for the plan the user taps.
 * onCreateView wires a RecyclerView to a FloorAdapter over an empty list. The click callback puts
 * the chosen FloorPlan into a new MapDefectFragment as the Parcelable floorData and hands it to
 * AddDefectContainer's static instance through displayView. onStart sets the shared toolbar title
 * and calls getFloor, so the plans are requested again each time the fragment starts. getFloor
 * posts b_id and tid through AsynchronousTask, parses the plans into a fresh list, and passes it
 * to the adapter with addAllItems.
 */
package com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.DefectnComplaintSection.defect;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cc.cloudist.acplibrary.ACProgressFlower;

import com.lanvivo.managment.CommonObject;
import com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.DefectnComplaintSection.defect.localadapter.ClickItem;
import com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.DefectnComplaintSection.defect.localadapter.FloorAdapter;
import com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.DefectnComplaintSection.defect.localadapter.FloorPlan;
import com.lanvivo.managment.taskcommon.AsynchronousTask;
import com.lanvivo.managment.utility.GridSpacingItemDecoration;
import com.james.Questmanagement.R;

import java.util.ArrayList;

import okhttp3.FormBody;

import org.json.JSONArray;
import org.json.JSONObject;

public class FloorSelectFragment extends Fragment {
    private View mLayout;
    private Context context;
    RecyclerView recyclerFloorView;
    FloorAdapter mFloorAdapter;
    LinearLayoutManager linearLayoutManager;
    private CommonObject mCommonObject;
    private Fragment mfragment;
    // used for common toolbar
    TextView txt_center;
    ArrayList<FloorPlan> mPlanArrayList;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The instance is kept across configuration changes of the host activity, and it takes
        // part in the options menu.
        setRetainInstance(true);
        setHasOptionsMenu(true);
        View rootView=inflater.inflate(R.layout.fragment_floor_recycler, container, false);
        // mLayout and txt_center are looked up in the host activity's layout, not in rootView, so
        // the host must contain both views for alerts and the title to work.
        mLayout=getActivity().findViewById(R.id.mRelativeLayout);
        // The application context is kept for resource lookups and CommonObject, outliving any
        // single activity.
        context=getActivity().getApplicationContext();
        mCommonObject=new CommonObject(context);
        //toolbar
        txt_center = (TextView)getActivity().findViewById(R.id.txt_center);
        recyclerFloorView = (RecyclerView)rootView.findViewById(R.id.recyclerFloorView);
        linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerFloorView.addItemDecoration(new GridSpacingItemDecoration(10));
        recyclerFloorView.setLayoutManager(linearLayoutManager);
        mPlanArrayList= new ArrayList<>();
        // The adapter starts with this empty list. Because mPlanArrayList is replaced on each
        // load, new data reaches the adapter only through addAllItems.
        mFloorAdapter = new FloorAdapter(getActivity(),mPlanArrayList, new ClickItem() {
            @Override
            public void getItem(FloorPlan mFloorPlan) {
                mfragment=new MapDefectFragment();
                Bundle mBundle=new Bundle();
                mBundle.putParcelable("floorData",mFloorPlan);
                mfragment.setArguments(mBundle);
                // Relies on the static AddDefectContainer instance being set while this fragment
                // is shown.
                AddDefectContainer.mAddDefectContainer.displayView(mfragment);
            }
        });
        recyclerFloorView.setAdapter(mFloorAdapter);

        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Set on every start because the toolbar view belongs to the host activity and may have
        // been changed by another screen.
        txt_center.setText(context.getResources().getString(R.string.select_floor));
        getFloor();
    }

    void getFloor(){
        if(CommonObject.checkInternet(getActivity())) {
            // The dialog is handed to AsynchronousTask together with the request and the endpoint.
            ACProgressFlower mProgressFlower =CommonObject.loadingDialog(getActivity(),context.getResources().getString(R.string.
                    plz_wait_loading_text));
            FormBody.Builder mBuilder=new FormBody.Builder();
            // The builder, not the result of build(), is what AsynchronousTask receives.
            mBuilder.add("b_id",CommonObject.preferences.getString("blockID", ""))
                    .add("tid",
                            CommonObject.preferences.getString("tid", "")).build();
            new AsynchronousTask(getActivity() ,new AsynchronousTask.TaskDelegate(){
                @Override
                public void onTaskEndWithResult(JSONObject mJsonObject, String data) {
                    String message;
                    try {
                        message = mJsonObject.getString("message");
                        // The list is replaced before message is checked, so a non-success reply
                        // or a parse failure after this point ends with an empty or partly filled
                        // list. If reading message itself throws, the previous list is passed
                        // again.
                        mPlanArrayList=new ArrayList<>();
                        if (message!=null && message.equals("success")) {
                            JSONObject mChildObject;
                            // plans is read as a string and parsed again. This works whether the
                            // server sends a nested array or an array encoded as text, because
                            // getString returns an array's JSON text.
                            JSONArray plansArray = new JSONArray(mJsonObject.getString("plans"));
                            for(int i=0 ; i < plansArray.length(); i++)  {
                                mChildObject = plansArray.getJSONObject(i);
                                // Every entry needs both plan and image keys; a missing one
                                // throws, and only the plans added before it are kept.
                                mPlanArrayList.add(new FloorPlan(mChildObject.getString("plan") ,mChildObject.getString("image")));
                            }
                        } else {
                            CommonObject.displayAlert(getActivity(), mLayout, getString(R.string.alert_no_floor_plans_assigned), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        CommonObject.displayAlert(getActivity(), mLayout,getString(R.string.exception_occured),Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                    }
                        finally {
                        // Runs on success, on a non-success message and after a caught exception,
                        // so the adapter receives the current list in each of these cases.
                        mFloorAdapter.addAllItems(mPlanArrayList);
                    }
                }
                @Override
                public void onTaskWithError(final Exception mE) {
                    CommonObject.displayAlert(getActivity(), mLayout,"Exception Occur",Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                    CommonObject.l(mE.getMessage());
                }
            },"https://backend.example/management/api/tenant/property_plans.php" , mBuilder,mProgressFlower).execute();
        } else {
            // When offline, no request runs and only the alert is shown.
            CommonObject.displayAlert(getActivity(), mLayout,CommonObject.getStringRes(context,R.string.internet_not_working), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        }
    }
}
