/*
 * Loads the tenant's event bookings from the server and shows them in a RecyclerView through
 * EventExpandableAdapter. Every onStart fetches with a blocking progress dialog, and a
 * swipe-to-refresh fetches again with the swipe spinner. Both routes call getEventList, which
 * takes the indicator as a plain Object and uses its type to choose which indicator to show and
 * hide. Two links replace this screen with the add-event or facilities fragment through
 * EventFrameContainer. The views that getEventList touches are bound in onCreateView and the
 * dialog in onCreate, so a fetch relies on both having run first.
 */
package com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.eventbooking;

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
import com.lanvivo.managment.adapters.EventExpandableAdapter;
import com.lanvivo.managment.utility.MyItemDecoration;
import com.james.Questmanagement.R;

import java.util.ArrayList;

import okhttp3.FormBody;

import org.json.JSONArray;
import org.json.JSONObject;

public class EventsExpendableListFragment extends Fragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Links to the add-event and facilities screens; their clicks go to onClick.
     */
    private TextView TxtNewEvent, TxtViewFaciilty;
    /**
     * The activity's root layout, not this fragment's view; every alert is anchored to it.
     */
    public View mView;
    /**
     * Written by the background thread in doInBackground and returned from there to onPostExecute.
     */
    private String responseString;
    private ACProgressFlower mAcProgressFlower;
    private CommonObject mCommonObject;
    private RecyclerView recyclerEventList;
    private LinearLayoutManager mLayoutManager;
    private JSONArray mJsonArray;
    private RecyclerView.Adapter mAdapter;
    Fragment mFragment;
    Context context;
    /**
     * Created once in onCreate and reused for every new-event click, so the same Bundle is passed
     * to each AddNewEventFragment.
     */
    Bundle mBundle;
    /**
     * Rebuilt from scratch on each successful response and handed whole to a new adapter.
     */
    private ArrayList<EventBookingData> mEventBookingDatas;
    private SwipeRefreshLayout swipeRefreshLayout;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBundle = new Bundle();
        // The application context is kept for CommonObject and for string lookups, so these do not
        // hold the activity.
        context = getActivity().getApplicationContext();
        mCommonObject = new CommonObject(context);
        // Built once here and shown or dismissed on each fetch that uses it.
        mAcProgressFlower = CommonObject.loadingDialog(getActivity(), CommonObject.getStringRes(context, R.string.plz_wait_loading_text));
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every onStart, so returning to this screen reloads the list.
        fetctData();


    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        View rootView = inflater.inflate(R.layout.eventlist, container, false);
        // The title view belongs to the host activity's layout, so it is looked up on the activity
        // and not on rootView.
        TextView txt_center = (TextView) getActivity().findViewById(R.id.txt_center);
        txt_center.setText(getResources().getString(R.string.facality));


        recyclerEventList = (RecyclerView) rootView.findViewById(R.id.recyclerEventList);
        TxtNewEvent = (TextView) rootView.findViewById(R.id.TxtNewEvent);
        TxtViewFaciilty = (TextView) rootView.findViewById(R.id.TxtViewFaciilty);
        recyclerEventList.addItemDecoration(new MyItemDecoration(getResources().getDrawable(R.drawable.divider)));
        TxtNewEvent.setOnClickListener(this);
        TxtViewFaciilty.setOnClickListener(this);
        mView = getActivity().findViewById(R.id.mRelativeLayout);
        mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerEventList.setLayoutManager(mLayoutManager);
        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(this);
        return rootView;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.TxtNewEvent:
                mBundle.putString("selectvenue", "");
                mFragment = new AddNewEventFragment();
                mFragment.setArguments(mBundle);
                // Navigation goes through the container's static reference, which must point to a
                // live container when the link is tapped.
                EventFrameContainer.mEventFrameContainer.displayView(mFragment);
                break;
            case R.id.TxtViewFaciilty:
                mFragment = new EventFacilitiesFragment();
                EventFrameContainer.mEventFrameContainer.displayView(mFragment);
                break;
        }
    }

    @Override
    public void onRefresh() {
        setSwipeRefresh();
    }


    private void fetctData() {

        // Without a connection no request is made and only the alert is shown.
        if (CommonObject.checkInternet(getActivity())) {
            getEventList(getActivity(), mAcProgressFlower);
        } else
            CommonObject.displayAlert(getActivity(), mView, CommonObject.getStringRes(context, R.string.internet_not_working), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
    }


    private void setSwipeRefresh() {

        if (CommonObject.checkInternet(getActivity())) {
            // The swipe gesture already shows the spinner; this keeps it on for the request.
            swipeRefreshLayout.setRefreshing(true);
            getEventList(getActivity(), swipeRefreshLayout);
        } else {
            // Stops the spinner the gesture started, since no request will end it.
            swipeRefreshLayout.setRefreshing(false);
            CommonObject.displayAlert(getActivity(), mView, CommonObject.getStringRes(context, R.string.internet_not_working), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        }
    }


    @SuppressLint("StaticFieldLeak")
    public void getEventList(final Context ctx, final Object object) {


        new AsyncTask<String, Void, String>() {
            @Override
            protected String doInBackground(String... params) {


                // Posts the tenant id and block id as form fields; a missing preference is sent as
                // an empty string.
                FormBody.Builder builder = new FormBody.Builder();
                builder
                        .add("tid", CommonObject.preferences.getString("tid", ""))
                        .add("b_id", CommonObject.preferences.getString("blockID", ""))
                        .build();

                try {
                    responseString = CommonObject.hitServerApi(builder, "https://backend.example/management/api/tenant/event_list.php?");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return responseString;
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);

                try {
                    Log.i("getServerLogin>>>", result);

                    // Any exception from here on jumps to the catch below. That skips setting the
                    // adapter; the catch hides the indicator.
                    JSONObject obj = new JSONObject(result);
                    String message = obj.getString("message");
                    // A fresh empty list is made before checking the message, so a non-success
                    // reply still ends with an empty list being set on the adapter.
                    mEventBookingDatas = new ArrayList<EventBookingData>();

                    // For example {"message":"success","list":[]} gives zero rows and no alert,
                    // while any other message shows the empty-list alert and an empty list.
                    if (message != null && message.equals("success")) {

                        mJsonArray = obj.getJSONArray("list");
                        if (mJsonArray.length() != 0) {
                            for (int i = 0; i < mJsonArray.length(); i++) {
                                JSONObject mJsonObjectData = mJsonArray.getJSONObject(i);

                                // Every list item must contain all eighteen keys; one missing key
                                // throws a JSONException, which lands in the catch and leaves the
                                // previous adapter in place.
                                mEventBookingDatas.add(new EventBookingData(mJsonObjectData.getString("eid"),
                                        mJsonObjectData.getString("b_id"),
                                        mJsonObjectData.getString("tid"),
                                        mJsonObjectData.getString("em_id"),
                                        mJsonObjectData.getString("block"),
                                        mJsonObjectData.getString("venue"),
                                        mJsonObjectData.getString("guests"),
                                        mJsonObjectData.getString("date"),
                                        mJsonObjectData.getString("time"),
                                        mJsonObjectData.getString("duration"),
                                        mJsonObjectData.getString("slot"),
                                        mJsonObjectData.getString("bill_amount"),
                                        mJsonObjectData.getString("bill_remark"),
                                        mJsonObjectData.getString("fault_amount"),
                                        mJsonObjectData.getString("fault_remark"),
                                        mJsonObjectData.getString("file"),
                                        mJsonObjectData.getString("created"),
                                        mJsonObjectData.getString("status")
                                ));
                            }

                        }

                    } else {

                        CommonObject.displayAlert(ctx, mView, getString(R.string.alert_list_is_empty), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                    }

                    // The indicator is hidden only after parsing has finished, so it stays visible
                    // for the whole parse.
                    if (object instanceof SwipeRefreshLayout) {
                        swipeRefreshLayout.setRefreshing(false);
                    } else if (object instanceof ACProgressFlower) {
                        mAcProgressFlower.dismiss();
                    }

                    setAdapter(mEventBookingDatas, mView);
                } catch (Exception e) {
                    e.printStackTrace();
                    if (object instanceof SwipeRefreshLayout) {
                        swipeRefreshLayout.setRefreshing(false);
                    } else if (object instanceof ACProgressFlower) {
                        mAcProgressFlower.dismiss();
                    }
                    // Parse failures and server errors both end here with the connection alert.
                    CommonObject.displayAlert(ctx, mView, CommonObject.getStringRes(context, R.string.internet_not_working), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                }
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();

                // Runs on the UI thread before the request, so the indicator appears before
                // doInBackground starts.
                if (object instanceof SwipeRefreshLayout) {
                    swipeRefreshLayout.setRefreshing(true);
                } else if (object instanceof ACProgressFlower) {
                    mAcProgressFlower.show();
                }

            }
        }.execute();
    }


    public void setAdapter(ArrayList<EventBookingData> mEventBookingDatas, View mView) {
        // A new adapter replaces the old one on every load, so the list is redrawn in full and
        // does not keep old rows.
        mAdapter = new EventExpandableAdapter(getActivity(), mEventBookingDatas);
        recyclerEventList.setAdapter(mAdapter);
    }


}
