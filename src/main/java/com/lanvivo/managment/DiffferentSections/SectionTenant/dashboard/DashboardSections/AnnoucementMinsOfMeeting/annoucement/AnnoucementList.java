/*
 * Shows the tenant's announcements in a RecyclerView, loading them from the server each time the
 * fragment starts and again on pull-to-refresh. Both paths check connectivity and then call
 * announcementList, passing either the loading dialog or the SwipeRefreshLayout as the indicator
 * object. The background task posts the tenant id and block id from shared preferences. The JSON
 * reply is parsed on the main thread into AnnouncementData items, and a fresh AnnoucementAdapter
 * is installed. The host must be AnnoucementContainerActivity, since onCreate casts to it and
 * onResume asks it to show the tabs again.
 */
package com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.AnnoucementMinsOfMeeting.annoucement;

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
import com.lanvivo.managment.utility.MyItemDecoration;
import com.james.Questmanagement.R;

import java.util.ArrayList;

import okhttp3.FormBody;

import org.json.JSONArray;
import org.json.JSONObject;

public class AnnoucementList extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    private Context context;
    private View mView;
    private CommonObject mCommonObject;
    private AnnoucementContainerActivity mAnnoucementContainerActivity;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerDefectView;
    private RecyclerView.Adapter mAdapter;
    private LinearLayoutManager mLayoutManager;
    private ACProgressFlower mAcProgressFlower;
    private String responseString;
    private JSONArray mJsonArray;

    ArrayList<AnnouncementData> mAnnounceDatas;

    TextView textHeading;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The cast throws ClassCastException if this fragment is attached to any other activity.
        mAnnoucementContainerActivity = (AnnoucementContainerActivity) getActivity();
        context = getActivity().getApplicationContext();
        // The dialog is built once for each fragment instance and is shown and dismissed by every
        // load that passes it in.
        mAcProgressFlower = CommonObject.loadingDialog(getActivity(), getResources().getString(R.string.plz_wait_loading_text));

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.defectlist, container, false);

        mCommonObject = new CommonObject(mAnnoucementContainerActivity);

        // The toolbar layout belongs to the activity, so it is looked up there, and alerts are
        // anchored to it.
        mView = getActivity().findViewById(R.id.mRelativeLayout);

        CommonObject.setToolbarValues(getActivity().findViewById(R.id.mRelativeLayout), getString(R.string.minute).replace("\n", " "));

        recyclerDefectView = (RecyclerView) rootView.findViewById(R.id.recyclerDefectView);
        recyclerDefectView.addItemDecoration(new MyItemDecoration(getResources().getDrawable(R.drawable.divider)));
        mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);

        recyclerDefectView.setLayoutManager(mLayoutManager);
        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(AnnoucementList.this);

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Returning from a detail screen, which hid the tabs, brings the radio group back.
        mAnnoucementContainerActivity.showView();
    }

    @Override
    public void onRefresh() {
        setSwipeRefresh();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so coming back from a detail screen reloads the list from the
        // server.
        fetchData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();


    }

    private void fetchData() {
        if (CommonObject.checkInternet(getActivity())) {

            announcementList(getActivity(), mAcProgressFlower);

        } else {
            // Without a connection nothing is requested and only an alert is shown.
            CommonObject.displayAlert(getActivity(), mView, CommonObject.getStringRes(mAnnoucementContainerActivity, R.string.internet_not_working), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        }
    }

    private void setSwipeRefresh() {
        if (CommonObject.checkInternet(getActivity())) {

            // The swipe gesture already shows the spinner; setting it here and again in
            // onPreExecute keeps it on for the whole request.
            swipeRefreshLayout.setRefreshing(true);
            announcementList(getActivity(),swipeRefreshLayout);
        } else {
            swipeRefreshLayout.setRefreshing(false);
            CommonObject.displayAlert(getActivity(), mView, CommonObject.getStringRes(mAnnoucementContainerActivity, R.string.internet_not_working), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        }
    }

    @SuppressLint("StaticFieldLeak")
    public void announcementList(final Context ctx, final Object object) {

        new AsyncTask<String, Void, String>() {
            @Override
            protected String doInBackground(String... params) {

                FormBody.Builder builder = new FormBody.Builder();
                // A missing preference is sent as an empty string rather than left out. The result
                // of build is discarded, and hitServerApi receives the builder.
                builder.add("tid", CommonObject.preferences.getString("tid", ""))
                        .add("b_id", CommonObject.preferences.getString("blockID", ""))
                        .build();

                try {
                    // If the call throws, responseString is cleared and null is passed on.
                    responseString = CommonObject.hitServerApi(builder, "https://backend.example/management/api/tenant/announcements.php");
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
                    // A new list is built for every reply, so a refresh replaces the rows rather
                    // than appending to them.
                    mAnnounceDatas = new ArrayList<>();
                    // A null result throws here or in the parse below and ends in the catch
                    // branch, which hides the indicator and shows the error alert.
                    Log.i("getServerLogin>>>", result);
                    JSONObject obj = new JSONObject(result);
                    String message = obj.getString("message");

                    // Any message other than "success" shows the empty-list alert. It still falls
                    // through to hide the indicator and install an adapter over the empty list.
                    if ((message != null) && message.equals("success")) {

                        mJsonArray = obj.getJSONArray("list");
                        // An empty list array leaves the rows empty without any alert.
                        if(mJsonArray.length() != 0) {
                            for (int i = 0; i < mJsonArray.length(); i++) {

                                JSONObject mj0bj = mJsonArray.getJSONObject(i);

                                // Each item needs all five keys. A missing key throws, which skips
                                // the rest of this block; the catch still hides the indicator.
                                mAnnounceDatas.add(new AnnouncementData(mj0bj.getString("sr"), mj0bj.getString("heading"), mj0bj.getString("detail"), mj0bj.getString("updated"), mj0bj.getString("file")));
                            }

                        }
                    } else {
                        CommonObject.displayAlert(ctx, mView, getString(R.string.alert_list_is_empty), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);

                    }

                    // Uses the same type test as onPreExecute, so whichever indicator was shown
                    // there is hidden here.
                    if (object instanceof SwipeRefreshLayout) {
                        swipeRefreshLayout.setRefreshing(false);
                    } else if (object instanceof ACProgressFlower) {

                        mAcProgressFlower.dismiss();
                    }


                    // A new adapter replaces the old one after every reply that parses, which
                    // rebinds all rows.
                    setAdapter(mAnnounceDatas);

                } catch (Exception e) {
                    e.printStackTrace();
                    if (object instanceof SwipeRefreshLayout) {
                        swipeRefreshLayout.setRefreshing(false);
                    } else if (object instanceof ACProgressFlower) {

                        mAcProgressFlower.dismiss();
                    }
                    CommonObject.displayAlert(ctx, mView, ctx.getString(R.string.error_occured_due_to), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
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

    private void setAdapter(ArrayList<AnnouncementData> mAnnounceDatas) {
        // The activity is passed as the adapter's context, which the adapter uses to look up text
        // colours.
        mAdapter = new AnnoucementAdapter(getActivity(), mAnnounceDatas);
        recyclerDefectView.setAdapter(mAdapter);
    }
}
