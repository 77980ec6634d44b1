/*
 * Loads the tenant's moving appointments for the current tenant and block, which are read from
 * shared preferences, and lists them through PanelMoverAdapter. onStart loads with the loading
 * dialog, and pull-to-refresh loads with the swipe spinner. Both paths go through
 * getMoverAppopintedList, whose AsyncTask posts the form in the background. On the main thread it
 * maps each element of the "moving" array to a ServiceData, stops the indicator that was started
 * and installs a new adapter. The new-appointment control asks the mover container activity to
 * show CLickAppointmentListFragment in place of this list.
 */
package com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.MoreServices.panel.panelmover;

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
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cc.cloudist.acplibrary.ACProgressFlower;

import com.lanvivo.managment.CommonObject;
import com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.MoreServices.panel.ServiceData;
import com.lanvivo.managment.adapters.PanelMoverAdapter;
import com.lanvivo.managment.utility.MyItemDecoration;
import com.james.Questmanagement.R;

import java.util.ArrayList;

import okhttp3.FormBody;

import org.json.JSONArray;
import org.json.JSONObject;

public class MoverAppointmentListFragment extends Fragment implements View.OnClickListener,
        SwipeRefreshLayout.OnRefreshListener {
    private TextView textHeading, txtNewAppoint;
    private String responseString;
    private View mView;
    private Context context;
    private ACProgressFlower mAcProgressFlower;
    private CommonObject mCommonObject;
    private ArrayList<ServiceData> mDataArrayList;
    private JSONArray mJsonArray;
    private RecyclerView recyclerList;
    private RecyclerView.Adapter mAdapter;
    private LinearLayoutManager mLayoutManager;
    /**
     * Holds the fragment most recently opened from this screen, so far only the new-appointment
     * list.
     */
    Fragment mFragment;
    private SwipeRefreshLayout swipeRefreshLayout;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.mDataArrayList = new ArrayList<>();
        this.context = getActivity().getApplicationContext();
        this.mCommonObject = new CommonObject(context);
        mAcProgressFlower = CommonObject.loadingDialog(getActivity(), CommonObject.getStringRes(context, R.string.plz_wait_loading_text));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.recyclerappointment, container, false);
        TextView mTextview = getActivity().findViewById(R.id.txt_center);
        mTextview.setText(getString(R.string.my_appointments));
        // The alert anchor is a view in the host activity's layout, looked up here so that the
        // offline and error alerts below have a view to attach to.
        this.mView = getActivity().findViewById(R.id.mRelativeLayout);
        textHeading = rootView.findViewById(R.id.textHeading);
        textHeading.setText(getString(R.string.appointment));
        txtNewAppoint = rootView.findViewById(R.id.txtNewAppoint);
        recyclerList = rootView.findViewById(R.id.recyclerViewList);
        mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerList.addItemDecoration(new MyItemDecoration(getResources().getDrawable(R.drawable.divider)));
        recyclerList.setLayoutManager(mLayoutManager);
        txtNewAppoint.setOnClickListener(this);
     swipeRefreshLayout = rootView.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(this);
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Loading from onStart means that coming back from the new-appointment list reloads the
        // appointments.
        fetctData();
    }

    /**
     * When offline, only an alert is shown and the current list is left untouched.
     */
    private void fetctData() {
        if (CommonObject.checkInternet(getActivity())) {
            getMoverAppopintedList(getActivity(), mAcProgressFlower);
        } else {
            CommonObject.displayAlert(getActivity(), mView, CommonObject.getStringRes(context, R.string.internet_not_working), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        }
    }
    /**
     * Runs on pull-to-refresh; when offline, the spinner the gesture started is switched off
     * before the alert is shown.
     */
    private void setSwipeRefresh()
    {
        if (CommonObject.checkInternet(getActivity())) {
            swipeRefreshLayout.setRefreshing(true);
            getMoverAppopintedList(getActivity(), swipeRefreshLayout);
        } else {
            swipeRefreshLayout.setRefreshing(false);
            CommonObject.displayAlert(getActivity(), mView, CommonObject.getStringRes(context, R.string.internet_not_working), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txtNewAppoint:
                mFragment = new CLickAppointmentListFragment();
                // This relies on the mover container's static instance, which is set in that
                // activity's onCreate and cleared in its onDestroy, so this screen must be hosted
                // by that activity.
                PanelMoverContainerActivity.mPanelMoverContainer.displayView(mFragment);
                break;
        }
    }

    @Override
    public void onRefresh() {
        setSwipeRefresh();
    }

    // object is the progress indicator to drive: the swipe layout or the loading dialog
    @SuppressLint("StaticFieldLeak")
    public void getMoverAppopintedList(final Context ctx, final Object object) {
        new AsyncTask<String, Void, String>() {
            @Override
            protected String doInBackground(String... params) {
                FormBody.Builder mFormBody = new FormBody.Builder();
                // Both the tenant id and the block id fall back to empty strings when their
                // preferences are missing, so the request is still sent.
                mFormBody.add("tid", CommonObject.preferences.getString("tid", ""))
                        .add("b_id", CommonObject.preferences.getString("blockID", ""))
                        .build();
                try {
                    // On an exception it is printed, and null is returned so that an older
                    // response held by the field is not shown again.
                    responseString = CommonObject.hitServerApi(mFormBody, "https://portal.example/management/api/tenant/services_list.php?");
                } catch (Exception e) {
                    e.printStackTrace();
                    responseString = null;
                }
                return responseString;
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                try {
                    // A fresh list per load means each reply replaces what was shown before
                    // instead of being added to it.
                    mDataArrayList = new ArrayList<>();
                    Log.i("getServerLogin>>>", result);

                    JSONObject mJsonObject = new JSONObject(result);
                    String message = mJsonObject.getString("message");
                    if (message != null && (message.equals("success"))) {
                        // Appointments are read from the "moving" array; when that array is empty,
                        // nothing is added and an empty list is still installed below.
                        mJsonArray = mJsonObject.getJSONArray("moving");
                        if (mJsonArray.length() != 0) {
                            for (int i = 0; i < mJsonArray.length(); i++) {
                                mJsonObject = mJsonArray.getJSONObject(i);
                                // Arguments are positional and must follow ServiceData's
                                // constructor order. Every key except the type is required, and a
                                // missing key sends the whole load to the catch. The type is fixed
                                // to the literal "moving" rather than read from the reply.
                                ServiceData mData = new ServiceData(
                                        mJsonObject.getString("sr"),
                                        mJsonObject.getString("pm_id"),
                                        mJsonObject.getString("tid"),
                                        mJsonObject.getString("b_id"),
                                        mJsonObject.getString("block"),
                                        mJsonObject.getString("owner_contact"),
                                        mJsonObject.getString("date"),
                                        mJsonObject.getString("location"),
                                        mJsonObject.getString("weight"),
                                        mJsonObject.getString("price"),
                                        mJsonObject.getString("remark"),
                                        mJsonObject.getString("remark_pm"),
                                        mJsonObject.getString("username"),
                                        "moving",
                                        mJsonObject.getString("status")
                                        );
                                mDataArrayList.add(mData);
                            }
                        }
                    } else {
                        // When the message is not "success", the server's "alert" text is shown.
                        // If that key is missing, the catch skips the adapter update.
                        CommonObject.displayAlert(ctx, mView, mJsonObject.getString("alert"), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                    }

                    // The type of object chooses the indicator to stop, matching the one that
                    // onPreExecute started for this task.
                    if (object instanceof SwipeRefreshLayout) {
                      swipeRefreshLayout.setRefreshing(false);
                    } else if (object instanceof ACProgressFlower) {
                        mAcProgressFlower.dismiss();
                    }
                    // A new adapter is created for every load, so the list shown is exactly the
                    // parsed items from this reply.
                    setAdapter(mDataArrayList);
                } catch (Exception mE) {
                    mE.printStackTrace();
                    if (object instanceof SwipeRefreshLayout) {
                        swipeRefreshLayout.setRefreshing(false);
                    } else if (object instanceof ACProgressFlower) {
                        mAcProgressFlower.dismiss();
                    }
                    // Every failure here shows the connection message, including a body that is
                    // not JSON or a missing key, not only a failed request.
                    CommonObject.displayAlert(ctx, mView, CommonObject.getStringRes(context, R.string.internet_not_working), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                }
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                if (object instanceof SwipeRefreshLayout) {
                    swipeRefreshLayout.setRefreshing(true);
                } else if (object instanceof ACProgressFlower) {
                    mAcProgressFlower.show();
                }
            }
        }.execute();
    }

    /**
     * Replaces the list's adapter with a new PanelMoverAdapter over the given items, which may be
     * empty.
     */
    private void setAdapter(ArrayList<ServiceData> mDataArrayList) {
        mAdapter = new PanelMoverAdapter(getActivity(), mDataArrayList);
        recyclerList.setAdapter(mAdapter);
    }
}
