/*
 * Loads the tenant's applications from the server and lists them in a vertical RecyclerView. Each
 * onStart fetches while the loading dialog is shown, and a pull-to-refresh fetches while the swipe
 * spinner is shown. Both paths go through applicationList, which posts the stored tid and blockID
 * on a background AsyncTask and parses the JSON reply into ApplicationData rows for
 * ApplicationAdapter. A text button hands an AddApplicationFragment to the container activity. The
 * fragment relies on the host activity's views txt_center and mRelativeLayout, and on
 * CommonObject.preferences being set before a fetch runs.
 */
package com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.application;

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

public class ApplicationListFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener{
    private CommonObject mCommonObject;
    private Context context;
    /**
     * Created once in onCreate and reused for every start-time fetch; it is shown in onPreExecute
     * and dismissed in onPostExecute.
     */
    private ACProgressFlower mAcProgressFlower;
    /**
     * Written on the background thread and returned from doInBackground; it is null when the
     * request threw.
     */
    private String responseString;
    private JSONArray mJsonArray;
    private View mView;
    private SwipeRefreshLayout swipeRefreshLayout;
    ArrayList<ApplicationData> mApplicationDatas;
    private RecyclerView recyclerApplication;
    private LinearLayoutManager mLayoutManager;
    TextView textAddApplication;
    private RecyclerView.Adapter mAdapter;
    Fragment mFragment;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAcProgressFlower = CommonObject.loadingDialog(getActivity(),getResources().getString(R.string.plz_wait_loading_text));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.applicationlayout, container, false);

        TextView txt_center=(TextView)getActivity().findViewById(R.id.txt_center);
        txt_center.setText(getResources().getString(R.string.application));
        // Root layout of the host activity, used only as the anchor view for alerts shown at the
        // bottom of the screen.
        mView=getActivity().findViewById(R.id.mRelativeLayout);
        context=getActivity().getApplicationContext();
        mCommonObject = new CommonObject(context);

        textAddApplication=(TextView)rootView.findViewById(R.id.textAddApplication);
        recyclerApplication=(RecyclerView)rootView.findViewById(R.id.recyclerApplication);
        recyclerApplication.addItemDecoration(new MyItemDecoration (getResources().getDrawable(R.drawable.divider)));
        mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerApplication.setLayoutManager(mLayoutManager);

        swipeRefreshLayout=(SwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);
        // A pull gesture calls onRefresh on this fragment, which goes through setSwipeRefresh.
        swipeRefreshLayout.setOnRefreshListener(this);

        textAddApplication.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mFragment=new AddApplicationFragment();//for open add application fragment for apply the tenant application
                // Navigation relies on the container activity's static instance, so this fragment
                // has to be hosted by ApplicationContainerActivity after it has set
                // mApplicationActivity.
                ApplicationContainerActivity.mApplicationActivity.displayView(mFragment);
             }
        });
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every onStart, so the list is reloaded each time the fragment is started again,
        // not only when it is first created.
        fetctData();
    }

    @Override
    public void onRefresh() {
        setSwipeRefresh();
    }

    //this method is called each time the fragment starts
    private void fetctData() {
        if (CommonObject.checkInternet(getActivity())){//check the internet connection
            // Passing the dialog makes applicationList show and dismiss it instead of the swipe
            // spinner.
            applicationList(getActivity(),mAcProgressFlower);//this method for hit server and get the list of application
        }else{//no internet connection found
            CommonObject.displayAlert(getActivity(),mView,CommonObject.getStringRes(context,R.string.internet_not_working),Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        }
    }

    //this method calls at the time of swipe refresh
    private void setSwipeRefresh() {
        if (CommonObject.checkInternet(getActivity())){//check the internet connection
            swipeRefreshLayout.setRefreshing(true);
            applicationList(getActivity(),swipeRefreshLayout);//this method for hit server and get the list of application
        }else{//no internet connection found
            // Clears the spinner that the pull gesture started, since no task will run to clear
            // it.
            swipeRefreshLayout.setRefreshing(false);
            CommonObject.displayAlert(getActivity(),mView,CommonObject.getStringRes(context,R.string.internet_not_working),Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        }
    }

    //this is application list method
    @SuppressLint("StaticFieldLeak")
    public void applicationList(final Context ctx, final Object object){
        // The object argument only selects the indicator by its type. A SwipeRefreshLayout turns
        // the swipeRefreshLayout field on and off, an ACProgressFlower shows and dismisses
        // mAcProgressFlower, and any other object shows neither. The task is an anonymous inner
        // class, so it keeps a reference to this fragment until it finishes.
        AsyncTask<String,Void,String> mAsyncTask=new AsyncTask<String, Void, String>() {
            @Override
            protected String doInBackground(String... strings) {
                FormBody.Builder mBuilder= new FormBody.Builder();
                // Both values come from shared preferences and fall back to an empty string when
                // unset; the builder itself, not the built body, is handed to hitServerApi.
                mBuilder.add("tid",CommonObject.preferences.getString("tid",""))
                        .add("b_id",CommonObject.preferences.getString("blockID",""))
                        .build();
                try {
                    // Runs on the AsyncTask's worker thread; any exception is printed and turned
                    // into a null result.
                    responseString=CommonObject.hitServerApi(mBuilder,"https://api.example/management/api/tenant/applications.php?");//for hit server
                }catch (Exception e){
                    e.printStackTrace();
                    responseString=null;
                }
                return responseString;
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                // The indicator is cleared before parsing, so it is hidden even when the reply
                // cannot be parsed.
                if(object instanceof SwipeRefreshLayout){
                    swipeRefreshLayout.setRefreshing(false);
                }else if(object instanceof ACProgressFlower){
                    mAcProgressFlower.dismiss();
                }
                //getting the responce here
                try{
                    // A new list is made for each reply, so rows never pile up across refreshes.
                    mApplicationDatas=new ArrayList<>();
                    Log.i("getServerLogin>>>", s);
                    JSONObject mJsonObject = new JSONObject(s);
                    String mArravalString= mJsonObject.getString("message");
                    // Only a message of exactly "success" is read further; any other message shows
                    // the empty-list alert and then sets an empty adapter.
                    if(mArravalString!=null && mArravalString.equals("success")){
                        mJsonArray=mJsonObject.getJSONArray("list");
                        if( mJsonArray.length()!=0){
                            for(int i=0;i<mJsonArray.length();i++){
                                JSONObject mObject=mJsonArray.getJSONObject(i);
                                // Each entry needs all eleven keys, passed in this order. A
                                // missing key makes getString throw, the catch below skips
                                // setAdapter, and the previous list stays on screen. Example: a
                                // "list" of three complete entries gives three rows.
                                mApplicationDatas.add(new ApplicationData(mObject.getString("aid"),mObject.getString("tid"),mObject.getString("b_id"),
                                        mObject.getString("block"),mObject.getString("type"),mObject.getString("amount"),mObject.getString("extra"),mObject.getString("remark"),
                                        mObject.getString("status"),mObject.getString("remark_reject"),mObject.getString("updated")));
                            }
                        }
                    }else{
                        CommonObject.displayAlert(ctx,mView,getString(R.string.alert_list_is_empty),Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                    }
                    // Also reached with an empty list when the message is not "success" or the
                    // array has no entries, which clears the old rows.
                    setAdapter(mApplicationDatas);
                }catch (Exception e){
                    // Parse failures are only printed; no alert is shown to the user.
                    e.printStackTrace();
                }
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                if(object instanceof SwipeRefreshLayout){
                    swipeRefreshLayout.setRefreshing(true);
                }else if(object instanceof ACProgressFlower){
                    mAcProgressFlower.show();
                }
            }
        };
        // doInBackground runs off the UI thread, while onPreExecute and onPostExecute run on it.
        mAsyncTask.execute();
    }

    //set adapter
    private void setAdapter(ArrayList<ApplicationData> mApplicationDatas) {
        // A new adapter replaces the old one on every load instead of updating the existing one.
        mAdapter=new ApplicationAdapter(getActivity(),mApplicationDatas);
        recyclerApplication.setAdapter(mAdapter);
    }

}
