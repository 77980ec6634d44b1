/*
 * Loads the minutes-of-meeting list for the tenant and block IDs kept in shared preferences. It
 * posts them to the server, parses the JSON reply into MinutesData items and shows them in a
 * RecyclerView through MinutesMettingAdapter. A load runs on every onStart with a flower progress
 * dialog, and again on pull-to-refresh with the swipe spinner. minutesList's second argument
 * decides which of these two indicators is shown and hidden. onResume calls showView on the host
 * activity, which reverses the hideView done by MeetingDetailFragment.
 */
package com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.AnnoucementMinsOfMeeting.minutesofmeeting;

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
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.cloudist.acplibrary.ACProgressFlower;

import com.lanvivo.managment.CommonObject;
import com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.AnnoucementMinsOfMeeting.annoucement.AnnoucementContainerActivity;
import com.lanvivo.managment.utility.MyItemDecoration;
import com.james.Questmanagement.R;

import java.util.ArrayList;

import okhttp3.FormBody;

import org.json.JSONArray;
import org.json.JSONObject;

public class MinuteFragmentList extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    TextView textHeading;
    LinearLayout linearRemark;
    private RecyclerView recyclerDefectView;
    private RecyclerView.Adapter mAdapter;
    private LinearLayoutManager mLayoutManager;
    private View mView;
    private CommonObject mCommonObject;
    private AnnoucementContainerActivity mAnnoucementContainerActivity;
    private Context context;
    private JSONArray mJsonArray;
    ArrayList<MinutesData> mMinutesDatas;
    private String responseString;
    private ACProgressFlower mAcProgressFlower;
    private SwipeRefreshLayout swipeRefreshLayout;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires the host to be an AnnoucementContainerActivity; any other host throws
        // ClassCastException at this cast.
        mAnnoucementContainerActivity = (AnnoucementContainerActivity) getActivity();
        context = getActivity().getApplicationContext();
        // The dialog is created once per fragment and reused by every onStart load.
        mAcProgressFlower = CommonObject.loadingDialog(getActivity(), context.getResources().getString(R.string
                .plz_wait_loading_text));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.defectlist, container, false);
        // mView is the host's root layout and serves as the anchor for every alert shown here.
        mView = getActivity().findViewById(R.id.mRelativeLayout);
        recyclerDefectView = (RecyclerView) rootView.findViewById(R.id.recyclerDefectView);
        // Any line break in the string resource becomes a space so the toolbar title fits on one
        // line.
        CommonObject.setToolbarValues(getActivity().findViewById(R.id.mRelativeLayout), getString(R.string.minute)
                .replace("\n", " "));
        context = getActivity().getApplicationContext();
        mCommonObject = new CommonObject(context);

        recyclerDefectView.addItemDecoration(new MyItemDecoration(getResources().getDrawable(R
                .drawable.divider)));
        mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerDefectView.setLayoutManager(mLayoutManager);
        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(this);
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Fetching in onStart reloads the list each time the fragment returns to the foreground,
        // including after popping back from the detail screen.
        fetctData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restores host views that MeetingDetailFragment hides when its view is created.
        mAnnoucementContainerActivity.showView();
    }

    @Override
    public void onRefresh() {
        setSwipeRefresh();
    }

    private void fetctData() {
        if (CommonObject.checkInternet(getActivity())) {
            minutesList(getActivity(), mAcProgressFlower);
        } else {
            CommonObject.displayAlert(getActivity(), mView, CommonObject.getStringRes(context, R.string
                    .internet_not_working), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        }
    }

    private void setSwipeRefresh() {
        if (CommonObject.checkInternet(getActivity())) {
            // The spinner is turned on here and again in onPreExecute.
            swipeRefreshLayout.setRefreshing(true);
            minutesList(getActivity(), swipeRefreshLayout);
        } else {
            // The refresh gesture already started the spinner, so it must be stopped when the
            // device is offline.
            swipeRefreshLayout.setRefreshing(false);
            CommonObject.displayAlert(getActivity(), mView, CommonObject.getStringRes(context, R.string
                    .internet_not_working), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        }
    }

    @SuppressLint("StaticFieldLeak")
    public void minutesList(final Context ctx, final Object object) {
        new AsyncTask<String, Void, String>() {
            @Override
            protected String doInBackground(String... strings) {
                FormBody.Builder builder = new FormBody.Builder();
                // Missing preference keys are sent as empty strings rather than failing.
                builder.add("tid", CommonObject.preferences.getString("tid", ""))
                        .add("b_id", CommonObject.preferences.getString("blockID", "")).build();
                try {
                    responseString = CommonObject.hitServerApi(builder,
                            "https://management-portal.example/management/api/tenant/minutes_of_meeting.php");
                } catch (Exception e) {
                    e.printStackTrace();
                    // A null response is passed on to onPostExecute, where parsing it throws and
                    // the error path handles it.
                    responseString = null;
                }
                return responseString;
            }

            @Override
            protected void onPostExecute(String string) {
                super.onPostExecute(string);
                try {
                    // A fresh list per response, so a reload replaces the old entries instead of
                    // appending to them.
                    mMinutesDatas = new ArrayList<>();

                    Log.i("getServerLogin>>>", string);
                    // A null or non-JSON response throws here and lands in the catch block, which
                    // shows the generic error alert.
                    JSONObject obj = new JSONObject(string);

                    String stroffers = obj.getString("message");
                    // Any message other than "success" shows the empty-list alert; the empty list
                    // is still passed to the adapter below.
                    if (stroffers != null && stroffers.equals("success")) {
                        mJsonArray = obj.getJSONArray("list");

                        if (mJsonArray.length() != 0) {
                            for (int i = 0; i < mJsonArray.length(); i++) {
                                JSONObject mj0bj = mJsonArray.getJSONObject(i);
                                // Each item must carry all five keys; one missing key throws
                                // JSONException, and the whole list is replaced by the error
                                // alert.
                                mMinutesDatas.add(new MinutesData(mj0bj.getString("sr"), mj0bj.getString("heading"),
                                        mj0bj.getString("detail"), mj0bj.getString("file"), mj0bj.getString
                                        ("updated")));

                            }
                        }

                    } else {
                        CommonObject.displayAlert(ctx, mView, getString(R.string.alert_list_is_empty),
                                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                    }

                    // The indicator is stopped before the adapter is set, on both the success and
                    // the not-success paths.
                    if (object instanceof SwipeRefreshLayout) {
                        swipeRefreshLayout.setRefreshing(false);
                    } else if (object instanceof ACProgressFlower)
                        mAcProgressFlower.dismiss();

                    setAdapter(mMinutesDatas);


                } catch (Exception e) {
                    e.printStackTrace();
                    // The error path stops the indicator too, so a failed load never leaves the
                    // spinner or dialog running.
                    if (object instanceof SwipeRefreshLayout) {
                        swipeRefreshLayout.setRefreshing(false);
                    } else if (object instanceof ACProgressFlower)
                        mAcProgressFlower.dismiss();
                    CommonObject.displayAlert(ctx, mView, ctx.getString(R.string.error_occured_due_to),
                            Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                }
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // Runs on the UI thread before the request, which is why the indicator is started
                // here and not in doInBackground.
                if (object instanceof SwipeRefreshLayout) {
                    swipeRefreshLayout.setRefreshing(true);
                } else if (object instanceof ACProgressFlower) mAcProgressFlower.show();
            }
        }.execute();
    }

    private void setAdapter(ArrayList<MinutesData> mMinutesDatas) {
        // A new adapter is built on every load; getActivity() is passed because the adapter casts
        // its context to AppCompatActivity.
        mAdapter = new MinutesMettingAdapter(getActivity(), mMinutesDatas);
        recyclerDefectView.setAdapter(mAdapter);
    }
}
