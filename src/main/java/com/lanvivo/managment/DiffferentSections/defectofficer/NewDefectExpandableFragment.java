/*
 * Lists newly reported defects for the defect officer, seeded from the list the parent fragment
 * passes under the "new" argument key. On swipe-to-refresh, with a connection, loadAllData posts
 * the officer id and block id, reads the "pending" array from a successful reply, rebuilds
 * mNewDefectList and sets a fresh NewDefectOfficerAdapter. Without a connection only an alert is
 * shown and the current rows stay.
 */
package com.lanvivo.managment.DiffferentSections.defectofficer;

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

import com.lanvivo.managment.CommonObject;
import com.lanvivo.managment.SingltonApp;
import com.lanvivo.managment.adapters.NewDefectOfficerAdapter;
import com.lanvivo.managment.utility.MyItemDecoration;
import com.james.Questmanagement.R;

import java.util.ArrayList;

import okhttp3.FormBody;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewDefectExpandableFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    Context context;
    private RecyclerView.Adapter mAdapter;
    private LinearLayoutManager mLayoutManager;
    private RecyclerView recyclerDefectView;
    View mView;
    /**
     * Replaced as a whole on each successful refresh; the adapter gets whichever list was current
     * when it was created.
     */
    ArrayList<DefectDataModel> mNewDefectList;
    /**
     * Created in onCreate from the application context and kept for the life of the fragment.
     */
    CommonObject mCommonObject;
    private SwipeRefreshLayout swipeRefreshLayout;
    private TextView textHeading, txt_center;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.defectlist, container, false);
        txt_center = (TextView) getActivity().findViewById(R.id.txt_center);
        mNewDefectList = new ArrayList<>();
        // Replaces the empty list created above; if the "new" key is absent this is null, and that
        // null is passed to setAdpter.
        mNewDefectList = getArguments().getParcelableArrayList("new");
        textHeading = (TextView) rootView.findViewById(R.id.textHeading);

        // The heading lives in the host activity, so it is set again whenever this fragment's view
        // is rebuilt.
        txt_center.setText(getString(R.string.new_problem_reported));

        mView = getActivity().findViewById(R.id.mRelativeLayout);
        recyclerDefectView = (RecyclerView) rootView.findViewById(R.id.recyclerDefectView);
        recyclerDefectView.addItemDecoration(new MyItemDecoration(getResources().getDrawable(R.drawable.divider)));
        mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerDefectView.setLayoutManager(mLayoutManager);
        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);
        // This fragment handles its own refresh gesture through onRefresh.
        swipeRefreshLayout.setOnRefreshListener(this);
        setAdpter(mNewDefectList);
        return rootView;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before onCreateView and any refresh, so the alert in fetctData can look up its
        // string.
        context = getActivity().getApplicationContext();
        mCommonObject = new CommonObject(context);
    }

    @Override
    public void onRefresh() {
        fetctData();
    }

    private void fetctData() {
        if (CommonObject.checkInternet(getActivity())) {
            swipeRefreshLayout.setRefreshing(false);
            // "New" selects the "pending" array when the reply is parsed.
            loadAllData(getActivity(), mView, swipeRefreshLayout, "New");
        } else {
            swipeRefreshLayout.setRefreshing(false);
            CommonObject.displayAlert(getActivity(), mView, CommonObject.getStringRes(context, R.string.internet_not_working), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        }
    }


    @SuppressLint("StaticFieldLeak")
    public void loadAllData(final Context ctx, final View mView, final SwipeRefreshLayout mSwipeRefreshLayout, final String which) {
        new AsyncTask<String, Void, String>() {
            public String responseString;
            public JSONArray mJsonArray;

            @Override
            protected String doInBackground(String... params) {
                FormBody.Builder builder = new FormBody.Builder();
                // The returned instance is not used; the officer id on the next line comes from
                // the static getUserId_2.
                SingltonApp.getInstance();
                builder.add("do_id", String.valueOf(SingltonApp.getUserId_2()))
                        .add("b_id", CommonObject.preferences.getString("blockID", ""))
                        .build();
                try {
                    responseString = CommonObject.hitServerApi(builder, "https://defects.example/management/api/defect/list.php?");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Returns null when hitServerApi threw, because responseString is never assigned
                // in that case.
                return responseString;
            }

            @Override
            protected void onPostExecute(String string) {
                super.onPostExecute(string);

                try {
                    // A new list for each reply, so a refresh does not add duplicates of rows
                    // already shown.
                    mNewDefectList = new ArrayList<>();
                    Log.i("getServerLogin>>>", string);
                    JSONObject obj = new JSONObject(string);
                    String message = obj.getString("message");
                    // Only the exact text "success" counts; any other message goes to the else
                    // branch and shows the server's "alert" text.
                    if (message != null && message.equals("success")) {
                        if (which.equals("New")) {
                            mJsonArray = obj.getJSONArray("pending");
                        } else if (which.equals("wip")) {
                            mJsonArray = obj.getJSONArray("wip");
                        } else {
                            mJsonArray = obj.getJSONArray("fixed");
                        }
                        // With an empty array the loop is skipped and an empty list is still set,
                        // clearing the screen.
                        if (mJsonArray.length() != 0) {
                            for (int i = 0; i < mJsonArray.length(); i++) {
                                JSONObject mj0bj = mJsonArray.getJSONObject(i);
                                // Each pending entry must carry all twelve keys; one absent key
                                // throws and sends control to the catch, where the old adapter
                                // stays in place.
                                mNewDefectList.add(new DefectDataModel(mj0bj.getString("did"),
                                        mj0bj.getString("date"),
                                        mj0bj.getString("area"),
                                        mj0bj.getString("reason"),
                                        mj0bj.getString("remark"),
                                        mj0bj.getString("status"),
                                        mj0bj.getString("schedule_date"),
                                        mj0bj.getString("schedule_time"),
                                        mj0bj.getString("do_id"),
                                        mj0bj.getString("extra"),
                                        mj0bj.getString("block"),
                                        mj0bj.getString("images")));
                            }
                        }
                        // Swaps in a new adapter over the rebuilt list rather than updating the
                        // old one.
                        setAdpter(mNewDefectList);
                    } else {
                        CommonObject.displayAlert(ctx, mView, obj.getString("alert"), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                    }
                    // Cleared after both the success and the alert branches, since either ends the
                    // refresh.
                    if (mSwipeRefreshLayout != null) {
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (mSwipeRefreshLayout != null) {
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                    // Errors while parsing or reading keys end here with the generic
                    // failed_to_load message.
                    CommonObject.displayAlert(ctx, mView, CommonObject.getStringRes(ctx, R.string.failed_to_load), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                }
            }
        }.execute();
    }

    /**
     * Needs recyclerDefectView, so it works only once onCreateView has run; each call discards the
     * previous adapter.
     */
    private void setAdpter(ArrayList<DefectDataModel> newList) {
        mAdapter = new NewDefectOfficerAdapter(getActivity(), newList);
        recyclerDefectView.setAdapter(mAdapter);
    }
}
