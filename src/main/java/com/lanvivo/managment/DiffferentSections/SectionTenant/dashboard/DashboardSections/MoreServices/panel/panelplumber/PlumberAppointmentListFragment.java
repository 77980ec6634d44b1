/*
 * Shows the tenant's plumber appointments in a vertical list that reloads from the server on every
 * start and on swipe-down. onCreate prepares the shared helper and a loading dialog, and
 * onCreateView binds the views and listeners. onStart calls fetctData and a swipe calls
 * setSwipeRefresh; both check connectivity before houseCleanerList runs an AsyncTask. That task
 * posts the "tid" and "blockID" preference values, parses the JSON reply into ServiceData items on
 * the UI thread, stops whichever progress indicator started the load and passes the list to
 * setAdapter. Tapping txtNewAppoint swaps in PlumberNewAppointmentListFragment through the
 * container activity.
 */
package com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.MoreServices.panel.panelplumber;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cc.cloudist.acplibrary.ACProgressFlower;

import com.lanvivo.managment.CommonObject;
import com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.MoreServices.panel.ServiceData;
import com.lanvivo.managment.adapters.PanelPlumberAppointmentAdapter;
import com.lanvivo.managment.utility.MyItemDecoration;
import com.james.Questmanagement.R;

import java.util.ArrayList;

import okhttp3.FormBody;

import org.json.JSONArray;
import org.json.JSONObject;

