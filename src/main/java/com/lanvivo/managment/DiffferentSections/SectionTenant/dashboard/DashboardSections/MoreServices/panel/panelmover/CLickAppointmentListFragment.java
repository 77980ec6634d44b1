/*
 * Loads the list of movers for the tenant id stored in shared preferences and shows it in a
 * vertical RecyclerView through PanelAppointmentAdapter. A load starts from onStart, using the
 * loading dialog, or from a pull-to-refresh, using the swipe spinner. getMoverList runs an
 * AsyncTask that posts the form in the background. On the main thread it then parses the JSON
 * reply into PanelMoverData items, stops whichever indicator was started and installs a new
 * adapter. Each load builds a fresh list, so the screen always shows the latest reply.
 */
package com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.MoreServices.panel.panelmover;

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
import com.lanvivo.managment.adapters.PanelAppointmentAdapter;
import com.lanvivo.managment.utility.MyItemDecoration;
import com.james.Questmanagement.R;

import java.util.ArrayList;

import okhttp3.FormBody;

import org.json.JSONArray;
import org.json.JSONObject;

public class CLickAppointmentListFragment  extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    private TextView textHeading;
    private String responseString;
    private View mView;
    private Context context;
    private ACProgressFlower mAcProgressFlower;
    private CommonObject mCommonObject;
    private ArrayList<PanelMoverData> mDataArrayList;
    private JSONArray mJsonArray;
    private RecyclerView recyclerList;
    private RecyclerView.Adapter mAdapter;
    private LinearLayoutManager mLayoutManager;
    private SwipeRefreshLayout swipeRefreshLayout;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.mDataArrayList = new ArrayList<>();
        // The application context is kept for string lookups, while the dialog itself is built
        // with the activity.
        this.context=getActivity().getApplicationContext();
        this.mCommonObject=new CommonObject(context);
        // The dialog is created once here and reused by every onStart load, which shows it in
        // onPreExecute and dismisses it in onPostExecute.
        mAcProgressFlower= CommonObject.loadingDialog(getActivity(),CommonObject.getStringRes(context,R.string.plz_wait_loading_text));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.recyclerlist, container, false);
        TextView mTextview = getActivity().findViewById(R.id.txt_center);
        mTextview.setText(getString(R.string.mover));
        recyclerList = rootView.findViewById(R.id.recyclerViewList);
        mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL,false);
        recyclerList.addItemDecoration(new MyItemDecoration(getResources().getDrawable(R.drawable.divider)));
        recyclerList.setLayoutManager(mLayoutManager);
        swipeRefreshLayout=rootView.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(this);
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Because the load is triggered from onStart, returning to this fragment, for example
        // after a back press, fetches the list again.
        fetctData();
    }

    @Override
    public void onRefresh() {
        setSwipeRefresh();
    }

     /**
      * When there is no connection, only an alert is shown and the current list stays as it was.
      */
     private void fetctData()
     {
         if (CommonObject.checkInternet(getActivity()))
         {
             getMoverList(getActivity(), mAcProgressFlower);
         } else
         {
             CommonObject.displayAlert(getActivity(), mView, CommonObject.getStringRes(context, R.string.internet_not_working), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
         }
     }
    /**
     * Runs on pull-to-refresh; when offline, the spinner the gesture started is turned off so it
     * does not keep spinning.
     */
    private void setSwipeRefresh()
    {
        if (CommonObject.checkInternet(getActivity()))
        {
            swipeRefreshLayout.setRefreshing(true);
            getMoverList(getActivity(), swipeRefreshLayout);
        }else
        {
            swipeRefreshLayout.setRefreshing(false);
            CommonObject.displayAlert(getActivity(),mView,CommonObject.getStringRes(context,R.string.internet_not_working),Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        }
    }

    // object is the progress indicator to drive: the swipe layout or the loading dialog
    @SuppressLint("StaticFieldLeak")
    private void getMoverList(final Context ctx, final Object object)
    {
        // doInBackground runs off the main thread, while onPreExecute and onPostExecute run on it,
        // so only the latter two touch views.
        new AsyncTask<String, Void, String>()
        {
            @Override
            protected String doInBackground(String... params)
            {
                FormBody.Builder mFormBody = new FormBody.Builder();
                // The tenant id falls back to an empty string when the preference is missing, so
                // the request is still sent.
                mFormBody.add("tid", CommonObject.preferences.getString("tid",""))
                        .build();
                try
                {
                    // On an exception it is printed and null is returned, so a response from an
                    // earlier task is not reused.
                    responseString = CommonObject.hitServerApi(mFormBody,"https://portal.example/management/api/tenant/movers_list.php");
                } catch (Exception e)
                {
                    e.printStackTrace();
                    responseString = null;
                }
                return responseString;
            }

            @Override
            protected void onPostExecute(String result)
            {
                super.onPostExecute(result);
                try
                {
                    // The list is replaced rather than cleared, so each load starts from zero
                    // items and repeated refreshes never append duplicates.
                    mDataArrayList=new ArrayList<>();
                    Log.i("getServerLogin>>>", result);

                    JSONObject mJsonObject = new JSONObject(result);
                    // If parsing fails at any point, control jumps to the catch, which skips the
                    // adapter update below and stops the indicator there.
                    String message = mJsonObject.getString("message");
                    if (message != null && (message.equals("success")))
                    {
                        mJsonArray = mJsonObject.getJSONArray("list");
                       // An empty "list" array adds nothing, but control still reaches setAdapter,
                       // so the screen shows an empty list.
                       if (mJsonArray.length()!=0)
                       {
                           for (int i = 0; i < mJsonArray.length(); i++)
                           {
                               // The loop reuses the top-level variable for each element, because
                               // the top-level object is no longer needed once the array has been
                               // taken out of it.
                               mJsonObject= mJsonArray.getJSONObject(i);
                               // Every key is read with getString, which throws when a key is
                               // missing, so one incomplete entry drops the whole list into the
                               // catch below.
                               PanelMoverData mData = new PanelMoverData(
                                       mJsonObject.getString("pm_id"),
                                       mJsonObject.getString("username"),
                                       mJsonObject.getString("email"),
                                       mJsonObject.getString("staff"),
                                       mJsonObject.getString("remark"));
                               mDataArrayList.add(mData);
                           }
                       }
                    } else
                    {
                        // A non-success reply only shows an alert here; execution continues, so
                        // the indicator is stopped and an empty list is still installed.
                        CommonObject.displayAlert(ctx,mView,getString(R.string.alert_list_is_empty), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                    }
                  // The type of object decides which indicator to stop, matching the one that
                  // onPreExecute started for this same task.
                  if (object instanceof SwipeRefreshLayout)
                  {
                      swipeRefreshLayout.setRefreshing(false);
                  }else if (object instanceof ACProgressFlower)
                  {
                      mAcProgressFlower.dismiss();
                  }
                    // A new adapter is built on every load instead of updating the old one, so the
                    // view always reflects exactly this reply's items.
                    setAdapter(mDataArrayList);
                } catch (Exception mE)
                {
                    mE.printStackTrace();
                    if (object instanceof SwipeRefreshLayout)
                    {
                        swipeRefreshLayout.setRefreshing(false);
                    }else if (object instanceof ACProgressFlower)
                    {
                        mAcProgressFlower.dismiss();
                    }
                    // A null result, which comes from a failed request, selects the connection
                    // message; any other failure, such as a body that is not JSON or a missing
                    // key, selects the empty-list message.
                    CommonObject.displayAlert(ctx,mView,getString(result == null ? R.string.internet_not_working : R.string.alert_list_is_empty), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                }
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                if (object instanceof SwipeRefreshLayout)
                {
                    swipeRefreshLayout.setRefreshing(true);
                }else if (object instanceof ACProgressFlower)
                {
                    mAcProgressFlower.show();
                }
            }
        }.execute();
    }

    /**
     * Swaps in a new PanelAppointmentAdapter for the given list; it is called on every successful
     * parse, including when the list is empty.
     */
    private void setAdapter(ArrayList<PanelMoverData> mDataArrayList)
    {
        mAdapter = new PanelAppointmentAdapter(getActivity(), mDataArrayList);
        recyclerList.setAdapter(mAdapter);
    }

}
