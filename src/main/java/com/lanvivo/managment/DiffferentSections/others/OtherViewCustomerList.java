/*
 * Fetches the other-service records for the shared OtherDataModel otherID and shows them in a
 * vertical RecyclerView. The first load starts in onCreate with a progress dialog, and
 * pull-to-refresh starts the same request with the swipe spinner. loadSecurityData receives
 * whichever indicator started it and uses its type to show and hide the matching one. Each
 * response replaces mOtherDatas with a new list and sets a new adapter, while onStart re-shows
 * whatever list is held at that moment.
 */
package com.lanvivo.managment.DiffferentSections.others;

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
import com.lanvivo.managment.adapters.OtherCustomerListAdapter;
import com.lanvivo.managment.utility.MyItemDecoration;
import com.james.Questmanagement.R;

import java.util.ArrayList;

import okhttp3.FormBody;

import org.json.JSONArray;
import org.json.JSONObject;

public class OtherViewCustomerList extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    public View mView;
    private RecyclerView recyclerList;
    private LinearLayoutManager mLayoutManager;
    private RecyclerView.Adapter mAdapter;
    /**
     * Replaced, not cleared, on each response, so an adapter built earlier keeps its old list
     * until setAdapter runs again.
     */
    private ArrayList<OtherDataModel> mOtherDatas;
    Context context;
    private String responseString;
    private ACProgressFlower mAcProgressFlower;
    private CommonObject mCommonObject;
    private JSONArray mJsonArray;
    private SwipeRefreshLayout swipeRefreshLayout;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mOtherDatas = new ArrayList<>();
        context = getActivity().getApplicationContext();
        mCommonObject = new CommonObject(context);
        // Built once here and used only for the initial load; refreshes use the swipe spinner
        // instead.
        mAcProgressFlower = CommonObject.loadingDialog(getActivity(), CommonObject.getStringRes(context, R.string.plz_wait_loading_text));

        // Starts before onCreateView, so recyclerList must already be set by the time the response
        // handler calls setAdapter.
        fetchData();

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate( R.layout.recyclerlist , container, false);

        mView = getActivity().findViewById(R.id.mRelativeLayout);
        TextView view = (TextView) getActivity().findViewById(R.id.txt_center);

        recyclerList =(RecyclerView)rootView.findViewById( R.id.recyclerViewList );
        mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);

        //Set Toolbar
        CommonObject.setToolbarForOtherSections( mView , getString(R.string.customer_list) , getString(R.string.other) );

        recyclerList.addItemDecoration(new MyItemDecoration(getResources().getDrawable(R.drawable.divider)));
        recyclerList.setLayoutManager(mLayoutManager);

        //SwipeRefreshLayout Work
        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);
        // The fragment itself is the listener, so a pull gesture calls onRefresh and then
        // setSwipeRefresh.
        swipeRefreshLayout.setOnRefreshListener(this);

        return rootView;
    }

    @Override
    public void onRefresh() {
        setSwipeRefresh();
    }

    @Override
    public void onStart() {
        super.onStart();
            // On the first start this is usually the empty list made in onCreate. After returning
            // to the fragment, it re-shows the last loaded rows.
            setAdapter( mOtherDatas );
    }

    private void fetchData() {
        if (CommonObject.checkInternet(getActivity())) {
            loadSecurityData(getActivity(), mAcProgressFlower);
        } else {
            CommonObject.displayAlert(getActivity(), mView, CommonObject.getStringRes(context, R.string.internet_not_working), 81 );
        }
    }

    private void setSwipeRefresh() {
        // The spinner is turned on before the connection check, so the else branch must turn it
        // off again because no task will do it.
        swipeRefreshLayout.setRefreshing(true);
        if (CommonObject.checkInternet(getActivity())) {
            loadSecurityData(getActivity(), swipeRefreshLayout);
        } else {
            CommonObject.displayAlert(getActivity(), mView, CommonObject.getStringRes(context, R.string.internet_not_working), 81 );
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * object only selects the indicator, a SwipeRefreshLayout or an ACProgressFlower, checked in
     * onPreExecute and onPostExecute; any other type shows and hides nothing. The branches act on
     * the fragment's own fields, not on the passed object.
     */
    @SuppressLint("StaticFieldLeak")
    public void loadSecurityData ( final Context ctx , final Object object ) {
        new AsyncTask<String, Void, String>() {
            @Override
            protected String doInBackground(String... params) {
                FormBody.Builder builder = new FormBody.Builder();
                // The only form field is ot_id. The build() result is discarded and the builder
                // itself is passed on.
                builder.add("ot_id", OtherDataModel.getInstance().getOtherID()).build();

                try {
                    // If the call throws, responseString is cleared so no earlier response is
                    // reused.
                    responseString = CommonObject.hitServerApi(builder, "https://backend.example/management/api/others/list.php?");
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
                    // The list is replaced before parsing. If parsing then throws, mOtherDatas is
                    // left empty while the screen keeps showing the previous adapter until the
                    // next onStart.
                    mOtherDatas = new ArrayList<>();

                    // A null result from a failed request makes logging or parsing throw, so the
                    // catch block below handles it.
                    Log.i("getServerLogin>>>", result);

                    JSONObject obj = new JSONObject(result);

                    String message = obj.getString("message");
                    // Any message other than success shows the server's alert text, and the
                    // adapter then gets an empty list.
                    if (message != null && message.equals("success")) {
                        mJsonArray =obj.getJSONArray("list");
                        if (mJsonArray.length() != 0) {
                            for (int i = 0; i < mJsonArray.length(); i++) {
                                JSONObject item = mJsonArray.getJSONObject(i);
                                // getString throws on a missing key, so one incomplete item stops
                                // parsing and sends the whole response to the catch block.
                                mOtherDatas.add(new OtherDataModel(item.getString("sr"), item.getString("ot_id")
                                        , item.getString("b_id"), item.getString("block"), item.getString("owner_contact")
                                        , item.getString("date"), item.getString("slot"), item.getString("payment")
                                        , item.getString("remark"), item.getString("remark_md"), item.getString("status")));
                            }
                        }
                    } else {
                        CommonObject.displayAlert(ctx, mView, obj.getString("alert"), 81);
                    }
                    // The indicator is stopped after parsing and before the adapter is set, for
                    // both success and server-alert responses.
                    if (object instanceof SwipeRefreshLayout) {
                        swipeRefreshLayout.setRefreshing(false);
                    } else if( object instanceof ACProgressFlower) {
                        mAcProgressFlower.dismiss();
                    }
                    setAdapter( mOtherDatas);
                } catch (Exception e) {
                    e.printStackTrace();
                    if (object instanceof SwipeRefreshLayout) {
                        swipeRefreshLayout.setRefreshing(false);
                    } else if( object instanceof ACProgressFlower) {
                        mAcProgressFlower.dismiss();
                    }
                    // JSON errors are reported with the same no-internet message as a failed
                    // request.
                    CommonObject.displayAlert(ctx, mView, CommonObject.getStringRes(context, R.string.internet_not_working), 81);
                }

            }   //onPostExecute

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // Runs on the main thread before doInBackground. For a refresh, setSwipeRefresh
                // has already turned the spinner on.
                if (object instanceof SwipeRefreshLayout) {
                    swipeRefreshLayout.setRefreshing(true);
                } else if( object instanceof ACProgressFlower) {
                    mAcProgressFlower.show();
                }
            }

        }.execute();
    }

    public void setAdapter(ArrayList<OtherDataModel> mOtherDatas) {
        // A new adapter is created on every call rather than notifying the existing one.
        mAdapter = new OtherCustomerListAdapter( getActivity() , mOtherDatas );
        recyclerList.setAdapter( mAdapter );
    }

}
