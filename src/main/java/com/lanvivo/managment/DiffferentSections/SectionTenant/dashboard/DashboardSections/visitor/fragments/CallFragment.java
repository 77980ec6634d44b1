/*
 * Lists the security guards for the tenant's block so that the user can pick one to call.
 * onCreateView sets the title on the host MyVisitorListActivity and creates an empty list.
 * getListFromServer then posts the stored block id to the intercom list endpoint on an AsyncTask.
 * Each entry of the reply's "security" array becomes a SecurityGuardsData, and the filled list is
 * bound to the RecyclerView through a SecurityGuardsAdapter. Alerts for no connection or a
 * non-success reply are anchored at the activity's coordinatorLayout.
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
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cc.cloudist.acplibrary.ACProgressFlower;

import com.lanvivo.managment.CommonObject;
import com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.visitor.MyVisitorListActivity;
import com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.visitor.helperclasses.SecurityGuardsAdapter;
import com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.visitor.helperclasses.SecurityGuardsData;
import com.james.Questmanagement.R;

import java.util.ArrayList;

import okhttp3.FormBody;

import org.json.JSONArray;
import org.json.JSONObject;

public class CallFragment extends Fragment {

    RecyclerView received_calls_recycler;

    MyVisitorListActivity activity;
    SecurityGuardsAdapter adapter;
    /**
     * Recreated empty in each onCreateView, so a view that is created again does not keep the
     * guards from an earlier load.
     */
    ArrayList<SecurityGuardsData>security_guard_list;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view= inflater.inflate(R.layout.fragment_make_call,container,false);
        // The host must be a MyVisitorListActivity, or this cast throws. Its txt_center field and
        // coordinatorLayout view are used below.
        activity=(MyVisitorListActivity) getActivity();
        activity.txt_center.setText(getString(R.string.security_guards_list));
        security_guard_list = new ArrayList<>();
        received_calls_recycler =(RecyclerView) view.findViewById(R.id.make_call_recycler);


        // Called once per view creation, after the list and the RecyclerView are ready, because
        // onPostExecute writes into both.
        getListFromServer();

        return view;
    }


    @SuppressLint("StaticFieldLeak")
    public void getListFromServer() {
        if (CommonObject.checkInternet(
                getActivity().getApplicationContext())) {
            new AsyncTask<String, Void, String>() {
                // Each task builds its own dialog and response holder. responseString starts null
                // and stays null if the request throws, which sends onPostExecute to the offline
                // alert.
                ACProgressFlower progressFlower;
                String responseString;
                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    progressFlower = CommonObject.loadingDialog(
                            getActivity(),
                            getString(R.string.plz_wait_loading_text));
                    // The dialog cannot be dismissed by the user, so it closes only in the finally
                    // block of onPostExecute.
                    progressFlower.setCancelable(false);
                    progressFlower.show();
                }

                @Override
                protected String doInBackground(String... params) {
                    FormBody.Builder builder = new FormBody.Builder();
                    // The built body is discarded: hitServerApi receives the builder itself.
                    builder
                            .add("bid",CommonObject.preferences.getString("blockID",""))
                            .build();
                    try {
                        responseString = CommonObject
                                .hitServerApi(builder,
                                        "https://api.example/management/api/intercom/list.php?");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return responseString;
                }

                @Override
                protected void onPostExecute(String result) {
                    super.onPostExecute(result);
                    try {
                        if (result == null) {
                            CommonObject.displayAlert(activity,
                                    activity.findViewById(R.id.coordinatorLayout),
                                    getString(R.string.internet_not_working),
                                    Gravity.BOTTOM);
                            return;
                        }
                        Log.i("server_Res>>>", result);
                        JSONObject obj = new JSONObject(result);
                        String message = obj.getString("message");
                        // Only a message equal to "success" fills the list. Otherwise the server's
                        // "alert" text is shown and an empty list is still bound below.
                        if (message != null && message.equals("success")) {

                            JSONArray security_list=obj.getJSONArray("security");
                            // Each array element must have s_id, username, email and device_token.
                            // A missing key throws out of the loop, which skips the adapter setup,
                            // so the RecyclerView gets no adapter at all.
                            for(int i=0;i<security_list.length();i++)
                            {
                                SecurityGuardsData data=new SecurityGuardsData();

                                JSONObject security_data=security_list.getJSONObject(i);
                                data.setSo_id(security_data.getString("s_id"));
                                data.setSecurityusername(security_data.getString("username"));
                                data.setEmail(security_data.getString("email"));
                                data.setDevice_token(security_data.getString("device_token"));
                                security_guard_list.add(data);
                            }



                        }
                        else{
                            CommonObject.displayAlert(activity,
                                    activity.findViewById(R.id.coordinatorLayout),
                                    obj.getString("alert"),
                                    Gravity.BOTTOM);
                        }
                        // The adapter and layout manager are set after both branches. With two
                        // array entries, the RecyclerView shows two rows, and with a non-success
                        // reply it shows none.
                        adapter = new SecurityGuardsAdapter(security_guard_list,activity);
                        received_calls_recycler.setLayoutManager(new LinearLayoutManager(activity));
                        received_calls_recycler.setAdapter(adapter);
                    } catch (Exception e) {
                        e.printStackTrace();

                    } finally {
                        progressFlower.dismiss();
                    }
                }
            }.execute();
        } else{
            // With no connection, no task or dialog is created and only the alert is shown.
            CommonObject.displayAlert(activity,
                    activity.findViewById(R.id.coordinatorLayout),
                    getString(R.string.internet_not_working),
                    Gravity.BOTTOM);
        }
    }


}
