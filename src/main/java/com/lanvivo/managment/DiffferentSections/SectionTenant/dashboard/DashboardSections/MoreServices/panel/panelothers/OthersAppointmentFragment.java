/*
 * Lists the tenant's appointments for other services, fetched from the services-list endpoint with
 * the stored tenant and block ids, and offers a button that opens the others list in the same
 * container. Loading follows the same path as the others list screen. Both onStart and
 * pull-to-refresh call otherList, passing either the loading dialog or the swipe spinner as the
 * indicator. The parsed rows go to a new OtherFirstAdapter. Navigation goes through the static
 * OthersContainerActivity instance, so this fragment relies on that activity being alive while it
 * is shown.
 */
package com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.MoreServices.panel.panelothers;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cc.cloudist.acplibrary.ACProgressFlower;

import com.lanvivo.managment.CommonObject;
import com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.MoreServices.panel.ServiceData;
import com.lanvivo.managment.adapters.OtherFirstAdapter;
import com.lanvivo.managment.utility.MyItemDecoration;
import com.james.Questmanagement.R;

import java.util.ArrayList;

import okhttp3.FormBody;

import org.json.JSONArray;
import org.json.JSONObject;

public class OthersAppointmentFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {
    private TextView textHeading;
    TextView txtNewAppoint;
    private View mView;
    /**
     * Holds the fragment most recently opened from the new-appointment button.
     */
    Fragment mFragment;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView.Adapter mAdapter;
    private RecyclerView recyclerList;
    private LinearLayoutManager mLayoutManager;
    private ArrayList<ServiceData> mDataArrayList;
    private JSONArray mJsonArray;
    private ACProgressFlower mAcProgressFlower;
    private String responseString;
    private CommonObject mCommonObject;
    /**
     * Application context taken from the host, used for string lookups and for the CommonObject
     * instance.
     */
    private Context context;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDataArrayList = new ArrayList<ServiceData>();
        // getActivity() is non-null here because onCreate runs while the fragment is attached.
        context=getActivity().getApplicationContext();
        mCommonObject = new CommonObject(context);
        mAcProgressFlower = CommonObject.loadingDialog(getActivity(), CommonObject.getStringRes(context,R.string.plz_wait_loading_text));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // This layout adds a heading and a new-appointment button above the same swipe-refresh
        // list.
        View rootView = inflater.inflate(R.layout.recyclerappointment, container, false);
        TextView mTextview = (TextView) getActivity().findViewById(R.id.txt_center);
        mTextview.setText(getString(R.string.my_appointments));
        textHeading = (TextView) rootView.findViewById(R.id.textHeading);
        textHeading.setText(getString(R.string.appointment));
        txtNewAppoint = (TextView) rootView.findViewById(R.id.txtNewAppoint);
        recyclerList = (RecyclerView) rootView.findViewById(R.id.recyclerViewList);
        mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerList.setLayoutManager(mLayoutManager);
        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);
        recyclerList.addItemDecoration(new MyItemDecoration(getResources().getDrawable(R.drawable.divider)));
        txtNewAppoint.setOnClickListener(this);
        swipeRefreshLayout.setOnRefreshListener(this);
        return rootView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Opens the others list. displayView puts it on the back stack, so pressing back
            // returns here, and onStart then reloads the appointments.
            case R.id.txtNewAppoint:
                mFragment = new ListOtherExpandableFragment();
                OthersContainerActivity.mOthersContainerActivity.displayView(mFragment);
                break;

        }
    }

    @Override
    public void onStart() {
        super.onStart();
        fetctData();
    }

    /**
     * Start-of-life load that drives the loading dialog; offline, only the alert appears.
     */
    private void fetctData() {
        if (CommonObject.checkInternet(getActivity())) {
            otherList(getActivity(), mAcProgressFlower);
        } else
            CommonObject.displayAlert(getActivity(), mView, CommonObject.getStringRes(context , R.string.internet_not_working), 81);
    }

    /**
     * Pull-to-refresh load. The spinner is turned off by hand when offline because the gesture has
     * already turned it on.
     */
    private void setSwipeRefresh() {
        if (CommonObject.checkInternet(getActivity())) {
            swipeRefreshLayout.setRefreshing(true);
            otherList(getActivity(), swipeRefreshLayout);
        } else {
            swipeRefreshLayout.setRefreshing(false);
            CommonObject.displayAlert(getActivity(), mView, CommonObject.getStringRes(context, R.string.internet_not_working), 81);
        }
    }

    @SuppressLint("StaticFieldLeak")
    public void otherList(final Context ctx, final Object object) {
        new AsyncTask<String, Void, String>() {
            @Override
            protected String doInBackground(String... params) {
                FormBody.Builder builder = new FormBody.Builder();
                // Tenant id and block id come from preferences, and either one is sent as an empty
                // string when it is missing.
                builder.add("tid", CommonObject.preferences.getString("tid", ""))
                        .add("b_id", CommonObject.preferences.getString("blockID", ""))
                        .build();
                try {
                    // On an exception, responseString is set to null.
                    responseString = CommonObject.hitServerApi(builder, "https://backend.example/management/api/tenant/services_list.php?");
                } catch (final Exception e) {
                    e.printStackTrace();
                    responseString = null;
                }
                return responseString;
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                // The indicator is stopped before parsing, so it stops even when the result is
                // null or parsing throws.
                if (object instanceof SwipeRefreshLayout)
                    swipeRefreshLayout.setRefreshing(false);
                else if (object instanceof ACProgressFlower)
                    mAcProgressFlower.dismiss();
                try {
                    mDataArrayList = new ArrayList<ServiceData>();
                    Log.i("getServerLogin>>>", result);
                    JSONObject mJsonObject = new JSONObject(result);
                    final String message = mJsonObject.getString("message");
                    // A non-success reply shows the server's own alert text. The reply must then
                    // carry an alert key, or getString throws and the list is not refreshed.
                    if (message != null && message.equals("success")) {
                        // Rows come from the others_jobs array. Each ServiceData gets 15 arguments
                        // in this order: sr, ot_id, tid, b_id, block, owner_contact, date, slot,
                        // payment, an empty string, remark, remark_md, username, the literal
                        // "others_jobs", and status. For example, two array entries give two rows;
                        // a missing key in either one throws, and the catch keeps the old adapter.
                        mJsonArray = mJsonObject.getJSONArray("others_jobs");
                        if (mJsonArray.length() != 0) {
                            for (int i = 0; i < mJsonArray.length(); i++) {
                                JSONObject mj0bj = mJsonArray.getJSONObject(i);
                                mDataArrayList.add(new ServiceData(mj0bj.getString("sr"),mj0bj.getString("ot_id"),mj0bj.getString("tid"),
                                        mj0bj.getString("b_id"),mj0bj.getString("block"),mj0bj.getString("owner_contact"),
                                         mj0bj.getString("date"),mj0bj.getString("slot"),mj0bj.getString("payment"),"",
                                        mj0bj.getString("remark"),mj0bj.getString("remark_md"),mj0bj.getString("username"),
                                        "others_jobs",mj0bj.getString("status")));
                            }
                        }
                    } else CommonObject.displayAlert(ctx, mView, mJsonObject.getString("alert"), 81);
                    // This is also reached after a non-success alert, with an empty list, so the
                    // screen is cleared.
                    setAdapter(mDataArrayList);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                if (object instanceof SwipeRefreshLayout) swipeRefreshLayout.setRefreshing(true);
                else if (object instanceof ACProgressFlower) mAcProgressFlower.show();
            }
        }.execute();
    }


    /**
     * The parameter shadows the field, so the list passed in, not the field, goes to the new
     * adapter.
     */
    private void setAdapter(ArrayList<ServiceData> mDataArrayList) {
        mAdapter = new OtherFirstAdapter(getActivity(), mDataArrayList);
        recyclerList.setAdapter(mAdapter);
    }


    @Override
    public void onRefresh() {
        setSwipeRefresh();
    }
}
