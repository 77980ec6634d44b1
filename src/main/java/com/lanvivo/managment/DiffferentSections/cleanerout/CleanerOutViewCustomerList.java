/*
 * Shows the cleaner's customer list in a RecyclerView. The first load starts in onCreate with the
 * progress dialog as its indicator, and a swipe reloads with the refresh spinner instead. Both
 * paths post the cleaner id from the CleanerDataModel singleton to the list endpoint. Each reply
 * is parsed into a fresh mCleanerDataArrayList and shown through a new adapter, while onStart also
 * sets an adapter from whatever the list holds at that moment.
 */
package com.lanvivo.managment.DiffferentSections.cleanerout;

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
import com.lanvivo.managment.adapters.CleanerOutCustomerListAdapter;
import com.lanvivo.managment.utility.MyItemDecoration;
import com.james.Questmanagement.R;

import java.util.ArrayList;

import okhttp3.FormBody;

import org.json.JSONArray;
import org.json.JSONObject;

public class CleanerOutViewCustomerList extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    private TextView textHeading;
    private RecyclerView recyclerList;
    private JSONArray mJsonArray;
    public View mView;
    private Context context;
    private RecyclerView.Adapter mAdapter;
    private LinearLayoutManager mLayoutManager;
    /**
     * Replaced with a new list on every reply, so only the last reply decides what is shown.
     */
    private ArrayList<CleanerDataModel> mCleanerDataArrayList;
    private SwipeRefreshLayout swipeRefreshLayout;
    private ACProgressFlower mAcProgressFlower;
    private String responseString;

    private CommonObject mCommonObject;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity().getApplicationContext();
        mCommonObject = new CommonObject(context);
        mCleanerDataArrayList = new ArrayList<>();
        mAcProgressFlower = CommonObject.loadingDialog(getActivity(), getResources().getString(R.string.plz_wait_loading_text));
        // Runs before onCreateView, so this first load uses the dialog rather than the swipe
        // spinner.
        fetchData();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.recyclerlist, container, false);
        TextView mTextview = (TextView) getActivity().findViewById(R.id.txt_center);
        mTextview.setText(getString(R.string.customer_list));
        mView = getActivity().findViewById(R.id.mRelativeLayout);
        recyclerList = (RecyclerView) rootView.findViewById(R.id.recyclerViewList);
        mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerList.setLayoutManager(mLayoutManager);
        recyclerList.addItemDecoration(new MyItemDecoration(getResources().getDrawable(R.drawable.divider)));
        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(CleanerOutViewCustomerList.this);

        return rootView;
    }

    @Override
    public void onRefresh() {
        setSwipeRefresh();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Sets an adapter on every start, from whatever the list holds then; that is empty until a
        // reply has been parsed.
        setAdapter(mCleanerDataArrayList);
    }

    private void fetchData() {
        if (CommonObject.checkInternet(getActivity())) {
            loadSecurityData(getActivity(), mAcProgressFlower);
        } else {
            CommonObject.displayAlert(getActivity(), mView, CommonObject.getStringRes(context, R.string.internet_not_working), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        }
    }

    /**
     * Swipe path. Without a connection the spinner is stopped at once, and the alert is shown
     * instead of a request.
     */
    private void setSwipeRefresh() {
        if (CommonObject.checkInternet(getActivity())) {
            swipeRefreshLayout.setRefreshing(true);
            loadSecurityData(getActivity(), swipeRefreshLayout);
        } else {
            swipeRefreshLayout.setRefreshing(false);
            CommonObject.displayAlert(getActivity(), mView, CommonObject.getStringRes(context, R.string.internet_not_working), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        }
    }

    /**
     * The object argument only selects the indicator by its runtime type. A SwipeRefreshLayout
     * toggles the swipeRefreshLayout field and an ACProgressFlower toggles the mAcProgressFlower
     * field; the passed instance itself is never used, and any other type shows no indicator.
     */
    @SuppressLint("StaticFieldLeak")
    public void loadSecurityData(final Context ctx, final Object object) {
        new AsyncTask<String, Void, String>() {
            @Override
            protected String doInBackground(String... strings) {
                FormBody.Builder builder = new FormBody.Builder();
                builder.add("hc_id", CleanerDataModel.getInstance().getHouseCleanerID()).build();
                try {
                    // The reply text from CommonObject.hitServerApi is kept in the responseString
                    // field and returned to onPostExecute.
                    responseString = CommonObject.hitServerApi(builder, "https://server.example/management/api/cleaner/list.php?");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return responseString;
            }

            @Override
            protected void onPostExecute(String serverresponse) {
                super.onPostExecute(serverresponse);
                try {
                    mCleanerDataArrayList = new ArrayList<>();
                    Log.i("getServerLogin>>>", serverresponse);
                    // A null or malformed reply throws here and falls to the catch. The catch
                    // stops the indicator and shows the internet alert, but leaves the adapter
                    // unchanged.
                    JSONObject obj = new JSONObject(serverresponse);
                    String message = obj.getString("message");
                    if (message != null && message.equals("success")) {
                        mJsonArray = obj.getJSONArray("list");
                        if (mJsonArray.length() != 0) {
                            for (int i = 0; i < mJsonArray.length(); i++) {
                                JSONObject jsonObject = mJsonArray.getJSONObject(i);
                                // Each list item must carry all twelve keys. A missing key makes
                                // getString throw, and the whole reply then takes the failure
                                // path.
                                mCleanerDataArrayList.add(new CleanerDataModel(
                                        jsonObject.getString("sr"),
                                        jsonObject.getString("hc_id"),
                                        jsonObject.getString("b_id"),
                                        jsonObject.getString("block"),
                                        jsonObject.getString("owner_contact"),
                                        jsonObject.getString("date"),
                                        jsonObject.getString("slot"),
                                        jsonObject.getString("payment"),
                                        jsonObject.getString("remark"),
                                        jsonObject.getString("remark_pb"),
                                        jsonObject.getString("updated"),
                                        jsonObject.getString("status")
                                ));
                            }
                        }
                    } else {
                        // A reply other than success still reaches setAdapter below with the new
                        // empty list, so the screen is cleared and the server's alert is shown.
                        CommonObject.displayAlert(ctx, mView, obj.getString("alert"), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                    }
                    if (object instanceof SwipeRefreshLayout) {
                        swipeRefreshLayout.setRefreshing(false);
                    } else if (object instanceof ACProgressFlower) {
                        mAcProgressFlower.dismiss();
                    }
                    setAdapter(mCleanerDataArrayList);
                } catch (Exception e) {
                    e.printStackTrace();
                    if (object instanceof SwipeRefreshLayout) {
                        swipeRefreshLayout.setRefreshing(false);
                    } else if (object instanceof ACProgressFlower) {
                        mAcProgressFlower.dismiss();
                    }
                    CommonObject.displayAlert(ctx, mView, CommonObject.getStringRes(context, R.string.internet_not_working), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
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

    /**
     * Builds a new adapter on every call rather than updating the old one. It needs recyclerList,
     * which is assigned in onCreateView.
     */
    public void setAdapter(ArrayList<CleanerDataModel> mCleanerDatas) {
        mAdapter = new CleanerOutCustomerListAdapter(getActivity(), mCleanerDatas);
        recyclerList.setAdapter(mAdapter);
    }
}
