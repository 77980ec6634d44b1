/*
 * Shows a tenant's bill history in a vertical RecyclerView, loaded by a form POST each time the
 * fragment starts and again on swipe-to-refresh. Both paths end in getBillList, whose third
 * argument only marks which indicator to manage: the loading dialog for the start-time load, or
 * the SwipeRefreshLayout for a pull. The background step stores the raw reply in a shared field.
 * onPostExecute parses that reply into BillingData rows and hands a fresh list to setAdapter.
 * Tapping the latest-bill text asks the hosting BillingContainer to remove this fragment and pop
 * the back stack.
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

public class BillHistoryFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener{
    /**
     * Rebuilt as a new list on every parse, so a refresh replaces the rows instead of appending to
     * them.
     */
    ArrayList<BillingData> mBillingDatas;
    private CommonObject mCommonObject;
    /**
     * Holds the last server reply. If the request throws, doInBackground returns whatever the
     * field already holds, which is null until a reply has been stored.
     */
    private String responseString;
    /**
     * Application context assigned in onCreateView. fetctData and the alert paths read it, so they
     * rely on onStart running after onCreateView.
     */
    private Context context;
    private LinearLayoutManager mLayoutManager;
    private RecyclerView.Adapter mAdapter;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerViewList;
    ACProgressFlower mAcProgressFlower;
    View mView;
    private JSONArray mJsonArray;
    TextView textViewBill, textViewLatestBill;
    Double totalamount;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built once per fragment instance and reused by every start-time load; the swipe path
        // never shows it.
        mAcProgressFlower = CommonObject.loadingDialog(getActivity(),getResources().getString( R.string.plz_wait_loading_text));
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.billhistory, container, false);
        // txt_center and mRelativeLayout are looked up in the host activity, not in this layout,
        // so the host must contain both ids. mRelativeLayout is the anchor view for every alert.
        TextView txt_center = (TextView) getActivity().findViewById(R.id.txt_center);
        recyclerViewList = (RecyclerView)rootView.findViewById(R.id.recyclerViewList);
        textViewBill = (TextView) rootView.findViewById(R.id.textViewBill);
        textViewLatestBill = (TextView) rootView.findViewById(R.id.textViewLatestBill);
        txt_center.setText(getResources().getString(R.string.billing_n_payments));
        mView = getActivity().findViewById(R.id.mRelativeLayout);
        recyclerViewList.addItemDecoration(new MyItemDecoration(getResources().getDrawable(R.drawable.divider)));
        mLayoutManager = new LinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL,false);
        recyclerViewList.setLayoutManager(mLayoutManager);
        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(this);
        context= getActivity().getApplicationContext();
        mCommonObject= new CommonObject(context);
        textViewLatestBill.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Relies on the static BillingContainer reference, so this fragment must be hosted
                // while that reference is set. removeFragment removes this fragment and also pops
                // the top back-stack entry.
                BillingContainer.mBillingContainer.removeFragment(BillHistoryFragment.this);
            }
        });
        return rootView;
    }
    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so returning to this screen from another activity reloads the list.
        fetctData();
    }
    @Override
    public void onRefresh() {
        setSwipeRefresh();
    }
    /**
     * Checks connectivity first; when offline it shows an alert and leaves the current list as it
     * is.
     */
    private void fetctData(){
        if(CommonObject.checkInternet(getActivity())){
            getBillList(getActivity(),mView,mAcProgressFlower);
        }
        else{
            CommonObject.displayAlert(getActivity(),mView,CommonObject.getStringRes(context,R.string.internet_not_working),Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        }
    }
    /**
     * The third parameter is only tested with instanceof. An ACProgressFlower means show and later
     * dismiss the dialog field, and a SwipeRefreshLayout means turn off the refresh spinner. Any
     * other value leaves both untouched.
     */
    @SuppressLint("StaticFieldLeak")
    public void getBillList(final Context context, final View view, final Object object) {
        new AsyncTask<String, Void, String>() {
            @Override
            protected String doInBackground(String... params) {
                okhttp3.FormBody.Builder builder = new FormBody.Builder();
                // Both form fields come from shared preferences, and an empty string is sent when
                // "tid" or "blockID" has never been stored.
                builder.add("tid", CommonObject.preferences.getString("tid", ""))
                        .add("b_id", CommonObject.preferences.getString("blockID","")).build();
                try {
                    responseString = CommonObject.hitServerApi(builder,"https://tenant-portal.example/management/api/tenant/bills_history.php?");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return responseString;
            }
            @Override
            protected void onPostExecute(String string) {
                super.onPostExecute(string);
                try {
                    Log.i("getServerLogin>>>", string);
                    // The expected reply is an object with "message" and, when message is
                    // "success", a "list" array of bill objects. A missing key or an unparseable
                    // reply throws and is handled by the catch below.
                    JSONObject obj = new JSONObject(string);
                    String message = obj.getString("message");
                    mBillingDatas = new ArrayList<>();
                    if(message != null && message.equals("success")){
                        mJsonArray = obj.getJSONArray("list");
                        if(mJsonArray.length() != 0){
                            for(int i=0; i<mJsonArray.length(); i++){
                                JSONObject mJsonObject = mJsonArray.getJSONObject(i);
                                // Maps JSON keys to constructor positions: "item" becomes
                                // payment_for, "outstanding" becomes amount, "date" becomes sDate,
                                // "file" becomes sFile and "receipt" becomes receiptBills. Every
                                // key is required, because getString throws when one is absent.
                                mBillingDatas.add(new BillingData(mJsonObject.getString("bid"),
                                        mJsonObject.getString("tid"),mJsonObject.getString("b_id"),
                                        mJsonObject.getString("block"),
                                        mJsonObject.getString("item"),
                                        mJsonObject.getString("outstanding"),
                                        mJsonObject.getString("status"),
                                        mJsonObject.getString("date"),
                                        mJsonObject.getString("file"),
                                        mJsonObject.getString("receipt")));
                            }
                        }
                    }else{
                        // A non-success message still falls through to setAdapter with the empty
                        // list, so any earlier rows are cleared.
                        CommonObject.displayAlert(context,view,getString(R.string.alert_list_is_empty),Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                    }

                    // The indicator is closed before the adapter is set, and the catch closes it
                    // too, so a failed parse never leaves the dialog or spinner running.
                    if(object instanceof ACProgressFlower){
                        mAcProgressFlower.dismiss();
                    }else if(object instanceof SwipeRefreshLayout){
                        swipeRefreshLayout.setRefreshing(false);
                    }

                    // An empty "list" also reaches this line and gives an empty RecyclerView with
                    // no alert.
                    setAdapter(mBillingDatas);
                } catch (Exception e) {
                    e.printStackTrace();
                    if(object instanceof ACProgressFlower){
                        mAcProgressFlower.dismiss();
                    }else if(object instanceof SwipeRefreshLayout){
                        swipeRefreshLayout.setRefreshing(false);
                    }
                    // Any exception during parsing or binding is reported with the no-internet
                    // message, whatever its real cause.
                    CommonObject.displayAlert(context,view,CommonObject.getStringRes(context,R.string.internet_not_working),Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                }
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // Only the dialog is shown here, because the swipe path has already turned the
                // spinner on in setSwipeRefresh.
                if(object instanceof ACProgressFlower){
                    mAcProgressFlower.show();
                }
            }
        }.execute();
    }
    private void setAdapter(ArrayList<BillingData> mDatas){
        // A new HistoryBillAdapter is created for every load instead of updating the existing one.
        mAdapter = new HistoryBillAdapter(getActivity(), mDatas);
        recyclerViewList.setAdapter(mAdapter);
    }
    /**
     * Turns the spinner on itself before the request. When offline it must turn the spinner off
     * again, because SwipeRefreshLayout already shows it once the user pulls.
     */
    private void setSwipeRefresh(){
        if(CommonObject.checkInternet(getActivity())){
            swipeRefreshLayout.setRefreshing(true);
            getBillList(getActivity(),mView,swipeRefreshLayout);
        }else{
            swipeRefreshLayout.setRefreshing(false);
            CommonObject.displayAlert(getActivity(),mView,CommonObject.getStringRes(context,R.string.internet_not_working),Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        }
    }
}
