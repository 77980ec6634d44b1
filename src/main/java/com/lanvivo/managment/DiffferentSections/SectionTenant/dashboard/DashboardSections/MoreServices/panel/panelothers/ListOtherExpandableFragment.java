/*
 * Shows a pull-to-refresh list of entries from the tenant's others-list endpoint, one row per
 * entry labelled with the user name, and sets the host activity's title. fetctData loads the list
 * each time the fragment starts and uses the loading dialog as the progress indicator. A swipe
 * runs the same request and uses the swipe spinner instead. otherList posts the stored tenant id
 * on a background thread. Back on the main thread, it parses the JSON reply into OtherData items
 * and hands them to a new PanelOtherAdapter. With no connection only an alert is shown, and the
 * current rows stay on screen.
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
import android.widget.ExpandableListView;
import android.widget.TextView;

import cc.cloudist.acplibrary.ACProgressFlower;

import com.lanvivo.managment.CommonObject;
import com.lanvivo.managment.adapters.OtherPanelExpandableAdapter;
import com.lanvivo.managment.utility.MyItemDecoration;
import com.james.Questmanagement.R;

import java.util.ArrayList;

import okhttp3.FormBody;

import org.json.JSONArray;
import org.json.JSONObject;

public class ListOtherExpandableFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    
    /**
     * Host activity's layout view, passed as the anchor to every alert this fragment shows.
     */
    private View mView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView.Adapter mAdapter;
    private RecyclerView recyclerList;
    private LinearLayoutManager mLayoutManager;
    /**
     * Replaced with a new empty list at the start of each parse, so a refresh replaces the rows
     * instead of appending to them.
     */
    private ArrayList<OtherData> mDataArrayList;
    private JSONArray mJsonArray;
    private ACProgressFlower mAcProgressFlower;
    private OtherPanelExpandableAdapter mOtherPanelExpandableAdapter;
    private String responseString;
    private ExpandableListView expandList;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDataArrayList = new ArrayList<OtherData>();
        // The dialog is built once per fragment instance and reused by every load started from
        // onStart.
        mAcProgressFlower = CommonObject.loadingDialog(getActivity(),getString(R.string.plz_wait_loading_text));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.recyclerlist, container, false);
        // The title view belongs to the host activity, not to this fragment's layout, so it is
        // looked up through getActivity and relabelled each time the view is created.
        TextView mTextview = (TextView) getActivity().findViewById(R.id.txt_center);
        mTextview.setText(getString(R.string.other_panels));
        mView = getActivity().findViewById(R.id.mRelativeLayout);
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
        // Runs on every start, so returning to this fragment from the back stack loads the list
        // again.
        fetctData();
    }

    @Override
    public void onRefresh() {
        setSwipeRefresh();
    }

    /**
     * Load for the start of the fragment's life: passing the loading dialog makes the task show it
     * and dismiss it.
     */
    private void fetctData() {
        if (CommonObject.checkInternet(getActivity())) {
            otherList(getActivity(), mAcProgressFlower);
        } else
            CommonObject.displayAlert(getActivity(), mView, getString(R.string.internet_not_working), 81);
    }

    /**
     * Pull-to-refresh load. The offline branch turns the spinner off explicitly because the swipe
     * gesture has already turned it on.
     */
    private void setSwipeRefresh() {
        if (CommonObject.checkInternet(getActivity())) {
            swipeRefreshLayout.setRefreshing(true);
            otherList(getActivity(), swipeRefreshLayout);
        } else {
            swipeRefreshLayout.setRefreshing(false);
            CommonObject.displayAlert(getActivity(), mView, getString(R.string.internet_not_working), 81);
        }
    }

    @SuppressLint("StaticFieldLeak")
    public void otherList(final Context ctx, final Object object) {
        new AsyncTask<String, Void, String>() {
            @Override
            protected String doInBackground(String... params) {
                FormBody.Builder builder = new FormBody.Builder();
                // The tenant id comes from shared preferences and is sent as an empty string when
                // absent. The result of build() is discarded; the builder itself is what goes to
                // hitServerApi.
                builder.add("tid", CommonObject.preferences.getString("tid", "")).build();
                responseString = null;
                try {
                    // If the request throws, responseString stays null.
                    responseString = CommonObject.hitServerApi(builder, "https://backend.example/management/api/tenant/others_list.php");
                } catch (final Exception e) {
                    e.printStackTrace();
                }
                return responseString;
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                // A failed request leaves the current adapter and rows untouched and only stops
                // the indicator.
                if (result == null) {
                    if (object instanceof SwipeRefreshLayout)
                        swipeRefreshLayout.setRefreshing(false);
                    else if (object instanceof ACProgressFlower)
                        mAcProgressFlower.dismiss();
                    return;
                }
                try {
                    mDataArrayList = new ArrayList<OtherData>();
                    Log.i("getServerLogin>>>", result);
                    JSONObject mJsonObject = new JSONObject(result);
                    final String message = mJsonObject.getString("message");
                    // Only an exact message of "success" reads the list array. For example, an
                    // array of 3 objects yields 3 OtherData rows, each built from ot_id, username,
                    // email, remark and total in that order. A missing key makes getString throw,
                    // and the catch below skips the adapter update.
                    if (message != null && message.equals("success")) {
                        mJsonArray = mJsonObject.getJSONArray("list");
                        if (mJsonArray.length() != 0) {
                            for (int i = 0; i < mJsonArray.length(); i++) {
                                JSONObject mj0bj = mJsonArray.getJSONObject(i);
                                mDataArrayList.add(new OtherData(mj0bj.getString("ot_id"), mj0bj.getString("username"),
                                        mj0bj.getString("email"), mj0bj.getString("remark"), mj0bj.getString("total")));
                            }
                        }
                    } else CommonObject.displayAlert(ctx, mView, getString(R.string.alert_list_is_empty), 81);
                    if (object instanceof SwipeRefreshLayout)
                        swipeRefreshLayout.setRefreshing(false);
                    else if (object instanceof ACProgressFlower)
                        mAcProgressFlower.dismiss();
                    // Runs for success and non-success replies alike. On a non-success reply the
                    // list is still empty, so the screen is cleared after the alert.
                    setSimpleAdapter(mDataArrayList);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // Runs on the main thread before the request, showing whichever indicator the
                // object argument selected.
                if (object instanceof SwipeRefreshLayout) swipeRefreshLayout.setRefreshing(true);
                else if (object instanceof ACProgressFlower) mAcProgressFlower.show();
            }
        }.execute();
    }


    private void setExpandAdapter(){
        mOtherPanelExpandableAdapter =new OtherPanelExpandableAdapter(getActivity());
        expandList.setAdapter(mOtherPanelExpandableAdapter);

    }

    /**
     * Each load creates a new adapter instead of updating the old one, and the list reference is
     * handed over as it is.
     */
    private void setSimpleAdapter(ArrayList<OtherData> mOtherDatas) {
        mAdapter = new PanelOtherAdapter(getActivity(),mOtherDatas);
        recyclerList.setAdapter(mAdapter);
    }


}
