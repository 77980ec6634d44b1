/*
 * Lists the tenant's renovators in a vertical list with dividers and pull-to-refresh. On a fresh
 * start, onCreateView calls fetctData, which uses the loading dialog, while a swipe calls
 * setSwipeRefresh, which uses the refresh spinner. Both run loadRenoData, whose third argument
 * decides which indicator onPreExecute shows and onPostExecute hides. The result fills
 * mRennovationDatas from the server's "list" array. That list is saved in onSaveInstanceState and,
 * when it is present on recreation, shown again without a new request.
 */
package com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.MoreServices.panel.rennovation;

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
import com.lanvivo.managment.adapters.RennovatorAdapter;
import com.lanvivo.managment.utility.MyItemDecoration;
import com.james.Questmanagement.R;

import java.util.ArrayList;

import okhttp3.FormBody;

import org.json.JSONArray;
import org.json.JSONObject;

public class RennovationListFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    private View mView;
    private RecyclerView.Adapter mAdapter;
    private LinearLayoutManager mLayoutManager;
    private JSONArray mJsonArray;
    private CommonObject mCommonObject;
    private String responseString;
    /**
     * Null until the first response is parsed; saved under "list" so a recreated fragment can skip
     * the network call.
     */
    ArrayList<RennovationData> mRennovationDatas;
    private RecyclerView recyclerList;
    Context context;
    private ACProgressFlower mAcProgressFlower;
    private SwipeRefreshLayout swipeRefreshLayout;
    TextView textHeading;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity().getApplicationContext();
        mCommonObject = new CommonObject(context);
        // Needs the activity, not the application context, because it is shown as a dialog.
        mAcProgressFlower = CommonObject.loadingDialog(getActivity(), CommonObject.getStringRes(context, R.string.plz_wait_loading_text));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.recyclerlist, container, false);
        // txt_center is in the hosting activity's layout; this fragment sets the shared title to
        // the renovator heading.
        TextView mTextview = (TextView) getActivity().findViewById(R.id.txt_center);
        mTextview.setText(getString(R.string.renovator));
        // The activity's root layout, used only as the anchor view for displayAlert messages.
        mView = getActivity().findViewById(R.id.mRelativeLayout);
        recyclerList = (RecyclerView) rootView.findViewById(R.id.recyclerViewList);
        mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerList.addItemDecoration(new MyItemDecoration(getResources().getDrawable(R.drawable.divider)));
        recyclerList.setLayoutManager(mLayoutManager);

        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(this);
        // After a rotation the saved list is shown directly; if no load had finished before
        // saving, the stored value is null and the data is fetched again.
        if (savedInstanceState != null && savedInstanceState.getParcelableArrayList("list") != null) {
            mRennovationDatas = new ArrayList<>();
            mRennovationDatas = savedInstanceState.getParcelableArrayList("list");
            setAdapter(mRennovationDatas);
        } else {
            fetctData();
        }

        return rootView;
    }

    @Override
    public void onRefresh() {
        // A swipe goes through setSwipeRefresh so the spinner, not the dialog, tracks the request.
        setSwipeRefresh();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelableArrayList("list", mRennovationDatas);
    }

    private void fetctData() {
        if (CommonObject.checkInternet(getActivity())) {
            loadRenoData(getActivity(), mView, mAcProgressFlower);
        } else {
            CommonObject.displayAlert(getActivity(), mView, CommonObject.getStringRes(context, R.string.internet_not_working), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        }
    }

    private void setSwipeRefresh() {
        if (CommonObject.checkInternet(getActivity())) {
            // Refreshing is turned on here and again in onPreExecute, since the SwipeRefreshLayout
            // passed below selects that branch.
            swipeRefreshLayout.setRefreshing(true);
            loadRenoData(getActivity(), mView, swipeRefreshLayout);
        } else {
            // The swipe gesture has already started the spinner, so it must be stopped when no
            // request is made.
            swipeRefreshLayout.setRefreshing(false);
            CommonObject.displayAlert(getActivity(), mView, CommonObject.getStringRes(context, R.string.internet_not_working), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        }
    }

    @SuppressLint("StaticFieldLeak")
    public void loadRenoData(final Context ctx, final View mView, final Object object) {
        AsyncTask<String, Void, String> getServerValidationTask = new AsyncTask<String, Void, String>() {

            @Override
            protected String doInBackground(String... params) {
                FormBody.Builder builder = new FormBody.Builder();
                // Only the tenant id is posted, read from shared preferences with an empty-string
                // default.
                builder.add("tid", CommonObject.preferences.getString("tid", "")).build();
                try {
                    // An exception becomes a null result, which onPostExecute handles by hiding
                    // the indicator with no alert and no list change.
                    responseString = CommonObject.hitServerApi(builder, "https://renovation.example/management/api/tenant/renovators_list.php");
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
                    if (result == null) {
                        if (object instanceof SwipeRefreshLayout) {
                            swipeRefreshLayout.setRefreshing(false);
                        } else if (object instanceof ACProgressFlower) {
                            mAcProgressFlower.dismiss();
                        }
                    } else {
                        Log.i("getServerLogin>>>", result);
                        JSONObject obj = new JSONObject(result);
                        // A fresh list is built on each response, so a non-success message ends
                        // with an empty list, the "list is empty" alert, and an adapter that
                        // clears the RecyclerView.
                        mRennovationDatas = new ArrayList<>();
                        String message = obj.getString("message");

                        if (message != null && message.equals("success")) {
                            mJsonArray = obj.getJSONArray("list");
                            if (mJsonArray.length() != 0) {
                                for (int i = 0; i < mJsonArray.length(); i++) {
                                    JSONObject item1 = mJsonArray.getJSONObject(i);
                                    // An item such as
                                    // {"rv_id":"7","username":"A","email":"e","staff":"3","remark":"r"}
                                    // becomes RennovationData("7","A","e","3","r"); a missing key
                                    // throws and jumps to the catch.
                                    mRennovationDatas.add(new RennovationData(item1.getString("rv_id"), item1.getString("username"), item1.getString("email"), item1.getString("staff"), item1.getString("remark")));
                                }
                            }
                        } else {
                            CommonObject.displayAlert(ctx, mView, getString(R.string.alert_list_is_empty), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                        }
                        // Hidden before setAdapter so the indicator stops even if building the
                        // adapter is slow.
                        if (object instanceof SwipeRefreshLayout) {
                            swipeRefreshLayout.setRefreshing(false);
                        } else if (object instanceof ACProgressFlower) {
                            mAcProgressFlower.dismiss();
                        }
                        setAdapter(mRennovationDatas);
                    }

                } catch (Exception e) {
                    // Parse errors hide the indicator and show the same empty-list alert, but
                    // leave the current adapter in place.
                    e.printStackTrace();
                    if (object instanceof SwipeRefreshLayout) {
                        swipeRefreshLayout.setRefreshing(false);
                    } else if (object instanceof ACProgressFlower) {
                        mAcProgressFlower.dismiss();
                    }
                    CommonObject.displayAlert(ctx, mView, getString(R.string.alert_list_is_empty), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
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
        };
        getServerValidationTask.execute();
    }

    /**
     * Each call installs a new adapter over the given list, replacing the previous one instead of
     * updating it.
     */
    private void setAdapter(ArrayList<RennovationData> mRennovationDatas) {
        mAdapter = new RennovatorAdapter(getActivity(), mRennovationDatas);
        recyclerList.setAdapter(mAdapter);
    }
}
