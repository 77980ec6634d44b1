/*
 * Shows the tenant's service requests in an expandable list with five category headers, and keeps
 * them across recreation through the saved state. onCreateView either rebuilds the five lists
 * saved by onSaveInstanceState or calls fetctData, and a swipe gesture goes through
 * setSwipeRefresh. Both paths reach loadSericeData. Its AsyncTask sends the stored tid and block
 * id in the background, then on the main thread parses five JSON arrays into the five list fields
 * and passes them to setMyServiceExpandableAdapter. Header index i always pairs with the i-th list
 * and with bundle key "list" + (i+1), so all three orders must change together.
 */
package com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.MoreServices.panel;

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
import android.widget.ExpandableListView;
import android.widget.TextView;

import cc.cloudist.acplibrary.ACProgressFlower;

import com.lanvivo.managment.CommonObject;
import com.lanvivo.managment.adapters.MyServiceExpandableAdapter;
import com.james.Questmanagement.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.FormBody;

import org.json.JSONArray;
import org.json.JSONObject;

public class PanelServiceFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    public View mView;
    private CommonObject mCommonObject;
    /**
     * Built once in onCreate. loadSericeData shows and dismisses it only when this dialog is
     * passed as its indicator argument.
     */
    private ACProgressFlower mAcProgressFlower;
    ExpandableListView expandServiceList;
    Context context;
    /**
     * One list per category, in header order: mover, plumber, renovation, others, cleaner. Each
     * server result replaces all five with new lists, and onSaveInstanceState writes them to the
     * bundle.
     */
    ArrayList<ServiceData> firstArrayList;
    ArrayList<ServiceData> secondArrayList;
    ArrayList<ServiceData> thirdArrayList;
    ArrayList<ServiceData> fourthArrayList;
    ArrayList<ServiceData> fifthArrayList;
    MyServiceExpandableAdapter mMyServiceExpandableAdapter;
    List<String> listDataHeader;
    /**
     * Keyed by the localized header strings, so the adapter finds each group's children by the
     * text shown in its header.
     */
    HashMap<String,ArrayList<ServiceData>> listDataChild;
    /**
     * A field, not a local, so a failed request returns whatever the previous run left here, or
     * null on the first run.
     */
    private String responseString;
    private JSONArray mJsonArray;
    private SwipeRefreshLayout swipeRefreshLayout;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The application context is kept for string lookups and outlives the activity. The
        // loading dialog below still needs the activity.
        context = getActivity().getApplicationContext();
        mCommonObject = new CommonObject(context);
        mAcProgressFlower = CommonObject.loadingDialog(getActivity(), CommonObject.getStringRes(context, R.string.plz_wait_loading_text));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.myservice, container, false);
        // The title view sits in the hosting activity's layout, not in this fragment's view, so
        // the activity must contain R.id.txt_center.
        TextView mTextview = (TextView) getActivity().findViewById(R.id.txt_center);
        mTextview.setText(getResources().getString(R.string.my_services));

        expandServiceList = (ExpandableListView) rootView.findViewById(R.id.expandServiceList);
        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(this);
        // Only "list1" is checked, because onSaveInstanceState writes all five keys together. If
        // the state was saved before the first result arrived, the lists were null, so "list1" is
        // null and the data is fetched again.
        if(savedInstanceState != null && savedInstanceState.getParcelableArrayList("list1") != null) // configuration change after the lists came
        {
            firstArrayList = savedInstanceState.getParcelableArrayList("list1");
            secondArrayList = savedInstanceState.getParcelableArrayList("list2");
            thirdArrayList = savedInstanceState.getParcelableArrayList("list3");
            fourthArrayList = savedInstanceState.getParcelableArrayList("list4");
            fifthArrayList = savedInstanceState.getParcelableArrayList("list5");
            // The headers are rebuilt from resources rather than saved, so after a language change
            // the map keys match the new header text.
            listDataHeader = new ArrayList<>();
            listDataHeader.add(getResources().getString(R.string.mover));
            listDataHeader.add(getResources().getString(R.string.plumber));
            listDataHeader.add(getResources().getString(R.string.renovation));
            listDataHeader.add(getResources().getString(R.string.others));
            listDataHeader.add(getResources().getString(R.string.cleaner));
            listDataChild = new HashMap<String, ArrayList<ServiceData>>();
            listDataChild.put(listDataHeader.get(0), firstArrayList);
            listDataChild.put(listDataHeader.get(1), secondArrayList);
            listDataChild.put(listDataHeader.get(2), thirdArrayList);
            listDataChild.put(listDataHeader.get(3), fourthArrayList);
            listDataChild.put(listDataHeader.get(4), fifthArrayList);
            setMyServiceExpandableAdapter(listDataHeader,listDataChild);
        }
        else
        {
            fetctData();
        }

            return rootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saving null lists is allowed. The null check on "list1" in onCreateView treats that case
        // as "no data yet".
        super.onSaveInstanceState(outState);
        outState.putParcelableArrayList("list1", firstArrayList);
        outState.putParcelableArrayList("list2", secondArrayList);
        outState.putParcelableArrayList("list3", thirdArrayList);
        outState.putParcelableArrayList("list4", fourthArrayList);
        outState.putParcelableArrayList("list5", fifthArrayList);
    }

    @Override
    public void onRefresh() {
        setSwipeRefresh();
    }

    private void fetctData() {
        // When offline, no request is made, the dialog is never shown, and the list keeps no
        // adapter.
        if (CommonObject.checkInternet(getActivity())) { // if internet avaible
            loadSericeData(getActivity(), mView,mAcProgressFlower);
        } else {
            CommonObject.displayAlert(getActivity(), mView, CommonObject.getStringRes(context, R.string.internet_not_working), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        }
    }

    private void setSwipeRefresh() {
        if (CommonObject.checkInternet(getActivity())) { // if internet avaible
            // The gesture has already turned the spinner on. onPreExecute sets it again, so the
            // spinner stays on until the result or error handler clears it.
            swipeRefreshLayout.setRefreshing(true);
            loadSericeData(getActivity(), mView, swipeRefreshLayout);
        } else {
            // Clears the spinner the gesture started, since no request will finish to clear it.
            swipeRefreshLayout.setRefreshing(false);
            CommonObject.displayAlert(getActivity(), mView, CommonObject.getStringRes(context, R.string.internet_not_working), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        }

    }

    /**
     * The third argument only selects an indicator by its runtime type. The method then uses the
     * swipeRefreshLayout or mAcProgressFlower field, not the argument. An object of any other type
     * shows no indicator.
     */
    @SuppressLint("StaticFieldLeak")
    public void loadSericeData(final Context ctx, final View mView, final Object object)
    {
        new AsyncTask<String, Void, String>() {
            @Override
            protected String doInBackground(String... params) {
                // A missing preference sends an empty string. The builder itself, not the result
                // of build(), is passed to hitServerApi.
                FormBody.Builder builder = new FormBody.Builder();
                builder.add("tid", CommonObject.preferences.getString("tid", ""))
                        .add("b_id", CommonObject.preferences.getString("blockID", ""))
                        .build();
                try {
                        responseString = CommonObject.hitServerApi(builder,"https://tenant-portal.example/management/api/tenant/services_list.php?");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return responseString;
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                // If the fragment is detached, UI work is skipped, because getResources and the
                // adapter need an attached activity.
                if (getActivity() == null) {
                    return;
                }
                try {
                    // The lists are replaced before the success check, so earlier results are
                    // dropped whenever parsing gets this far.
                    listDataChild =   new HashMap<String, ArrayList<ServiceData>>();
                    firstArrayList = new ArrayList<>();
                    secondArrayList = new ArrayList<>();
                    thirdArrayList = new ArrayList<>();
                    fourthArrayList = new ArrayList<>();
                    fifthArrayList = new ArrayList<>();
                    Log.i("getServerLogin>>>",result);
                    // A null result throws before any list is filled, and control goes to the
                    // catch block below.
                    JSONObject obj = new JSONObject(result);
                    // If "message" is absent, getString throws, so a malformed reply ends in the
                    // generic connection alert.
                    String success = obj.getString("message");
                    if (success != null && success.equals("success")) {
                        // Preparing list data


                        listDataHeader = new ArrayList<>();
                        listDataHeader.add(getResources().getString(R.string.mover));
                        listDataHeader.add(getResources().getString(R.string.plumber));
                        listDataHeader.add(getResources().getString(R.string.renovation));
                        listDataHeader.add(getResources().getString(R.string.others));
                        listDataHeader.add(getResources().getString(R.string.cleaner));

                        // Adding child data

                        mJsonArray = obj.getJSONArray("moving");
                        if (mJsonArray.length() != 0) {

                            for (int i = 0; i < mJsonArray.length(); i++) {

                                JSONObject jsonObject = mJsonArray.getJSONObject(i);

                                // The 14th argument tags each row with the JSON key it came from.
                                // Moving rows fill every slot: pm_id, location, weight and price.
                                firstArrayList.add(new ServiceData(jsonObject.getString("sr"),jsonObject.getString("pm_id"),jsonObject.getString("tid"),jsonObject.getString("b_id"),
                                        jsonObject.getString("block"),jsonObject.getString("owner_contact"),jsonObject.getString("date"),jsonObject.getString("location"),
                                        jsonObject.getString("weight"), jsonObject.getString("price"),jsonObject.getString("remark"),jsonObject.getString("remark_pm"),
                                        jsonObject.getString("username"),"moving",jsonObject.getString("status")));

                            }
                        }
                        mJsonArray = obj.getJSONArray("plumber_jobs");
                        if (mJsonArray.length() != 0) {

                            for (int i = 0; i < mJsonArray.length(); i++) {

                                JSONObject jsonObject = mJsonArray.getJSONObject(i);

                                // Plumber rows reuse the generic slots. pb_id goes in pm_id, slot
                                // in location, payment in weight, price is empty, and remark_pb
                                // goes in remark_pm.
                                secondArrayList.add(new ServiceData(jsonObject.getString("sr"),jsonObject.getString("pb_id"),
                                        jsonObject.getString("tid"),jsonObject.getString("b_id"),jsonObject.getString("block"),
                                        jsonObject.getString("owner_contact"),jsonObject.getString("date"),jsonObject.getString("slot"),
                                        jsonObject.getString("payment"),"",jsonObject.getString("remark"),jsonObject.getString("remark_pb"),
                                        jsonObject.getString("username"),"plumber_jobs",jsonObject.getString("status")));
                            }
                        }
                        mJsonArray = obj.getJSONArray("renovation");
                        if (mJsonArray.length() != 0) {

                            for (int i = 0; i < mJsonArray.length(); i++) {

                                JSONObject jsonObject = mJsonArray.getJSONObject(i);

                                thirdArrayList.add(new ServiceData(jsonObject.getString("rid"),"",
                                        jsonObject.getString("tid"),jsonObject.getString("b_id"),jsonObject.getString("block"),
                                        jsonObject.getString("owner_contact"),"","","",jsonObject.getString("remark"),jsonObject.getString("remark_rv"),
                                        jsonObject.getString("rv_id"),jsonObject.getString("username"),"renovation",jsonObject.getString("status")));
                            }
                        }
                        mJsonArray = obj.getJSONArray("others_jobs");
                        if (mJsonArray.length() != 0) {

                            for (int i = 0; i < mJsonArray.length(); i++) {

                                JSONObject jsonObject = mJsonArray.getJSONObject(i);

                                // Same layout as plumber rows, with ot_id as the id and remark_md
                                // as the second remark.
                                fourthArrayList.add(new ServiceData(jsonObject.getString("sr"),jsonObject.getString("ot_id"),
                                        jsonObject.getString("tid"),jsonObject.getString("b_id"),jsonObject.getString("block"),
                                        jsonObject.getString("owner_contact"),jsonObject.getString("date"),jsonObject.getString("slot"),
                                        jsonObject.getString("payment"),"",jsonObject.getString("remark"),jsonObject.getString("remark_md"),
                                        jsonObject.getString("username"),"others_jobs",jsonObject.getString("status")));
                            }
                        }
                        mJsonArray = obj.getJSONArray("cleaner_jobs");
                        if (mJsonArray.length() != 0) {

                            for (int i = 0; i < mJsonArray.length(); i++) {

                                JSONObject jsonObject = mJsonArray.getJSONObject(i);

                                // Same layout as plumber rows, with hc_id as the id.
                                fifthArrayList.add(new ServiceData(jsonObject.getString("sr"),jsonObject.getString("hc_id"),
                                        jsonObject.getString("tid"),jsonObject.getString("b_id"),jsonObject.getString("block"),
                                        jsonObject.getString("owner_contact"),jsonObject.getString("date"),jsonObject.getString("slot"),
                                        jsonObject.getString("payment"),"",jsonObject.getString("remark"),jsonObject.getString("remark_pb"),
                                        jsonObject.getString("username"),"cleaner_jobs",jsonObject.getString("status")));
                            }
                        }

                        // Each list is keyed by its header text, pairing header index i with list
                        // i.
                        listDataChild.put(listDataHeader.get(0), firstArrayList);// Header, Child data
                        listDataChild.put(listDataHeader.get(1), secondArrayList);
                        listDataChild.put(listDataHeader.get(2), thirdArrayList);
                        listDataChild.put(listDataHeader.get(3), fourthArrayList);
                        listDataChild.put(listDataHeader.get(4), fifthArrayList);

                    } else {
                        // On a non-success message, the server's own "alert" text is shown, and
                        // the adapter below is still set, with the new empty lists.
                        CommonObject.displayAlert(ctx, mView, obj.getString("alert"), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                    }

                    if (object instanceof SwipeRefreshLayout)
                    {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                    else if (object instanceof ACProgressFlower) {
                        mAcProgressFlower.dismiss();
                    }

                    // Runs on both success and non-success, after the indicator has been cleared.
                    setMyServiceExpandableAdapter(listDataHeader,listDataChild);

                    } catch (Exception e) {
                    // Any parse or runtime failure clears the indicator and shows the connection
                    // alert, whatever the real cause.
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
                // Runs on the main thread before doInBackground, so the indicator appears before
                // the request starts.
                if (object instanceof SwipeRefreshLayout) {
                    swipeRefreshLayout.setRefreshing(true);
                } else if (object instanceof ACProgressFlower) {
                    mAcProgressFlower.show();
                }
            }
        }.execute();
    }

    /**
     * Creates a new adapter on every call instead of updating the existing one. Every header in
     * the list must be a key in the map for its group to have children.
     */
    private void setMyServiceExpandableAdapter(List<String> listDataHeader, HashMap<String,ArrayList<ServiceData>> listDataChild) {

        mMyServiceExpandableAdapter = new MyServiceExpandableAdapter(getActivity(), listDataHeader, listDataChild);

        expandServiceList.setAdapter(mMyServiceExpandableAdapter);
    }
}
