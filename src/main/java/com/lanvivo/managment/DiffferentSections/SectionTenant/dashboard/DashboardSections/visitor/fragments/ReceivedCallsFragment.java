/*
 * Loads the tenant's received intercom calls from the server and lists them. onCreateView resets
 * the list, starts getCallLogs, and then sets the layout manager. The background task fills
 * calls_list, and only after that does it create the adapter and attach it. The tenant and block
 * ids come from the shared preferences in CommonObject. The host must be MyVisitorListActivity,
 * which supplies the title view and the view that alerts are anchored to.
 */
package com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.visitor.fragments;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cc.cloudist.acplibrary.ACProgressFlower;

import com.lanvivo.managment.CommonObject;
import com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.visitor.MyVisitorListActivity;
import com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.visitor.helperclasses.ReceivedCallsAdapter;
import com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.visitor.helperclasses.ReceivedCallsData;
import com.james.Questmanagement.R;

import java.util.ArrayList;

import okhttp3.FormBody;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReceivedCallsFragment extends Fragment {

    RecyclerView received_calls_recycler;
    ReceivedCallsAdapter adapter;

    MyVisitorListActivity activity;
    ArrayList<ReceivedCallsData> calls_list;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_received_calls,container,false);
        activity = (MyVisitorListActivity)getActivity();
        activity.txt_center.setText(getString(R.string.received_calls));
        // A new list is made each time the view is created, and getCallLogs runs again. Returning
        // to this screen therefore refetches the calls instead of adding them to old rows.
        calls_list = new ArrayList<>();

        received_calls_recycler = view.findViewById(R.id.received_calls_recycler);

        getCallLogs();

        // This line runs after the task has started, but it is still in time. onPostExecute runs
        // later on the main thread, after onCreateView has returned.
        received_calls_recycler.setLayoutManager(new LinearLayoutManager(activity));
        return view;
    }

    @SuppressLint("StaticFieldLeak")
    private void getCallLogs() {
        // The request runs off the main thread. The progress dialog is shown in onPreExecute and
        // dismissed in the finally block of onPostExecute. It therefore closes on success, on a
        // server error and on a parse failure alike.
        new AsyncTask<String,Void, String>() {
            ACProgressFlower mAcProgressFlower;
            String responseString;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                mAcProgressFlower = CommonObject.loadingDialog(activity, getString(R.string.plz_wait_loading_text));
                mAcProgressFlower.show();

            }
            @Override
            protected String doInBackground(String... params) {
                FormBody.Builder builder = new FormBody.Builder();
                // Sends the tid and bid form fields, read from the tid and blockID preference
                // keys.
                builder.add("tid", CommonObject.preferences.getString("tid",""))
                        .add("bid", CommonObject.preferences.getString("blockID", "")).build();

                try {
                    responseString = CommonObject.hitServerApi(builder,"https://api.example/management/api/intercom/tenant_calls.php");

                } catch (Exception e) {
                    e.printStackTrace();
                }
                return responseString;
            }
            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                try {
                    // A null result means the request threw. The alert is shown, and the finally
                    // block still dismisses the dialog.
                    if (result == null) {
                        CommonObject.displayAlert(activity,activity.findViewById(R.id.mRelativeLayout),getString(R.string.error_plz_try_again),80);
                        return;
                    }
                    Log.i("getServerLogin>>>", result);

                    JSONObject obj = new JSONObject(result);
                    // getString throws if the message key is absent. That skips the adapter setup
                    // and goes to the catch block.
                    String message = obj.getString("message");
                    if (message != null && message.equals("success")) {
                        // Each element of incoming needs time, date and username strings. One
                        // missing key ends the loop in the catch block, and then no adapter is
                        // set, so even the rows parsed before it are not shown.
                        JSONArray array = obj.getJSONArray("incoming");

                        for (int i=0;i<array.length();i++){
                            ReceivedCallsData data = new ReceivedCallsData();
                            JSONObject obj2 = array.getJSONObject(i);

                            data.setTime(obj2.getString("time"));
                            data.setDate(obj2.getString("date"));
                            data.setSecurityName(obj2.getString("username"));

                            calls_list.add(data);
                        }
                    }else {

                        // Any message other than success shows the server's own alert text.
                        CommonObject.displayAlert(activity,activity.findViewById(R.id.mRelativeLayout),obj.getString("alert"),80);

                    }
                    // This is reached from both branches. A non-success reply still installs an
                    // adapter, over the empty list.
                    adapter = new ReceivedCallsAdapter(calls_list,activity);
                    received_calls_recycler.setAdapter(adapter);

                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    mAcProgressFlower.dismiss();
                }
            }
        }.execute();
    }
}
