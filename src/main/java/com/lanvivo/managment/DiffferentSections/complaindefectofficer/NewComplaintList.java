/*
 * Lists the pending complaints for the logged-in officer and the stored block, with
 * pull-to-refresh. The request form is built once in onCreate and reused by every fetchData call,
 * whether it comes from onCreateView or from onRefresh. Each successful reply rebuilds
 * mComplainArrayList from the "pending" array, and setCustomAdapter then installs a new
 * NewComplaintAdapter over it.
 */
package com.lanvivo.managment.DiffferentSections.complaindefectofficer;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cc.cloudist.acplibrary.ACProgressFlower;

import com.lanvivo.managment.CommonObject;
import com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.DefectnComplaintSection.tenantcomplaint.model.Complain;
import com.lanvivo.managment.DiffferentSections.complaindefectofficer.adapter.NewComplaintAdapter;
import com.lanvivo.managment.SingltonApp;
import com.lanvivo.managment.taskcommon.AsynchronousTask;
import com.lanvivo.managment.utility.MyItemDecoration;
import com.james.Questmanagement.R;

import java.util.ArrayList;

import okhttp3.FormBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewComplaintList extends Fragment implements SwipeRefreshLayout.OnRefreshListener, AsynchronousTask.TaskDelegate {
    Context context;
    CommonObject mCommonObject;
    private RecyclerView recyclerDefectView;
    private LinearLayoutManager mLayoutManager;
    private SwipeRefreshLayout swipeRefreshLayout;
    private TextView txt_center;
    private FormBody.Builder builder;
    private ACProgressFlower mAcProgressFlower;
    private NewComplaintAdapter mAdapter;
    View mView;

    ArrayList<Complain> mComplainArrayList;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the application context rather than the activity for CommonObject.
        this.context = getActivity().getApplicationContext();
        mCommonObject = new CommonObject(context);
        mAcProgressFlower = CommonObject.loadingDialog(getActivity(), getString(R.string.plz_wait_loading_text));
        builder = new FormBody.Builder();
        // The block id comes from shared preferences, "0" when none is stored; because the builder
        // is never rebuilt, both values stay fixed for this fragment's lifetime.
        builder.add("do_id", String.valueOf((SingltonApp.getUserId_2()))).add("b_id", CommonObject.preferences.getString("blockID", "0"));
        builder.build();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.defectlist, container, false);
        this.txt_center = (TextView) getActivity().findViewById(R.id.txt_center);
        // Starting with an empty list means a first reply without "success" still gives the
        // adapter an empty list.
        mComplainArrayList=new ArrayList<>();
        txt_center.setText(getString(R.string.new_feedback));
        mView=getActivity().findViewById(R.id.mRelativeLayout);
        recyclerDefectView =  rootView.findViewById(R.id.recyclerDefectView);
        recyclerDefectView.addItemDecoration(new MyItemDecoration(getResources().getDrawable(R.drawable.divider)));
        mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerDefectView.setLayoutManager(mLayoutManager);
        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(this);
        fetchData(mAcProgressFlower);
        return rootView;
    }
    /**
     * Installs a new adapter each time, wrapping the list it is given.
     */
    private void setCustomAdapter(ArrayList<Complain> mComplainArrayList) {
        mAdapter = new NewComplaintAdapter(getActivity(), mComplainArrayList);
        recyclerDefectView.setAdapter(mAdapter);
    }

    private void fetchData(Object mObject) {
        if (CommonObject.checkInternet(getActivity())) {
            // The swipe spinner is cleared before the request starts, and in the offline branch as
            // well.
            swipeRefreshLayout.setRefreshing(false);
            // mObject is the dialog on the first load and the swipe layout on a refresh, and it is
            // passed through to AsynchronousTask.
            new AsynchronousTask(getActivity(),NewComplaintList.this,"https://backend.example/management/api/defect/complain_list.php",builder,mObject).execute();
        }
        else {
            swipeRefreshLayout.setRefreshing(false);
            CommonObject.displayAlert(getActivity(),mView,getString(R.string.internet_not_working),81);
        }

    }

    @Override
    public void onRefresh() {
        // Passes the swipe layout instead of the dialog as the progress object.
        fetchData(swipeRefreshLayout);
    }

    @Override
    public void onTaskEndWithResult(JSONObject mJsonObject, String result) {
        CommonObject.l(result);
        try {
            String message = mJsonObject.getString("message");
            if (message != null && message.equals("success")) {
                JSONArray mJsonArray =mJsonObject.getJSONArray("pending");
                // Each reply replaces the list instead of appending to it, so a refresh does not
                // duplicate rows.
                mComplainArrayList=new ArrayList<>();
                for (int i=0;i<mJsonArray.length();i++){
                    JSONObject mj0bj=mJsonArray.getJSONObject(i);
                    // Every field is read with getString, so one missing key in any row throws,
                    // drops the whole list update and shows the error alert; "images" fills the
                    // last two constructor arguments.
                    mComplainArrayList.add(new Complain(mj0bj.getString("did"),mj0bj.getString("date"),mj0bj.getString("topic")
                    ,mj0bj.getString("tid"),mj0bj.getString("b_id"),mj0bj.getString("block"),mj0bj.getString("contact"),mj0bj.getString("remark"),
                            mj0bj.getString("status"),mj0bj.getString("schedule_date"),mj0bj.getString("schedule_time"),
                            mj0bj.getString("do_id"),mj0bj.getString("extra"),mj0bj.getString("lati"),mj0bj.getString("longi"),
                            mj0bj.getString("images"),mj0bj.getString("images")));
                }
            }
             // This also runs when the message is not "success", showing the current list again:
             // empty on the first load, the previous result after that.
             setCustomAdapter(mComplainArrayList);
        }
        catch (JSONException e){
            e.printStackTrace();
            // On a parse failure the adapter is not replaced, so the rows already shown stay
            // visible under the alert.
            CommonObject.displayAlert(getActivity(),mView,getString(R.string.error_occured),81);
        }
    }

    @Override
    public void onTaskWithError(Exception exMessage) {
        // The same fixed text is shown whatever exception the task reports.
        CommonObject.displayAlert(getActivity(),mView,"Error Occured",81);
    }

}
