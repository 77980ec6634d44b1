/*
 * Loads the account statements for the block ID kept in shared preferences and lists them in a
 * RecyclerView through StatementAdapter. A load runs each time the fragment starts and again on a
 * pull-to-refresh gesture. Both paths check connectivity first, then call getBillList, passing
 * either the progress dialog or the swipe layout as the indicator to close when the request ends.
 * The background step stores the raw reply in the responseString field. The UI-thread step parses
 * that JSON into StatementData items, replaces mBillingDatas and installs a new adapter.
 */
package com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.billing;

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

public class FragmentStatementAccount extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    private Context context;
    View mView;
    private CommonObject mCommonObject;
    
    ACProgressFlower mAcProgressFlower;
    
    private RecyclerView recyclerViewList;
    private LinearLayoutManager mLayoutManager;
    private SwipeRefreshLayout swipeRefreshLayout;
    private StatementAdapter mAdapter;
    ArrayList<StatementData> mBillingDatas;
    private JSONArray mJsonArray;
    private String responseString;
    TextView textViewBill;
    TextView textViewLatestBill;
    Double totalamount;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The dialog is built once per fragment creation, so every load started from onStart shows
        // and dismisses this same instance.
        mAcProgressFlower = CommonObject.loadingDialog(getActivity(), getResources().getString(R.string.plz_wait_loading_text));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.billhistory, container, false);
        // This title view belongs to the host activity's layout, not to rootView, so the title is
        // written into the activity's header.
        TextView txt_center = (TextView) getActivity().findViewById(R.id.txt_center);
        recyclerViewList = (RecyclerView) rootView.findViewById(R.id.recyclerViewList);
        textViewBill = (TextView) rootView.findViewById(R.id.textViewBill);
        textViewLatestBill = (TextView) rootView.findViewById(R.id.textViewLatestBill);

        // This application context is kept for CommonObject and for the string lookup in
        // getBillList's failure branch.
        context = getActivity().getApplicationContext( );
        mCommonObject = new CommonObject(context);
        txt_center.setText(getResources().getString(R.string.statement_of_account));
        // The activity's root layout is used as the anchor for every displayAlert call in this
        // fragment.
        mView = getActivity().findViewById(R.id.mRelativeLayout);
        recyclerViewList.addItemDecoration(new MyItemDecoration(getResources().getDrawable(R.drawable.divider)));
        mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerViewList.setLayoutManager(mLayoutManager);
        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(this);
        // The latest-bill label starts hidden, and nothing in this class shows it again.
        textViewLatestBill.setVisibility(View.GONE);
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs every time the fragment becomes visible, so returning to this screen
        // reloads the list.
        fetctData();
    }

    @Override
    public void onRefresh() {
        setSwipeRefresh();
    }

    /**
     * Automatic loads use the blocking progress dialog as their indicator, so getBillList shows
     * and later dismisses it.
     */
    private void fetctData() {
        if (CommonObject.checkInternet(getActivity())) {
            getBillList(getActivity(), mView, mAcProgressFlower);
        } else {
            CommonObject.displayAlert(getActivity(), mView, CommonObject.getStringRes(context, R.string.internet_not_working), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        }
    }

    /**
     * The swipe gesture has already shown the spinner, so when the device is offline the spinner
     * must be switched off here or it keeps spinning.
     */
    private void setSwipeRefresh() {
        if (CommonObject.checkInternet(getActivity())) {
            swipeRefreshLayout.setRefreshing(true);
            getBillList(getActivity(), mView, swipeRefreshLayout);
        } else {
            swipeRefreshLayout.setRefreshing(false);
            CommonObject.displayAlert(getActivity(), mView, CommonObject.getStringRes(context, R.string.internet_not_working), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        }
    }

    /**
     * The object argument is used only for its type, to pick which indicator to close; the fields
     * mAcProgressFlower and swipeRefreshLayout are the ones acted on. ctx and mView serve only the
     * alerts.
     */
    @SuppressLint("StaticFieldLeak")
    public void getBillList(final Context ctx, final View mView, final Object object) {
        new AsyncTask<String, Void, String>() {
            @Override
            protected String doInBackground(String... params) {
                FormBody.Builder builder = new FormBody.Builder();
                // If no blockID is stored, an empty string is sent. The result of build() is
                // discarded and the builder itself is passed on.
                builder.add("b_id", CommonObject.preferences.getString("blockID", "")).build();
                try {
                    // If the call throws, responseString keeps its earlier value, which is null on
                    // the first load, and that value is returned.
                    responseString = CommonObject.hitServerApi(builder, "https://portal.example/management/api/statement/list.php?");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return responseString;
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                try {
                    // A null or non-JSON result makes the parsing throw, which sends control to
                    // the catch block below.
                    Log.i("getServerLogin>>>", result);
                    JSONObject obj = new JSONObject(result);
                    String message = obj.getString("message");
                    // The list is recreated on every reply, so a refresh replaces the rows instead
                    // of adding to them. A non-success reply leaves it empty and clears the
                    // screen.
                    mBillingDatas = new ArrayList<>();
                    if (message != null && message.equals("success")) {
                        mJsonArray = obj.getJSONArray("list");
                        // An empty array leaves the list empty, and the adapter then shows zero
                        // rows.
                        if (mJsonArray.length() != 0) {
                            for (int i = 0; i < mJsonArray.length(); i++) {
                                JSONObject itemObj = mJsonArray.getJSONObject(i);
                                // getString throws if any of these five keys is missing. The whole
                                // parse then ends in the catch block, and the adapter already on
                                // screen stays in place.
                                mBillingDatas.add(new StatementData(
                                        itemObj.getString("s_id"),
                                        itemObj.getString("name"),
                                        itemObj.getString("pdf"),
                                        itemObj.getString("b_id"),
                                        itemObj.getString("date")));
                            }
                        }
                    } else {
                        // For a non-success reply, the alert text comes from the server's alert
                        // field.
                        CommonObject.displayAlert(ctx, mView, obj.getString("alert"), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                    }
                    // The indicator is closed before the adapter is set, so the rows appear with
                    // no spinner or dialog left over.
                    if (object instanceof ACProgressFlower) {
                        mAcProgressFlower.dismiss();
                    } else if (object instanceof SwipeRefreshLayout) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                    setAdapter(mBillingDatas);
                } catch (Exception e) {
                    e.printStackTrace();
                    if (object instanceof ACProgressFlower) {
                        mAcProgressFlower.dismiss();
                    } else if (object instanceof SwipeRefreshLayout) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                    // Every failure, whether in parsing or in the request, shows the same
                    // internet_not_working message.
                    CommonObject.displayAlert(ctx, mView, CommonObject.getStringRes(context, R.string.internet_not_working), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                }
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // On a refresh the swipe spinner is already on, so only the dialog needs showing
                // here.
                if (object instanceof ACProgressFlower) {
                    mAcProgressFlower.show();
                }
            }
        }.execute();
    }

    /**
     * Every load creates a new adapter over the new list instead of updating the existing one.
     */
    private void setAdapter(ArrayList<StatementData> mDataArrayList) {
        mAdapter = new StatementAdapter(getActivity(), mDataArrayList);
        recyclerViewList.setAdapter(mAdapter);
    }
}
