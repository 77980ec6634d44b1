/*
 * Shows the customer list for the current plumber in a RecyclerView. onCreate starts the first
 * fetch behind a progress dialog, and a swipe starts later fetches behind the SwipeRefreshLayout
 * spinner. loadSecurityData takes whichever indicator started the request, shows and hides only
 * that one, and parses each entry of "list" into a PlumberDataModel. setAdapter builds a fresh
 * adapter on every call. onStart shows whatever mPlumberListData holds at that moment.
 */
package com.lanvivo.managment.DiffferentSections.plumberoutside;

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
import com.lanvivo.managment.adapters.PlumberOutCustomerAdapter;
import com.lanvivo.managment.utility.MyItemDecoration;
import com.james.Questmanagement.R;

import java.util.ArrayList;

import okhttp3.FormBody;

import org.json.JSONArray;
import org.json.JSONObject;

public class PlumberOutViewCustomerList extends Fragment implements SwipeRefreshLayout.OnRefreshListener
{
    private RecyclerView recyclerList;
    private LinearLayoutManager mLayoutManager;
    Context context;
    private ACProgressFlower mAcProgressFlower;
    private CommonObject mCommonObject;
    private View mView;
    private String responseString;

    private SwipeRefreshLayout swipeRefreshLayout;

    private PlumberOutCustomerAdapter mAdapter;
    private ArrayList<PlumberDataModel>mPlumberListData;

    private TextView textHeading;
    /**
     * Raw "list" array from the latest successful reply, kept as a field but read only inside the
     * parse loop.
     */
    private JSONArray mJsonArray;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPlumberListData=new ArrayList<>();
        context=getActivity().getApplicationContext();
        mCommonObject=new CommonObject(context);
        mAcProgressFlower=CommonObject.loadingDialog(getActivity(),CommonObject.getStringRes(context,R.string.plz_wait_loading_text));
        // The first fetch starts before the view exists; only onPostExecute touches the
        // RecyclerView.
        fetctData();


    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.recyclerlist, container, false);
        TextView mTextview=(TextView)getActivity().findViewById(R.id.txt_center);
        // Retitles the shared toolbar text owned by the hosting activity.
        mTextview.setText(getString(R.string.customer_list));

        mView=getActivity().findViewById(R.id.mRelativeLayout);
        recyclerList=(RecyclerView)rootView.findViewById(R.id.recyclerViewList);
        mLayoutManager=new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerList.addItemDecoration(new MyItemDecoration(getResources().getDrawable(R.drawable.divider)));
        recyclerList.setLayoutManager(mLayoutManager);

        swipeRefreshLayout=(SwipeRefreshLayout)rootView.findViewById(R.id.swipeRefreshLayout);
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

        // On the first start this shows the empty list created in onCreate; the fetch callback
        // replaces it when data arrives.
        setAdapter(mPlumberListData);
    }

    private void setSwipeRefresh()
    {
        // The spinner is turned on first so the gesture gets feedback, then turned off again right
        // away if there is no connection.
        swipeRefreshLayout.setRefreshing(true);
        if (CommonObject.checkInternet(getActivity()))
        {
            loadSecurityData(getActivity(),swipeRefreshLayout);
        }else {
            swipeRefreshLayout.setRefreshing(false);
            CommonObject.displayAlert(getActivity(),mView,CommonObject.getStringRes(context,R.string.internet_not_working),Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        }


    }


    private void fetctData()
    {
        if (CommonObject.checkInternet(getActivity()))
        {
            // Passing the dialog makes loadSecurityData show and dismiss the dialog instead of the
            // swipe spinner.
            loadSecurityData(getActivity(),mAcProgressFlower);
        }else {
            CommonObject.displayAlert(getActivity(),mView,CommonObject.getStringRes(context,R.string.internet_not_working),Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        }


    }

    @SuppressLint("StaticFieldLeak")
    public void loadSecurityData(final Context ctx, final Object object)
    {
        new AsyncTask<String, Void, String>() {
            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                try {
                    // The list is replaced before parsing, so a non-success reply ends with an
                    // empty list in the adapter.
                    mPlumberListData=new ArrayList<>();
                    Log.i("getServerLogin>>>",result);
                    JSONObject obj = new JSONObject(result);
                    String message = obj.getString("message");
                    if (message != null)
                    {

                        if (message.equals("success"))
                        {
                            mJsonArray=obj.getJSONArray("list");
                            if(mJsonArray.length()!=0)
                            {

                                for (int i=0;i<mJsonArray.length();i++)
                                {
                                    JSONObject listObject=mJsonArray.getJSONObject(i);
                                    // Reads nine fields per entry in the constructor's order; a
                                    // missing key throws, which is handled by the catch below.
                                    mPlumberListData.add(new PlumberDataModel(listObject.getString("sr"),listObject.getString("b_id"),listObject.getString("block"),listObject.getString("owner_contact"),listObject.getString("date"),listObject.getString("slot"),listObject.getString("payment"),listObject.getString("remark"),listObject.getString("remark_pb")));

                                }

                            }

                        } else {
                            CommonObject.displayAlert(ctx, mView, obj.getString("alert"), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                        }

                    }

                    // the indicator passed in decides what to hide
                    if (object instanceof SwipeRefreshLayout) {
                        swipeRefreshLayout.setRefreshing(false);
                    } else if (object instanceof ACProgressFlower) {
                        mAcProgressFlower.dismiss();
                    }

                    // Runs after success and after non-success alike, so the screen always
                    // reflects the latest reply.
                    setAdapter(mPlumberListData);

                } catch (Exception e) {
                    e.printStackTrace();
                    if (object instanceof SwipeRefreshLayout) {
                        swipeRefreshLayout.setRefreshing(false);
                    } else if (object instanceof ACProgressFlower) {
                        mAcProgressFlower.dismiss();
                    }
                    // Any failure, including a null or unparsable reply, shows the
                    // internet_not_working message.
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

            @Override
            protected String doInBackground(String... strings) {

                FormBody.Builder builder = new FormBody.Builder();
                builder.add("pb_id",String.valueOf(PlumberDataModel.getInstance().getPlumberID())).build();
                try {
                    // An exception leaves responseString null, and that null reaches onPostExecute
                    // and ends in its catch block.
                    responseString = CommonObject.hitServerApi(builder, "https://portal.example/management/api/plumber/list.php?");
                } catch (Exception e) {
                    e.printStackTrace();
                    responseString = null;
                }

                return responseString;
            }
        }.execute();
    }


    /**
     * A new adapter is created on each call instead of updating the existing one, so the list is
     * redrawn from the start.
     */
    public void  setAdapter(ArrayList<PlumberDataModel>mPlumberDataList)
    {
        mAdapter=new PlumberOutCustomerAdapter(getActivity(),mPlumberDataList);
        recyclerList.setAdapter(mAdapter);



    }
}
