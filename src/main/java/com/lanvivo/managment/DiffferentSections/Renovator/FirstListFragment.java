/*
 * Fetches the renovation records for the current renovator from a server and shows them in a
 * vertical list with swipe-to-refresh. onCreate prepares an empty list, a helper built on the
 * application context and a loading dialog. onCreateView builds the list and starts the first
 * fetch, which drives the dialog; a swipe drives the refresh spinner instead. loadSecurityData
 * posts the renovator ID held by RenovatorDataModel.getInstance() on a background thread. On the
 * main thread it parses the JSON reply into RenovatorDataModel rows, each carrying its image paths
 * as nested models, and hands them to setAdapter, which swaps in a new adapter.
 */
package com.lanvivo.managment.DiffferentSections.Renovator;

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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cc.cloudist.acplibrary.ACProgressFlower;

import com.lanvivo.managment.CommonObject;
import com.lanvivo.managment.adapters.ContractorListAdapter;
import com.lanvivo.managment.utility.MyItemDecoration;
import com.james.Questmanagement.R;

import java.util.ArrayList;

import okhttp3.FormBody;

import org.json.JSONArray;
import org.json.JSONObject;

public class FirstListFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    private SwipeRefreshLayout swipeRefreshLayout;
    private android.view.View mView;
    private CommonObject mCommonObject;
    Context context;
    private JSONArray mJsonArray;


    private RecyclerView recyclerList;
    private LinearLayoutManager mLayoutManager;
    private ContractorListAdapter mAdapter;
    private String responseString;
    ArrayList<RenovatorDataModel> mArrayList;
    private ACProgressFlower mAcProgressFlower;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mArrayList = new ArrayList<>();
        context = getActivity().getApplicationContext();
        mCommonObject = new CommonObject(context);
        // The dialog is created once and reused for every non-swipe fetch; passing it to
        // loadSecurityData is what selects the dialog branch there.
        mAcProgressFlower = CommonObject.loadingDialog(getActivity(), CommonObject.getStringRes(context, R.string.plz_wait_loading_text));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        /* inital Declaration */
        View rootView = inflater.inflate(R.layout.recyclerlist, container, false);
        TextView txt_center = (TextView) getActivity().findViewById(R.id.txt_center);
        txt_center.setText("Customer List");
        // mView comes from the activity's layout, not the inflated one, and is only used as the
        // anchor view for alerts.
        mView = getActivity().findViewById(R.id.mRelativeLayout);
        /* inital Declaration */
        /* Set Adapter */
        recyclerList = (RecyclerView) rootView.findViewById(R.id.recyclerViewList);
        mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerList.addItemDecoration(new MyItemDecoration(getResources().getDrawable(R.drawable.divider)));
        recyclerList.setLayoutManager(mLayoutManager);
        // The adapter starts on the empty list so the list is attached before any data arrives;
        // setAdapter later replaces it with a new adapter.
        mAdapter = new ContractorListAdapter(getActivity(), mArrayList);
        recyclerList.setAdapter(mAdapter);


        /* Refresh list on swipe */
        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(this);
        // A fetch starts each time the view is created, so coming back to this fragment reloads
        // the list.
        fetchData();
        return rootView;
    }

    @Override
    public void onRefresh() {
        setSwipeRefresh();
    }

    /* Check that the net is connected, then fetch data */
    private void fetchData() {
        // When offline, no request is sent and the list keeps whatever it showed before; only an
        // alert is shown.
        if (CommonObject.checkInternet(getActivity())) {
            loadSecurityData(getActivity(), mView, mAcProgressFlower);
        } else
            CommonObject.displayAlert(getActivity(), mView, CommonObject.getStringRes(context, R.string.internet_not_working), 81);
    }

    /* for swiperefresh call data */
    private void setSwipeRefresh() {
        /* check net is connected */
        if (CommonObject.checkInternet(getActivity())) {
            swipeRefreshLayout.setRefreshing(true);
            loadSecurityData(getActivity(), mView, swipeRefreshLayout);
        } else {
            // The swipe gesture may already have started the spinner, so it is turned off here
            // when there is no network.
            swipeRefreshLayout.setRefreshing(false);
            CommonObject.displayAlert(getActivity(), mView, CommonObject.getStringRes(context, R.string.internet_not_working), 81);
        }
    }

    /* Calls the listing api; object tells which progress indicator to drive */
    @SuppressLint("StaticFieldLeak")
    public void loadSecurityData(final Context ctx, final View view, final Object object) {
        new AsyncTask<String, Void, String>() {
            @Override
            protected String doInBackground(String... strings) {
                // Sending Post Request for the renovator list using okhttp3....
                FormBody.Builder mFormBody = new FormBody.Builder();
                // The build() result is discarded; the builder itself is what hitServerApi
                // receives, and it sends whatever renovator ID the shared instance holds.
                mFormBody.add("rv_id", RenovatorDataModel.getInstance().getRenovatorID()).build();
                try {
                    // responseString is a field and is reset to null after a failed call.
                    responseString = CommonObject.hitServerApi(mFormBody, "https://api.example/management/api/renovator/list.php?");
                } catch (Exception e) {
                    e.printStackTrace();
                    responseString = null;
                }
                return responseString;
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                // Any exception below, such as a null response or a missing key, jumps to the
                // catch. That skips the adapter step; the catch clears the indicator.
                try {
                    // A fresh list on each reply means a fetch replaces the rows instead of
                    // appending to them.
                    mArrayList = new ArrayList<RenovatorDataModel>();
                    Log.i("getServerLogin>>>", s);
                    JSONObject mainJson = new JSONObject(s);

                    String message = mainJson.getString("message");
                    mArrayList = new ArrayList<RenovatorDataModel>();
                    // Only the message "success" leads to parsing. Any other message shows the
                    // server's "alert" text, then still falls through to clear the indicator and
                    // install an empty list.
                    if (message != null && message.equals("success")) {
                        mJsonArray = mainJson.getJSONArray("list");
                        // An empty "list" array skips the loop, so the adapter ends up empty.
                        if (mJsonArray.length() != 0) {
                            for (int i = 0; i < mJsonArray.length(); i++) {
                                JSONObject jsonObject = mJsonArray.getJSONObject(i);
                                /* For image list */
                                JSONArray mImageArray = new JSONArray();
                                // Each image entry is turned into a string and wrapped with the
                                // one-argument constructor, so only imagePath is set. For example,
                                // images ["a.jpg","b.jpg"] give two models whose paths are "a.jpg"
                                // and "b.jpg".
                                mImageArray = jsonObject.getJSONArray("images");
                                ArrayList<RenovatorDataModel> mContractorDatas = new ArrayList<RenovatorDataModel>();
                                if (mImageArray.length() > 0) {
                                    for(int j=0; j < mImageArray.length(); j++)
                                    {
                                      mContractorDatas.add(new RenovatorDataModel(mImageArray.get(j).toString()));
                                    }
                                }
                                // getString throws JSONException for any missing key, so a single
                                // incomplete record sends control to the catch. setAdapter is then
                                // skipped and the previous adapter stays on screen.
                                mArrayList.add(new RenovatorDataModel(
                                        jsonObject.getString("rid"),
                                        jsonObject.getString("b_id"),
                                        jsonObject.getString("block"),
                                        jsonObject.getString("owner_contact"),
                                        jsonObject.getString("remark"),
                                        jsonObject.getString("remark_rv"),
                                        jsonObject.getString("rv_id"),
                                        jsonObject.getString("date"),
                                        jsonObject.getString("status"),
                                        mContractorDatas
                                ));
                            }
                        }
                    } else {
                        /* Server reported a failure */
                        CommonObject.displayAlert(ctx, view, mainJson.getString("alert"), 81);
                    }
                    // The indicator is cleared before the adapter swap, so it stops even if
                    // setAdapter throws and the catch runs.
                    if (object instanceof SwipeRefreshLayout) {
                        swipeRefreshLayout.setRefreshing(false);
                    } else if (object instanceof ACProgressFlower) {
                        mAcProgressFlower.dismiss();
                    }
                    setAdapter(mArrayList);
                } catch (Exception e) {
                    e.printStackTrace();
                    if (object instanceof SwipeRefreshLayout) {
                        swipeRefreshLayout.setRefreshing(false);
                    } else if (object instanceof ACProgressFlower) {
                        mAcProgressFlower.dismiss();
                    }
                    // Every failure here, including a malformed reply from a working network,
                    // shows the same "internet not working" message.
                    CommonObject.displayAlert(ctx, view, CommonObject.getStringRes(context, R.string.internet_not_working), 81);
                }
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // This runs on the main thread before doInBackground, so the indicator is visible
                // for the whole request.
                if (object instanceof SwipeRefreshLayout) {
                    swipeRefreshLayout.setRefreshing(true);
                } else if (object instanceof ACProgressFlower) {
                    mAcProgressFlower.show();
                }
            }
        }.execute();
    }

    /* set adapter for arrylist */
    public void setAdapter(ArrayList<RenovatorDataModel> mSecurityDatas) {
        // A new adapter is built on the given list each time rather than updating the old one.
        mAdapter = new ContractorListAdapter(getActivity(), mSecurityDatas);
        recyclerList.setAdapter(mAdapter);
    }
}
