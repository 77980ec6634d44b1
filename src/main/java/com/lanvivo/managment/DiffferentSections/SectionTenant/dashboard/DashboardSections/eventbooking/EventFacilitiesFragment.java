/*
 * Loads the event facilities for the stored tenant and block and shows them in a ListView.
 * onCreate prepares the CommonObject helper and one progress dialog. onCreateView binds the list
 * and the activity view used as the anchor for alerts. Every onStart fetches again when internet
 * is available. getBookingList posts tid and b_id on a background AsyncTask, then on the main
 * thread parses the JSON reply into EventBookingData items and sets a new FacilitiesAdapter.
 */
package com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.eventbooking;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cc.cloudist.acplibrary.ACProgressFlower;

import com.lanvivo.managment.CommonObject;
import com.lanvivo.managment.adapters.FacilitiesAdapter;
import com.james.Questmanagement.R;

import java.util.ArrayList;

import okhttp3.FormBody;

import org.json.JSONArray;
import org.json.JSONObject;

public class EventFacilitiesFragment extends Fragment {
    Context context;
    private CommonObject mCommonObject;
    private ACProgressFlower mAcProgressFlower;
    ListView listviewFacilities;
    private JSONArray mJsonArray;
    private String responseString;
    private ArrayList<EventBookingData> mEventBookingDatas;
    FacilitiesAdapter mFacilitiesAdapter;
    public View mView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The application context serves the helper and string lookups. The activity itself is
        // passed wherever UI is shown, such as the loading dialog.
        context = getActivity().getApplicationContext();
        mCommonObject = new CommonObject(context);
        // The dialog is built once and reused for every fetch this fragment makes.
        mAcProgressFlower = CommonObject.loadingDialog(getActivity(), CommonObject.getStringRes(context, R.string.plz_wait_loading_text));
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs after onCreateView, so listviewFacilities and mView are already bound when
        // the fetch starts. Returning to this fragment reloads the list.
        fetctData();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.eventfacilities, container, false);
        TextView title=  (TextView)(getActivity()).findViewById(R.id.txt_center);
        title.setText(getResources().getString(R.string.facalities));
        listviewFacilities=(ListView)rootView.findViewById(R.id.listviewFacilities);
        // This view is taken from the activity layout, not rootView, and serves as the anchor for
        // the alerts shown below.
        mView = getActivity().findViewById(R.id.mRelativeLayout);

        return rootView;
    }

    private void fetctData() {
        if (CommonObject.checkInternet(getActivity())) {
            getBookingList(getActivity(), mView, mAcProgressFlower);
        } else {
            // Without a connection, only an alert is shown and the current list is left unchanged.
            CommonObject.displayAlert(getActivity(), mView, getString(R.string.internet_not_working), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        }
    }
    @SuppressLint("StaticFieldLeak")
    public void getBookingList(final Context ctx, final View mView, final Object object) {

        AsyncTask<String, Void, String> mAsyncTask = new AsyncTask<String, Void, String>() {

            @Override
            protected String doInBackground(String... params) {

                FormBody.Builder builder = new FormBody.Builder();
                // tid and blockID come from shared preferences and are sent as empty strings when
                // missing. The FormBody that build returns is discarded, and hitServerApi receives
                // the builder.
                builder
                        .add("tid", CommonObject.preferences.getString("tid", ""))
                        .add("b_id", CommonObject.preferences.getString("blockID", ""))
                        .build();
                try {
                    responseString = CommonObject.hitServerApi(builder, "https://quest-api.example/management/api/tenant/event_facilities.php");
                } catch (Exception e) {
                    e.printStackTrace();
                    responseString = null;
                }
                return responseString;
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                if (object instanceof ACProgressFlower) {
                    mAcProgressFlower.show();
                }
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);

                try {

                    // A null result makes this try block throw, so the catch logs it, the list
                    // keeps its old adapter, and finally still dismisses the dialog.
                    Log.i("getServerLogin>>>", result);

                    JSONObject obj = new JSONObject(result);
                    String message = obj.getString("message");
                    // The list is rebuilt for every response, so repeated fetches never add
                    // duplicate rows.
                    mEventBookingDatas = new ArrayList<>();

                    // Only a message of exactly success reads the properties array. Any other
                    // message shows the empty-venue alert and still sets an adapter over the empty
                    // list, which clears the ListView.
                    if (message != null && message.equals("success")) {
                        mJsonArray = obj.getJSONArray("properties");
                        if (mJsonArray.length() != 0) {

                            for(int i = 0; i < mJsonArray.length(); i++) {
                                JSONObject jsonObject = mJsonArray.getJSONObject(i);
                                // Each entry must have all five keys, because getString throws on
                                // a missing key. That sends the whole batch to the catch, so no
                                // partial list is shown. For example, two complete entries give
                                // two rows.
                                mEventBookingDatas.add(new EventBookingData(jsonObject.getString("f_id"),jsonObject.getString("name"),jsonObject.getString("detail"),jsonObject.getString("image"),jsonObject.getString("date")));
                            }
                        }
                    } else {

                        CommonObject.displayAlert(ctx, mView, getString(R.string.alert_venue_list_is_empty), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                    }


                    setAdapter(mEventBookingDatas,mView);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (object instanceof ACProgressFlower) {
                        // This runs in finally, so the dialog is dismissed on both success and
                        // parse failure.
                        mAcProgressFlower.dismiss();
                    }
                }
            }
        };

        mAsyncTask.execute();
    }
    private void setAdapter(ArrayList<EventBookingData> mEventBookingDatas, View mView) {
        // A new adapter is created on each load instead of updating the old one.
        mFacilitiesAdapter=new FacilitiesAdapter(getActivity(),mEventBookingDatas);
        listviewFacilities.setAdapter(mFacilitiesAdapter);
    }
}
