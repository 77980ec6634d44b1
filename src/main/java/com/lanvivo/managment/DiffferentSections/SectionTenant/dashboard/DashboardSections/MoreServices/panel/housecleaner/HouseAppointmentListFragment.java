/*
 * Shows house-cleaning appointments in a list and reloads them from the server each time the
 * fragment starts or the user swipes down. Both triggers check connectivity first and then call
 * houseCleanerList with either the loading dialog or the swipe layout; that argument only decides
 * which progress indicator the background task shows and hides. The task posts the tid and blockID
 * preference values, turns each entry of the response's cleaner_jobs array into a ServiceData and
 * hands the new list to a fresh CleanerAppointmentAdapter. Tapping the new-appointment text swaps
 * in NewAppointmentListFragment through the static HouseCleanerContainerActivity instance, so this
 * fragment must be hosted there.
 */
package com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.MoreServices.panel.housecleaner;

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
import com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.MoreServices.panel.ServiceData;
import com.lanvivo.managment.adapters.CleanerAppointmentAdapter;
import com.lanvivo.managment.utility.MyItemDecoration;
import com.james.Questmanagement.R;

import java.util.ArrayList;

import okhttp3.FormBody;

import org.json.JSONArray;
import org.json.JSONObject;

public class HouseAppointmentListFragment extends Fragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    private RecyclerView recyclerList;
    private RecyclerView.Adapter mAdapter;
    private String responseString;
    TextView textHeading;
    TextView txtNewAppoint;
    private Context context;
    private CommonObject mCommonObject;
    private JSONArray mJsonArray;
    /**
     * Rebuilt from scratch on every response, so repeated loads replace the rows instead of
     * appending to them.
     */
    private ArrayList<ServiceData> mDataArrayList;
    Fragment mFragment;
    private View mView;
    private LinearLayoutManager mLayoutManager;
    private SwipeRefreshLayout swipeRefreshLayout;
    private ACProgressFlower mAcProgressFlower;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDataArrayList = new ArrayList<>();
        // Created once per fragment instance, before any view exists, so fetctData can show it
        // from the first onStart.
        mAcProgressFlower = CommonObject.loadingDialog(getActivity(),getResources().getString(R.string.plz_wait_loading_text));

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.recyclerappointment,
                container, false);

        // The title view belongs to the host activity's layout, not to this fragment's, so it is
        // looked up through getActivity.
        TextView mTextview=(TextView) getActivity().findViewById(R.id.txt_center);
        textHeading=(TextView) rootView.findViewById(R.id.textHeading);
        mTextview.setText(getString(R.string.my_appointments));
        textHeading.setText(getString(R.string.appointment));
        // Anchor view from the activity, used by every displayAlert call in this fragment.
        mView=getActivity().findViewById(R.id.mRelativeLayout);
        txtNewAppoint=(TextView)rootView.findViewById(R.id.txtNewAppoint);
        recyclerList=(RecyclerView)rootView.findViewById(R.id.recyclerViewList);
        // Application context, used for the string lookups in the error paths.
        context=getActivity().getApplicationContext();
        mCommonObject=new CommonObject(context);

        mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerList.addItemDecoration(new MyItemDecoration(getResources().getDrawable(R.drawable.divider)));
        recyclerList.setLayoutManager(mLayoutManager);

        txtNewAppoint.setOnClickListener(this);
        swipeRefreshLayout = (SwipeRefreshLayout)rootView.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(this);
        return rootView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.txtNewAppoint:

                mFragment = new NewAppointmentListFragment();
                // Relies on the static container instance being set, which holds only while
                // HouseCleanerContainerActivity is alive; displayView adds the new fragment to the
                // back stack, so back returns to this list.
                HouseCleanerContainerActivity.mHouseCleanerContainerActivity.displayView(mFragment);
                break;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, including when the user comes back to this list from a fragment
        // pushed over it, so the list is always fetched again.
        fetctData();
    }


    @Override
    public void onRefresh() {
        setSwipeRefresh();
    }


    private void fetctData() {
        // Without connectivity no request is made, and the list keeps whatever adapter it already
        // has.
        if(CommonObject.checkInternet(getActivity())){
            houseCleanerList(getActivity(),mAcProgressFlower);
        }else{
            CommonObject.displayAlert(getActivity(), mView,CommonObject.getStringRes(context,R.string.internet_not_working), 81);
        }
    }

    private void setSwipeRefresh() {
        if(CommonObject.checkInternet(getActivity())){
            // Keeps the spinner visible; onPreExecute sets it again because the swipe layout is
            // the object passed below.
            swipeRefreshLayout.setRefreshing(true);
            houseCleanerList(getActivity(),swipeRefreshLayout);
        }else{
            // Stops the spinner that the swipe gesture started, since no task will run to stop it.
            swipeRefreshLayout.setRefreshing(false);
            CommonObject.displayAlert(getActivity(), mView,CommonObject.getStringRes(context,R.string.internet_not_working), 81);
        }
    }

    @SuppressLint("StaticFieldLeak")
    public void houseCleanerList(final Context ctx, final Object object){
        new AsyncTask<String,Void,String>(){
            @Override
            protected String doInBackground(String... params) {
                FormBody.Builder builder = new FormBody.Builder();
                // Missing preference values fall back to empty strings, so the request is still
                // sent.
                builder.add("tid",CommonObject.preferences.getString("tid",""))
                        .add("b_id",CommonObject.preferences.getString("blockID",""))
                        .build();
                try {
                    // Any failure of the call hands null to onPostExecute instead of a response
                    // body.
                    responseString = CommonObject.hitServerApi(builder,"https://api.example/management/api/tenant/services_list.php?");
                } catch (Exception e) {
                    responseString = null;
                    e.printStackTrace();
                }
                return responseString;
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                try{
                    mDataArrayList = new ArrayList<ServiceData>();
                    Log.i("getServerLogin>>>",s);
                    // A response that is not a JSON object makes this line throw, which sends
                    // control to the catch block below.
                    JSONObject obj = new JSONObject(s);
                    String success = obj.getString("message");
                    if(success!=null&&success.equals("success")){
                        mJsonArray = obj.getJSONArray("cleaner_jobs");
                        // An empty array leaves the list empty, and setAdapter below then shows no
                        // rows.
                        if(mJsonArray.length()!=0){
                            for(int i= 0;i<mJsonArray.length();i++){
                                JSONObject jsonObject = mJsonArray.getJSONObject(i);

                                // Every listed key must be present; a single missing key throws,
                                // skips setAdapter and leaves the previous rows on screen.
                                // Example: three jobs give three ServiceData rows, each tagged
                                // with the literal type cleaner_jobs and an empty string in the
                                // tenth argument.
                                mDataArrayList.add(new ServiceData(jsonObject.getString("sr"),jsonObject.getString("hc_id"),
                                        jsonObject.getString("tid"), jsonObject.getString("b_id"), jsonObject.getString("block"), jsonObject.getString("owner_contact"),
                                        jsonObject.getString("date"), jsonObject.getString("slot"), jsonObject.getString("payment"), "",
                                        jsonObject.getString("remark"), jsonObject.getString("remark_pb"), jsonObject.getString("username"), "cleaner_jobs",
                                        jsonObject.getString("status")));
                            }
                        }
                    }else{
                        // A non-success message shows the server's alert text, then still reaches
                        // setAdapter with the empty list, which clears the previous rows.
                        CommonObject.displayAlert(ctx,mView,obj.getString("alert"), 81);
                    }
                    // The indicator is stopped before the adapter is set, for both success and
                    // non-success messages.
                    if(object instanceof SwipeRefreshLayout){
                        swipeRefreshLayout.setRefreshing(false);
                    }else if(object instanceof ACProgressFlower){
                        mAcProgressFlower.dismiss();
                    }
                    setAdapter(mDataArrayList);

                }catch (Exception e){
                    // Every exception from logging or parsing ends here. The indicator started in
                    // onPreExecute is stopped and the generic connectivity alert is shown,
                    // whatever the real cause.
                    e.printStackTrace();
                    if(object instanceof SwipeRefreshLayout){
                        swipeRefreshLayout.setRefreshing(false);
                    }else if(object instanceof ACProgressFlower){
                        mAcProgressFlower.dismiss();
                    }
                    CommonObject.displayAlert(ctx,mView,CommonObject.getStringRes(context,R.string.internet_not_working), 81);
                }

            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // Runs on the UI thread before doInBackground, so the indicator appears before the
                // request starts.
                if(object instanceof SwipeRefreshLayout){
                    swipeRefreshLayout.setRefreshing(true);
                }else if(object instanceof ACProgressFlower){
                    mAcProgressFlower.show();
                }
            }
        }.execute();
    }

    private void setAdapter(ArrayList<ServiceData> mDataArrayList){
        // A new adapter is built for every load rather than updating the existing one.
        mAdapter = new CleanerAppointmentAdapter(getActivity(), mDataArrayList);
        recyclerList.setAdapter(mAdapter);
    }
}
