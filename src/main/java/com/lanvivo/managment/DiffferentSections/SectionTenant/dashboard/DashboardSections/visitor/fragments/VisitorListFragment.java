/*
 * Shows the stored tenant's visitor list. Each time the fragment starts, or when the user pulls to
 * refresh, it checks the connection, posts the stored tenant and block ids to the server on a
 * background task, and parses the JSON reply on the main thread. Entries under "list" fill this
 * fragment's ListView through VisitorListAdapter, while entries under "list1" replace a static
 * list held in CommonObject. The start-up fetch uses the progress dialog and a refresh uses the
 * swipe spinner. Tapping the add label asks the hosting MyVisitorListActivity to show the
 * registration fragment.
 */
package com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.visitor.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cc.cloudist.acplibrary.ACProgressFlower;

import com.lanvivo.managment.CommonObject;
import com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.visitor.MyVisitorListActivity;
import com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.visitor.VisitorData;
import com.lanvivo.managment.adapters.VisitorListAdapter;
import com.james.Questmanagement.R;

import java.util.ArrayList;

import okhttp3.FormBody;

import org.json.JSONArray;
import org.json.JSONObject;

public class VisitorListFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * This is not the fragment's own root: it is looked up in the hosting activity and passed to
     * the CommonObject alerts and to the adapter.
     */
    public View mView;
    private Context context;
    private JSONArray mJsonArray;
    private String responseString;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Built once in onCreate and reused by every start-up fetch, which shows it in onPreExecute
     * and dismisses it once the reply is handled.
     */
    private ACProgressFlower mAcProgressFlower;
    /**
     * Replaced with a new list on every reply, so it never keeps rows from an earlier fetch.
     */
    private ArrayList<VisitorData> mVisitorDatasVisitorDataArrayList;
    ListView listVisitor;
    VisitorListAdapter mVisitorListAdapter;
    TextView textAddVisitor;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        mAcProgressFlower = CommonObject.loadingDialog(getActivity(), getString(R.string.plz_wait_loading_text));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.visitorlist, container, false);
        // Reads from the activity's layout, so the activity must already hold mRelativeLayout when
        // this view is created.
        mView = getActivity().findViewById(R.id.mRelativeLayout);
        listVisitor = (ListView) rootView.findViewById(R.id.listVisitor);
        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(this);
        textAddVisitor = (TextView) rootView.findViewById(R.id.textAddVisitor);
        textAddVisitor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Fragment mfragment = new VisitorRegistrationFragment();
                // Depends on the activity's static instance being set, and leaves it to the
                // activity to decide how the new fragment replaces this one.
                MyVisitorListActivity.mMyVisitorListActivity.displayView(mfragment);
            }
        });

        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        TextView txt_center = (TextView) getActivity().findViewById(R.id.txt_center);
        txt_center.setText(getResources().getString(R.string.visitor));
        // Runs on every start, so coming back to this screen reloads the list behind the progress
        // dialog.
        fetctData();
    }

    @Override
    public void onRefresh() {
        // Called by SwipeRefreshLayout when the user pulls the list down.
        setSwipeRefresh();
    }

    private void fetctData() {
        // Without a connection no task starts, so the dialog is never shown and the list keeps
        // whatever adapter it already had.
        if (CommonObject.checkInternet(getActivity()))
            getVisitorList(getActivity(), mView, mAcProgressFlower);
        else
            CommonObject.displayAlert(getActivity(), mView,
                    CommonObject.getStringRes(context, R.string.internet_not_working),
                    Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
    }

    private void setSwipeRefresh() {
        if (CommonObject.checkInternet(getActivity())) {
            // Passing the layout as the third argument below is what makes the task stop the
            // spinner rather than the dialog.
            swipeRefreshLayout.setRefreshing(true);
            getVisitorList(getActivity(), mView, swipeRefreshLayout);
        } else {
            // Clears the spinner that the pull gesture started, since no task will run to clear
            // it.
            swipeRefreshLayout.setRefreshing(false);
            CommonObject.displayAlert(getActivity(), mView,
                    CommonObject.getStringRes(context, R.string.internet_not_working),
                    Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        }
    }

    @SuppressLint("StaticFieldLeak")
    public void getVisitorList(final Context ctx, final View mView, final Object object) {
        new AsyncTask<String, Void, String>() {
            @Override
            protected String doInBackground(String... params) {
                FormBody.Builder builder = new FormBody.Builder();
                // Sends tid and blockID from CommonObject's shared preferences as form fields, and
                // a missing key is sent as an empty string.
                builder.
                        add("tid", CommonObject.preferences.getString("tid", "")).
                        add("b_id", CommonObject.preferences.getString("blockID", "")).build();
                try {
                    // If the call throws, the field is cleared and null is returned.
                    responseString = CommonObject.hitServerApi(builder, "https://api.example/management/api/tenant/visitor_list1.php?");
                } catch (Exception e) {
                    responseString = null;
                    e.printStackTrace();
                }
                return responseString;
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                try {
                    // A null result from a failed call makes this block throw, so it ends in the
                    // catch branch with the generic error alert.
                    Log.i("getServerLogin>>>", result);
                    JSONObject obj = new JSONObject(result);
                    String message = obj.getString("message");
                    // Both lists are replaced before the message is checked. A reply whose message
                    // is not "success" therefore leaves the screen with an empty list and also
                    // clears the shared list.
                    mVisitorDatasVisitorDataArrayList = new ArrayList<VisitorData>();
                    CommonObject.visitorDataArrayList = new ArrayList<VisitorData>();
                    if (message != null && message.equals("success")) {
                        mJsonArray = obj.getJSONArray("list");
                        if (mJsonArray.length() != 0) {
                            for (int i = 0; i < mJsonArray.length(); i++) {
                                JSONObject mObject = mJsonArray.getJSONObject(i);
                                // getString throws if any of these fourteen keys is absent, which
                                // sends the whole reply to the catch branch before setAdapter, so
                                // the old adapter stays on screen.
                                mVisitorDatasVisitorDataArrayList.add(new VisitorData(mObject.getString("v_id"),
                                        mObject.getString("tid"),
                                        mObject.getString("block"),
                                        mObject.getString("b_id"),
                                        mObject.getString("name"),
                                        mObject.getString("id_number"),
                                        mObject.getString("car_plate"),
                                        mObject.getString("pax"),
                                        mObject.getString("date"),
                                        mObject.getString("time"),
                                        mObject.getString("qr"),
                                        mObject.getString("deleted"),
                                        mObject.getString("so_id"),
                                        mObject.getString("timing")));
                            }
                        }
                        // entries of "list1" go to the shared list in CommonObject
                        mJsonArray = obj.getJSONArray("list1");
                        // On "success" the reply must also contain "list1". If it does not, the
                        // rows already parsed from "list" are never shown, because the exception
                        // skips setAdapter.
                        if (mJsonArray.length() != 0) {
                            for (int i = 0; i < mJsonArray.length(); i++) {
                                JSONObject mObject = mJsonArray.getJSONObject(i);
                                CommonObject.visitorDataArrayList.add(new VisitorData(mObject.getString("v_id"),
                                        mObject.getString("tid"),
                                        mObject.getString("block"),
                                        mObject.getString("b_id"),
                                        mObject.getString("name"),
                                        mObject.getString("id_number"),
                                        mObject.getString("car_plate"),
                                        mObject.getString("pax"),
                                        mObject.getString("date"),
                                        mObject.getString("time"),
                                        mObject.getString("qr"),
                                        mObject.getString("deleted"),
                                        mObject.getString("so_id"),
                                        mObject.getString("timing")));
                            }
                        }
                    } else
                        CommonObject.displayAlert(ctx, mView, getString(R.string.alert_list_is_empty),
                                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                    // This runs for both success and non-success messages. With "success" the
                    // adapter then shows the parsed rows, and otherwise it shows an empty list
                    // under the alert.
                    if (object instanceof SwipeRefreshLayout)
                        swipeRefreshLayout.setRefreshing(false);
                    else if (object instanceof ACProgressFlower)
                        mAcProgressFlower.dismiss();
                    setAdapter(mVisitorDatasVisitorDataArrayList, ctx, mView);

                } catch (Exception e) {
                    e.printStackTrace();
                    // Mirrors the success path, so the indicator stops even when parsing or
                    // setAdapter fails.
                    if (object instanceof SwipeRefreshLayout)
                        swipeRefreshLayout.setRefreshing(false);
                    else if (object instanceof ACProgressFlower)
                        mAcProgressFlower.dismiss();
                    CommonObject.displayAlert(ctx, mView, CommonObject.getStringRes(ctx, R.string.error_occured),
                            Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                }
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // On a refresh this repeats the setRefreshing(true) done in setSwipeRefresh, and
                // on a start-up fetch it shows the dialog on the main thread before the request
                // begins.
                if (object instanceof SwipeRefreshLayout)
                    swipeRefreshLayout.setRefreshing(true);
                else if (object instanceof ACProgressFlower)
                    mAcProgressFlower.show();
            }
        }.execute();
    }

    private void setAdapter(ArrayList<VisitorData> mVisitorDataArrayList, Context ctx, View mView) {
        // A new adapter is built on each reply instead of updating the old one. It receives the
        // activity's static instance along with the alert anchor.
        mVisitorListAdapter = new VisitorListAdapter(ctx, mView, MyVisitorListActivity.mMyVisitorListActivity,
                mVisitorDataArrayList);
        listVisitor.setAdapter(mVisitorListAdapter);
    }
}
