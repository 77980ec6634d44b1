/*
 * Lists the defects in the fixed state, starting from the list the parent fragment passes under
 * the "fixed" argument key. A swipe-to-refresh checks connectivity, shows the spinner and runs
 * loadAllData, which posts the officer id and block id, picks one of three arrays from the reply,
 * rebuilds the list and installs a new adapter. The spinner is cleared when the reply has been
 * handled, whether or not it succeeded.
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
import com.lanvivo.managment.adapters.FixedExpendableAdapter;
import com.lanvivo.managment.utility.MyItemDecoration;
import com.james.Questmanagement.R;

import java.util.ArrayList;

import okhttp3.FormBody;

import org.json.JSONArray;
import org.json.JSONObject;

public class FixedExpandableFragmentList extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    Context context;
    private RecyclerView.Adapter mAdapter;
    private LinearLayoutManager mLayoutManager;
    private RecyclerView recyclerDefectView;
    View mView;
    /**
     * Replaced by a new list on each refresh rather than changed in place.
     */
    ArrayList<DefectDataModel> mFixedList;
    private SwipeRefreshLayout swipeRefreshLayout;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.defectlist, container, false);

        TextView txt_center = (TextView) getActivity().findViewById(R.id.txt_center);
        txt_center.setText(getString(R.string.fixedText));

        mView = getActivity().findViewById(R.id.mRelativeLayout);
        // Overwritten at once by the argument list; if the "fixed" key is absent,
        // getParcelableArrayList returns null and that null reaches the adapter.
        mFixedList = new ArrayList<>();

        //here getting data from argument from parent fragment
        mFixedList = getArguments().getParcelableArrayList("fixed");

        recyclerDefectView = (RecyclerView) rootView.findViewById(R.id.recyclerDefectView);
        // Added while the view is being created, and each new view has its own RecyclerView, so a
        // decoration is never stacked on the same view twice.
        recyclerDefectView.addItemDecoration(new MyItemDecoration(getResources().getDrawable(R.drawable.divider)));
        mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerDefectView.setLayoutManager(mLayoutManager);

        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(this);

        setAdpter(mFixedList);
        return rootView;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs before onCreateView and before any refresh, so fetctData can use context
        // for its alert text.
        context = getActivity().getApplicationContext();
    }

    @Override
    public void onRefresh() {
        fetctData();
    }

    private void fetctData() {
        if (CommonObject.checkInternet(getActivity())) {
            // The spinner stays on until onPostExecute turns it off.
            swipeRefreshLayout.setRefreshing(true);
            // "fixed" matches neither "New" nor "wip", so the else branch in onPostExecute reads
            // the "fixed" array.
            loadAllData(getActivity(), mView, swipeRefreshLayout, "fixed");
        } else {
            swipeRefreshLayout.setRefreshing(false);
            CommonObject.displayAlert(getActivity(), mView, CommonObject.getStringRes(context, R.string.internet_not_working), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        }
    }


    @SuppressLint("StaticFieldLeak")
    public void loadAllData(final Context ctx, final View mView, final SwipeRefreshLayout
            mSwipeRefreshLayout, final String which) {
        new AsyncTask<String, Void, String>() {
            // Stays null when the request throws, since nothing assigns it in the catch.
            String responseString;
            JSONArray mJsonArray;

            @Override
            protected String doInBackground(String... params) {
                FormBody.Builder builder = new FormBody.Builder();
                builder.add("do_id", String.valueOf(SingltonApp.getUserId_2()))
                        .add("b_id", CommonObject.preferences.getString("blockID", ""))
                        .build();
                try {
                    responseString = CommonObject.hitServerApi(builder, "https://defects.example/management/api/defect/list.php?");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return responseString;
            }

            @Override
            protected void onPostExecute(String string) {
                super.onPostExecute(string);

                try {
                    // Reset before parsing so that a refresh replaces the shown rows instead of
                    // appending to them.
                    mFixedList = new ArrayList<>();
                    Log.i("getServerLogin>>>", string);
                    JSONObject obj = new JSONObject(string);
                    String message = obj.getString("message");
                    if (message != null && message.equals("success")) {
                        if (which.equals("New")) {
                            mJsonArray = obj.getJSONArray("pending");
                        } else if (which.equals("wip")) {
                            mJsonArray = obj.getJSONArray("wip");
                        } else {
                            mJsonArray = obj.getJSONArray("fixed");
                        }
                        // An empty array leaves an empty list, which is still installed below, so
                        // the screen shows no rows.
                        if (mJsonArray.length() != 0) {
                            for (int i = 0; i < mJsonArray.length(); i++) {
                                JSONObject mj0bj = mJsonArray.getJSONObject(i);
                                // Every one of these twelve keys must be present in each entry;
                                // one missing key throws, and the catch then shows failed_to_load
                                // while the adapter keeps the previous rows.
                                mFixedList.add(new DefectDataModel(mj0bj.getString("did"), mj0bj.getString("date"), mj0bj.getString("area"),
                                        mj0bj.getString("reason"), mj0bj.getString("remark"),
                                        mj0bj.getString("status"), mj0bj.getString("schedule_date"),
                                        mj0bj.getString("schedule_time"), mj0bj.getString("do_id"),
                                        mj0bj.getString("extra"), mj0bj.getString("block"), mj0bj.getString("images")));
                            }
                        }
                        // A new adapter is created and set each time instead of notifying the
                        // existing one.
                        setAdpter(mFixedList);
                    } else {
                        // On a non-success message the adapter is left untouched, so the earlier
                        // rows stay visible.
                        CommonObject.displayAlert(ctx, mView, obj.getString("alert"), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                    }
                    // Null-checked so callers may pass no refresh layout.
                    if (mSwipeRefreshLayout != null) {
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                } catch (Exception e) {
                    // Parsing failures land here; the spinner is still cleared and a generic
                    // failure alert is shown.
                    e.printStackTrace();
                    if (mSwipeRefreshLayout != null) {
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                    CommonObject.displayAlert(ctx, mView, CommonObject.getStringRes(ctx, R.string.failed_to_load), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                }
            }
        }.execute();
    }

    /**
     * Builds a FixedExpendableAdapter over the given list and attaches it; recyclerDefectView must
     * already exist, so this is only called from onCreateView onward.
     */
    private void setAdpter(ArrayList<DefectDataModel> newList) {
        mAdapter = new FixedExpendableAdapter(getActivity(), newList);
        recyclerDefectView.setAdapter(mAdapter);
    }

}
