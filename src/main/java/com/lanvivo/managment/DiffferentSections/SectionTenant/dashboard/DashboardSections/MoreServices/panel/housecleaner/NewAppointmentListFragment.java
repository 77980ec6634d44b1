/*
 * Shows the current tenant's list of house cleaners, loaded from a backend each time the fragment
 * starts and on pull-to-refresh. onStart and onRefresh first check connectivity, then call
 * houseCleanerList with either the progress dialog or the swipe layout. That argument only chooses
 * which indicator is shown before the request and cleared after it. The request runs on an
 * AsyncTask, posts the stored tenant id as a form field, and turns the reply's list into
 * HouseCleanerData items for a new adapter. These steps share the dialog, swipe layout and list
 * fields, which onCreate and onCreateView set up.
 */
package com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.MoreServices.panel.housecleaner;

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
import com.lanvivo.managment.adapters.CleanerNewAppointmentAdapter;
import com.lanvivo.managment.utility.MyItemDecoration;
import com.james.Questmanagement.R;

import java.util.ArrayList;

import okhttp3.FormBody;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewAppointmentListFragment extends Fragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

   private View mView;
    private RecyclerView recyclerList;
    private SwipeRefreshLayout swipeRefreshLayout;
    private Context context;
    private TextView textHeading;
    TextView textConfirm;
    Fragment mFragment;
    private JSONArray mJsonArray;
    private String responseString;
    /**
     * Replaced with a new list each time a reply is handled, so entries from earlier loads are
     * never merged with new ones.
     */
    private ArrayList<HouseCleanerData> mDataArrayList;
    private RecyclerView.Adapter mAdapter;
    private LinearLayoutManager mLayoutManager;
    private ACProgressFlower mAcProgressFlower;
    private CommonObject mCommonObject;




    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
       mDataArrayList = new ArrayList<>();
        // Created once per fragment instance, and every fetch started from onStart shows and
        // dismisses this same dialog.
        mAcProgressFlower = CommonObject.loadingDialog(getActivity(), getResources().getString(R.string.plz_wait_loading_text));


    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.recyclerlist,container,false);
        // The heading belongs to the hosting activity's layout rather than this fragment's, so it
        // is looked up through getActivity().
        TextView mTextview = getActivity().findViewById(R.id.txt_center);

        // The activity's root layout anchors the alerts shown when the device is offline or when
        // the server does not report success.
        mView = getActivity().findViewById(R.id.mRelativeLayout);
        context = getActivity().getApplicationContext();
        mCommonObject = new CommonObject(context);
        mTextview.setText(getString(R.string.house_cleaner));
        recyclerList = (RecyclerView) rootView.findViewById(R.id.recyclerViewList);
        mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerList.addItemDecoration(new MyItemDecoration(getResources().getDrawable(R.drawable.divider)));
        recyclerList.setLayoutManager(mLayoutManager);
        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(this);

        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // This runs on every start, so coming back to this screen reloads the list and shows the
        // loading dialog again.
        fetctData();
    }

    @Override
    public void onClick(View v) {
        int id=v.getId();

        switch (id){

        }
    }


    @Override
    public void onRefresh() {
        setSwipeRefresh();
    }

    private void fetctData() {
        // With no connection no request is made, and the list already on screen stays as it is.
        if (CommonObject.checkInternet(getActivity())) {
            houseCleanerList(getActivity(),mAcProgressFlower);
        } else {
            CommonObject.displayAlert(getActivity(), mView, CommonObject.getStringRes(context, R.string.internet_not_working), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        }
    }
    private void setSwipeRefresh() {
        if (CommonObject.checkInternet(getActivity())) {
            swipeRefreshLayout.setRefreshing(true);
            houseCleanerList(getActivity(), swipeRefreshLayout);
        } else {
            // Clears the spinner that the user's swipe started, since no request will follow to
            // clear it.
            swipeRefreshLayout.setRefreshing(false);
            CommonObject.displayAlert(getActivity(), mView, CommonObject.getStringRes(context, R.string.internet_not_working), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        }
    }

    /**
     * The object is only type-tested: a SwipeRefreshLayout or an ACProgressFlower selects which
     * indicator field is toggled. Any other type runs the request with no indicator at all.
     */
    @SuppressLint("StaticFieldLeak")
    public void houseCleanerList(final Context cts, final Object object) {

        AsyncTask<String, Void, String> task = new AsyncTask<String, Void, String>() {

            @Override
            protected String doInBackground(String... params) {
                FormBody.Builder requestBody = new FormBody.Builder();
                // The tenant id is read from shared preferences, and an unset id is sent as an
                // empty string.
                requestBody.add("tid", CommonObject.preferences.getString("tid", ""))
                        .build();
                // The field outlives each task, so it is reset before every request; otherwise a
                // failed call would return the previous response.
                responseString = null;
                try {
                    // If this throws, null is returned instead.
                    responseString = CommonObject.hitServerApi(requestBody, "https://backend.example/management/api/tenant/cleaners_list.php");

                } catch (Exception e) {
                    e.printStackTrace();
                }
                return responseString;
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                try {

                    mDataArrayList = new ArrayList<>();
                    // A null reply from a failed call throws while it is logged or parsed, so it
                    // ends in the catch below.
                    Log.i("getServerLogin>>>", s);
                    JSONObject  jsonObj= new JSONObject(s);
                    String msg =jsonObj.getString("message");
                    // Any message other than success shows the empty-list alert. The adapter is
                    // still replaced below, with the now-empty list.
                    if (msg!=null &&msg.equals("success")) {
                        mJsonArray = jsonObj.getJSONArray("list");
                        // A success reply with an empty list gives an empty adapter and shows no
                        // alert.
                        if(mJsonArray.length() != 0) {
                            for (int i = 0; i < mJsonArray.length(); i++) {
                                JSONObject jsonObject = mJsonArray.getJSONObject(i);
                                // getString throws if any of these five keys is missing, which
                                // abandons the whole reply. The catch then clears the indicator,
                                // but the adapter already on screen is kept.
                                mDataArrayList.add(new HouseCleanerData(jsonObject.getString("hc_id"),jsonObject.getString("username"),jsonObject.getString("email"),jsonObject.getString("duration"),jsonObject.getString("remark")));

                            }
                        }
                    }else {
                        CommonObject.displayAlert(cts, mView, getString(R.string.alert_list_is_empty), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                    }

                   // This mirrors the branch in onPreExecute, so the indicator that was started is
                   // the one that gets stopped.
                   if ( object instanceof SwipeRefreshLayout )
                    {
                        swipeRefreshLayout.setRefreshing(false);
                    } else if ( object instanceof ACProgressFlower )
                    {
                        mAcProgressFlower.dismiss();
                    }
                    setAdapter(mDataArrayList);
                } catch (Exception e) {
                    e.printStackTrace();
                    if ( object instanceof SwipeRefreshLayout )
                    {
                        swipeRefreshLayout.setRefreshing(false);
                    } else if ( object instanceof ACProgressFlower )
                    {
                        mAcProgressFlower.dismiss();
                    }
                }
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();

               if ( object instanceof SwipeRefreshLayout )
                {
                    swipeRefreshLayout.setRefreshing(true);
                } else if ( object instanceof ACProgressFlower )
                {
                    mAcProgressFlower.show();
                }

            }
        };

        task.execute();
    }



    /**
     * Each load installs a new adapter holding the given list rather than updating the existing
     * one.
     */
    private void setAdapter(ArrayList<HouseCleanerData> data) {
        mAdapter = new CleanerNewAppointmentAdapter(getActivity(),data);
        recyclerList.setAdapter(mAdapter);
    }

}
