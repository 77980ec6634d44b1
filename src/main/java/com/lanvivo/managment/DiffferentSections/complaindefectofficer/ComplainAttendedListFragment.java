/*
 * Loads the complaints marked "fixed" for the current officer and block, and lists them in a
 * RecyclerView. The request form is built once in onCreate and reused for the first load and for
 * every swipe-to-refresh. AsynchronousTask calls back into onTaskEndWithResult, which rebuilds the
 * list and sets a fresh adapter.
 */
package com.lanvivo.managment.DiffferentSections.complaindefectofficer;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cc.cloudist.acplibrary.ACProgressFlower;

import com.lanvivo.managment.CommonObject;
import com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.DefectnComplaintSection.tenantcomplaint.model.Complain;
import com.lanvivo.managment.DiffferentSections.complaindefectofficer.adapter.ComplainFixedAdapter;
import com.lanvivo.managment.SingltonApp;
import com.lanvivo.managment.taskcommon.AsynchronousTask;
import com.lanvivo.managment.utility.MyItemDecoration;
import com.james.Questmanagement.R;

import java.util.ArrayList;

import okhttp3.FormBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ComplainAttendedListFragment extends Fragment implements AsynchronousTask.TaskDelegate,
        SwipeRefreshLayout.OnRefreshListener {


    ArrayList<Complain>mComplainArrayList;
    ComplainFixedAdapter mComplainUpdateAdapter;
    Context context;
    CommonObject mCommonObject;
    private FormBody.Builder builder;
    private ACProgressFlower mAcProgressFlower;
    private RecyclerView recyclerDefectView;
    View mView;
    private TextView txt_center;
    private SwipeRefreshLayout swipeRefreshLayout;
    private LinearLayoutManager mLayoutManager;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        context=getActivity().getApplicationContext();
        mCommonObject=new CommonObject(context);
        mAcProgressFlower = CommonObject.loadingDialog(getActivity(), getResources().getString(R.string.plz_wait_loading_text));
        builder=new FormBody.Builder();
        // do_id comes from the SingltonApp user id, and b_id comes from the "blockID" preference,
        // which falls back to "0" when unset. This builder is shared by every fetch.
        builder.add("do_id", String.valueOf (SingltonApp.getUserId_2())).add("b_id",CommonObject.preferences.getString("blockID","0")).build();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.defectlist, container, false);

        txt_center=getActivity().findViewById(R.id.txt_center);
        // Writes into the host activity's toolbar title, not into this fragment's layout.
        txt_center.setText(R.string.attended);
        mView=getActivity().findViewById(R.id.mRelativeLayout);
        recyclerDefectView=rootView.findViewById(R.id.recyclerDefectView);
        recyclerDefectView.addItemDecoration(new MyItemDecoration(getResources().getDrawable(R.drawable.divider)));
        mLayoutManager=new LinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL,false);
        recyclerDefectView.setLayoutManager(mLayoutManager);
        swipeRefreshLayout=rootView.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(this);
        // The first load hands the task the loading dialog, while onRefresh hands it the swipe
        // layout instead.
        fetchData(mAcProgressFlower);
        return rootView;
    }

    private void fetchData(Object mObject)
    {
        if(CommonObject.checkInternet(getActivity()))
        {
            // The swipe spinner is cleared before the request starts, in both branches.
            swipeRefreshLayout.setRefreshing(false);
            new AsynchronousTask(getActivity(), this, "https://api-host.example/management/api/defect/complain_list.php", builder, mObject).execute();
        }
        else
        {
            swipeRefreshLayout.setRefreshing(false);
            CommonObject.displayAlert(getActivity(), mView,CommonObject.getStringRes(context,R.string.internet_not_working),Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);

        }
    }
    @Override
    public void onTaskEndWithResult(JSONObject mJsonObject, String result)
    {
        try
        {
            CommonObject.l(result);
            String message=mJsonObject.getString("message");
            if(message!=null&& message.equals("success"))
            {
                // Only the "fixed" array is read; other keys in the reply are ignored.
                JSONArray mJsonArray=mJsonObject.getJSONArray("fixed");

                // The list is rebuilt only on "success". On any other message it keeps its
                // previous value, which is null before the first success, and setCustomAdapter
                // still runs with it.
                mComplainArrayList=new ArrayList<>();
                for(int i=0;i<mJsonArray.length();i++)
                {
                    JSONObject mj0bj=mJsonArray.getJSONObject(i);
                    // Each item is built from 17 string fields, and "images" fills both of the
                    // last two. A missing key throws a JSONException, which skips setting the
                    // adapter for the whole reply.
                    mComplainArrayList.add(new Complain(mj0bj.getString("did"), mj0bj.getString("date"), mj0bj.getString("topic"),
                            mj0bj.getString("tid"), mj0bj.getString("b_id"),
                            mj0bj.getString("block"),mj0bj.getString("contact"), mj0bj.getString("remark"), mj0bj.getString("status"), mj0bj.getString("schedule_date"),
                            mj0bj.getString("schedule_time"),mj0bj.getString("do_id"),
                            mj0bj.getString("extra"), mj0bj.getString("lati"), mj0bj.getString("longi"), mj0bj.getString("images"), mj0bj.getString("images")));
                }
            }
            setCustomAdapter(mComplainArrayList);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

    }

    @Override
    public void onTaskWithError(Exception e)
    {

    }

    @Override
    public void onRefresh()
    {
        // A refresh reuses the same form from onCreate, so a changed block preference is not
        // picked up until the fragment is recreated.
        fetchData(swipeRefreshLayout);
    }

    private void setCustomAdapter(ArrayList<Complain>mComplainArrayList)
    {
        // A new adapter replaces the old one on every load, rather than updating the existing one.
        mComplainUpdateAdapter=new ComplainFixedAdapter(getActivity(),mComplainArrayList);
        recyclerDefectView.setAdapter(mComplainUpdateAdapter);
    }
}
