/*
 * Fetches the plumber entries for the tenant id kept in shared preferences from a server and shows
 * them in a vertical RecyclerView that supports pull-to-refresh. Each onStart runs a fetch behind
 * a blocking progress dialog. A swipe runs the same fetch with only the swipe spinner. Both paths
 * go through houseCleanerList, which posts the tenant id on a background thread and, back on the
 * main thread, parses the JSON reply into PanelPlumberData rows and installs a new adapter. The
 * fields carry the views, the latest list and the dialog between these callbacks.
 */
package com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.MoreServices.panel.panelplumber;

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
import com.lanvivo.managment.adapters.PanelPlumberNewAppointAdapter;
import com.lanvivo.managment.utility.MyItemDecoration;
import com.james.Questmanagement.R;

import java.util.ArrayList;

import okhttp3.FormBody;

import org.json.JSONArray;
import org.json.JSONObject;

public class PlumberNewAppointmentListFragment extends Fragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
    private View mView;
    private RecyclerView recyclerList;
    /**
     * Replaced by a fresh list on every reply, so each fetch rebuilds the whole list rather than
     * appending to it.
     */
    private ArrayList<PanelPlumberData> mDataArrayList = new ArrayList<>();
    /**
     * Built once in onCreate and reused by every onStart fetch.
     */
    private ACProgressFlower mAcProgressFlower;
    private LinearLayoutManager mLayoutManager;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Holds the latest raw reply, or null when the request threw.
     */
    private String responseString;
    private JSONArray mJsonArray;
    private RecyclerView.Adapter mAdapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDataArrayList = new ArrayList<>();
        // The dialog is made here, before any view exists, because onStart hands it to
        // houseCleanerList on every start.
        mAcProgressFlower = CommonObject.loadingDialog(getActivity(), getString(R.string.plz_wait_loading_text));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.recyclerlist, container, false);
        // The title and the alert anchor come from the host activity's layout, not from the
        // inflated one, so the activity must contain txt_center and mRelativeLayout.
        TextView mTextview = (TextView) getActivity().findViewById(R.id.txt_center);
        mTextview.setText(getResources().getString(R.string.plumber));
        mView = getActivity().findViewById(R.id.mRelativeLayout);
        recyclerList = (RecyclerView) rootView.findViewById(R.id.recyclerViewList);
        mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerList.addItemDecoration(new MyItemDecoration(getResources().getDrawable(R.drawable.divider)));
        recyclerList.setLayoutManager(mLayoutManager);
        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);
        // Pull gestures reach this fragment through onRefresh.
        swipeRefreshLayout.setOnRefreshListener(this);
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so coming back to the fragment reloads the list behind the progress
        // dialog.
        fetctData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    @Override
    public void onRefresh() {
        setSwipeRefresh();
    }

    private void fetctData() {
        // With no connection nothing is requested and only a bottom-centred alert is shown.
        if (CommonObject.checkInternet(getActivity()))
            houseCleanerList(getActivity(), mAcProgressFlower);
        else CommonObject.displayAlert(getActivity(), mView, getString(R.string.internet_not_working), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);

    }

    private void setSwipeRefresh() {
        if (CommonObject.checkInternet(getActivity())) {
            swipeRefreshLayout.setRefreshing(true);
            houseCleanerList(getActivity(), swipeRefreshLayout);
        } else {
            // Turned off at once because the gesture already showed the spinner and no request
            // will clear it.
            swipeRefreshLayout.setRefreshing(false);
            CommonObject.displayAlert(getActivity(), mView, getString(R.string.internet_not_working), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        }
    }

    // The object tells which loading indicator to show and hide: a SwipeRefreshLayout or an ACProgressFlower.
    @SuppressLint("StaticFieldLeak")
    public void houseCleanerList(final Context ctx, final Object object) {
        // Each call starts a new, independent task that keeps a reference to the fragment, which
        // is why the lint warning is suppressed.
        AsyncTask<String, Void, String> asynctask = new AsyncTask<String, Void, String>() {
            @Override
            protected String doInBackground(String... strings) {
                // The form has one field, tid, which is empty when the preference is missing. The
                // build() result is discarded, and hitServerApi receives the builder itself.
                FormBody.Builder builder = new FormBody.Builder();
                builder
                        .add("tid", CommonObject.preferences.
                                getString("tid", "")).build();
                try {
                    responseString = CommonObject.hitServerApi(builder, "https://api.example/management/api/tenant/plumbers_list.php");
                } catch (Exception e) {
                    // Any failure in the request leaves a null result for onPostExecute.
                    e.printStackTrace();
                    responseString = null;
                }
                return responseString;
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                try {
                    mDataArrayList = new ArrayList<>();
                    Log.i("getServerLogin>>>", s);
                    // The reply is expected to be an object with a message and, on success, a list
                    // array whose items have pb_id, username, email, duration and remark. A null
                    // or malformed reply throws before setAdapter and is caught below, so the
                    // previous adapter stays on screen.
                    JSONObject obj = new JSONObject(s);
                    String message = obj.getString("message");
                    // Any other message shows the empty-list alert and still installs an adapter
                    // with the empty list.
                    if (message != null && message.equals("success")) {
                        mJsonArray = obj.getJSONArray("list");
                        // An empty array under success adds nothing and shows no alert, so the
                        // list simply clears.
                        if (mJsonArray.length() != 0) {
                            for (int i = 0; i < mJsonArray.length(); i++) {
                                JSONObject mj0bj = mJsonArray.getJSONObject(i);
                                mDataArrayList.add(new PanelPlumberData(mj0bj.getString("pb_id"), mj0bj.getString("username"), mj0bj.getString("email"),
                                        mj0bj.getString("duration"), mj0bj.getString("remark")));
                            }
                        }
                    } else
                        CommonObject.displayAlert(ctx, mView, getString(R.string.alert_list_is_empty), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);

                    // For example, a reply with two list items yields an adapter with two rows,
                    // and the old adapter is replaced rather than updated.
                    setAdapter(mDataArrayList);

                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // The finally block runs after both success and parse failure, so the
                    // indicator is hidden either way. It checks only the type of object and then
                    // acts on the fragment's own fields, so any other object shows and hides
                    // nothing.
                    if (object instanceof SwipeRefreshLayout)
                        swipeRefreshLayout.setRefreshing(false);
                    else if (object instanceof ACProgressFlower)
                        mAcProgressFlower.dismiss();
                }
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();

                if (object instanceof SwipeRefreshLayout)
                    swipeRefreshLayout.setRefreshing(true);
                else if (object instanceof ACProgressFlower)
                    mAcProgressFlower.show();


            }
        };
        // No arguments are passed, because doInBackground reads everything it needs itself.
        asynctask.execute();

    }

    private void setAdapter(ArrayList<PanelPlumberData> mDataArrayList) {
        // Built from the list passed in, which is the one just parsed.
        mAdapter = new PanelPlumberNewAppointAdapter(getActivity(), mDataArrayList);
        recyclerList.setAdapter(mAdapter);
    }


}