public class PlumberAppointmentListFragment extends Fragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener
{
TextView textHeading,txtNewAppoint;
private RecyclerView recyclerList;
private Context context;
private String responseString;
private JSONArray mJsonArray;
private CommonObject mCommonObject;
private ArrayList<ServiceData> mDataArrayList;
private LinearLayoutManager mLayoutManager;
private RecyclerView.Adapter mAdapter;
private ACProgressFlower mAcProgressFlower;
private View mView;
private SwipeRefreshLayout swipeRefreshLayout;
    Fragment mFragment;
@Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        mDataArrayList=new ArrayList<>();
        // Requires an attached activity. The application context serves the string lookups and the
        // CommonObject helper.
        context=getActivity().getApplicationContext();
        mCommonObject=new CommonObject(context);
        // The dialog is built once per fragment instance. fetctData reuses it on every start,
        // passing it to houseCleanerList as the progress marker.
        mAcProgressFlower=CommonObject.loadingDialog(getActivity(),CommonObject.getStringRes(context,R.string.plz_wait_loading_text));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.recyclerappointment, container, false);

        // The title view belongs to the host activity's layout, not this fragment's, so it is
        // looked up through getActivity().
        TextView mTextview=(TextView)getActivity().findViewById(R.id.txt_center);
        mTextview.setText(getResources().getString(R.string.my_appointments));

        textHeading=(TextView)rootView.findViewById(R.id.textHeading);
        textHeading.setText(getResources().getString(R.string.appointment));

        // The activity's root layout serves as the anchor view for every displayAlert message in
        // this fragment.
        mView=getActivity().findViewById(R.id.mRelativeLayout);

        txtNewAppoint=(TextView)rootView.findViewById(R.id.txtNewAppoint);

        recyclerList=(RecyclerView)rootView.findViewById(R.id.recyclerViewList);
        mLayoutManager=new LinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL,false);
        recyclerList.addItemDecoration(new MyItemDecoration(getResources().getDrawable(R.drawable.divider)));
        recyclerList.setLayoutManager(mLayoutManager);

        txtNewAppoint.setOnClickListener(this);

        swipeRefreshLayout=(SwipeRefreshLayout)rootView.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(this);
        return rootView;
    }

    @Override
    public void onStart()
    {
        super.onStart();

        // Because this runs on every start, returning from the new-appointment screen or resuming
        // the app reloads the list.
        fetctData();
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.txtNewAppoint:
                mFragment=new PlumberNewAppointmentListFragment();
                // Uses the container's static instance, which is set in its onCreate and cleared
                // in its onDestroy, so this needs PlumberContainerActivity to be alive.
                PlumberContainerActivity.mPlumberContainerActivity.displayView(mFragment);
                break;
        }
    }

    @Override
    public void onRefresh()
    {
        setSwipeRefresh();
    }
    private void fetctData()
    {
        if(CommonObject.checkInternet(getActivity()))
        {
            houseCleanerList(getActivity(),mAcProgressFlower);
        }
        else
        {
            CommonObject.displayAlert(getActivity(),mView,CommonObject.getStringRes(context,R.string.internet_not_working),Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        }
    }
    private void setSwipeRefresh()
    {
        if(CommonObject.checkInternet(getActivity()))
        {
            // The spinner is shown before the task starts and onPreExecute sets it again.
            // onPostExecute clears it on both the success and the error path.
            swipeRefreshLayout.setRefreshing(true);
            houseCleanerList(getActivity(),swipeRefreshLayout);
        }
        else
        {
            // No request will run to clear the spinner the swipe gesture showed, so it is cleared
            // here.
            swipeRefreshLayout.setRefreshing(false);
            CommonObject.displayAlert(getActivity(),mView,CommonObject.getStringRes(context,R.string.internet_not_working),Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        }
    }
    /**
     * The second argument picks the progress indicator by its runtime type: a SwipeRefreshLayout
     * or an ACProgressFlower. The branches act on this fragment's own swipeRefreshLayout and
     * mAcProgressFlower fields, not on the object passed in. An object of any other type shows no
     * indicator.
     */
    public void houseCleanerList(final Context ctx, final Object object)
    {
        new AsyncTask<String,Void,String>()
        {
            @Override
            protected String doInBackground(String... params)
            {
                FormBody.Builder builder = new FormBody.Builder();
                // A missing preference is sent as an empty string. The result of build() is
                // discarded, and hitServerApi receives the builder itself.
                builder.add("tid", CommonObject.preferences.getString("tid",""))
                        .add("b_id",CommonObject.preferences.getString("blockID",""))
                        .build();

                try
                {
                    // If the call throws, the stack trace is printed and responseString keeps its
                    // previous value, which is null on the first call. A null reply then throws
                    // inside onPostExecute's try block and is handled by its catch.
                    responseString= CommonObject.hitServerApi(builder,"https://tenant-portal.example/management/api/tenant/services_list.php?");
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                return responseString;
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                try
                {
                    // Each reply gets a new list, so a reload replaces earlier rows instead of
                    // appending to them.
                    mDataArrayList =new ArrayList<>();
                    Log.i("getServerLogin>>>",s);
                    JSONObject obj=new JSONObject(s);

                    // getString throws if "message" is absent, which sends the reply to the catch
                    // block. Any value other than "success" shows the server's "alert" text.
                    String message=obj.getString("message");

                    if (message!=null&&message.equals("success"))
                    {
                        mJsonArray=obj.getJSONArray("plumber_jobs");
                        // getJSONArray throws when "plumber_jobs" is missing. An empty array skips
                        // the loop, leaving an empty list that setAdapter still installs.
                        if (mJsonArray.length()!=0)
                        {
                            for (int i1=0;i1<mJsonArray.length();i1++)
                            {
                                JSONObject mj0bj=mJsonArray.getJSONObject(i1);

                                // Each job becomes one ServiceData. The arguments are positional,
                                // so their order must match the ServiceData constructor. The empty
                                // string and the literal "plumber_jobs" fill fixed slots, and any
                                // missing key throws and abandons the whole reply.
                                mDataArrayList.add(new ServiceData(mj0bj.getString("sr"),
                                        mj0bj.getString("pb_id"),
                                        mj0bj.getString("tid"),
                                        mj0bj.getString("b_id"),
                                        mj0bj.getString("block"),
                                        mj0bj.getString("owner_contact"),
                                        mj0bj.getString("date"),
                                        mj0bj.getString("slot"),
                                        mj0bj.getString("payment"),
                                        "",mj0bj.getString("remark"),
                                        mj0bj.getString("remark_pb"),
                                        mj0bj.getString("username"),
                                        "plumber_jobs",
                                        mj0bj.getString("status")));
                            }
                        }

                    }
                    else
                    {
                        CommonObject.displayAlert(ctx,mView,obj.getString("alert"),Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                    }
                    // Stops only the indicator that onPreExecute started, chosen by the same type
                    // test.
                    if (object instanceof SwipeRefreshLayout)
                    {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                    else if (object instanceof ACProgressFlower)
                    {
                        mAcProgressFlower.dismiss();
                    }
                    // Also runs after a non-success reply, so the alert appears above an empty
                    // list.
                    setAdapter(mDataArrayList);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    if (object instanceof SwipeRefreshLayout)
                    {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                    else if (object instanceof ACProgressFlower)
                    {
                        mAcProgressFlower.dismiss();
                    }
                    // Any parse failure, including a null reply, shows the generic connection
                    // message. setAdapter is skipped here, so the previous rows stay on screen.
                    CommonObject.displayAlert(ctx,mView,CommonObject.getStringRes(context,R.string.internet_not_working),Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                }
            }

            @Override
            protected void onPreExecute()
            {
                super.onPreExecute();
                if (object instanceof SwipeRefreshLayout)
                {
                    swipeRefreshLayout.setRefreshing(true);
                }
                else if (object instanceof ACProgressFlower)
                {
                    mAcProgressFlower.show();
                }
            }

        }.execute();



    }

    private void setAdapter(ArrayList<ServiceData> mDataArrayList)
    {
        // A new adapter is created for each load and replaces the one the RecyclerView held.
        mAdapter=new PanelPlumberAppointmentAdapter(getActivity(),mDataArrayList);
        recyclerList.setAdapter(mAdapter);
    }
}
