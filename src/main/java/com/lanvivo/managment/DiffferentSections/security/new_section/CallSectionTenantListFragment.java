/*
 * Shows the tenants of the unit chosen in CallPropertySelectFragment and lets the user call one by
 * tapping a row. The unit's b_id and block name arrive as fragment arguments. b_id is kept in a
 * field that both the background request and the adapter read. An AsyncTask posts b_id to the
 * server, parses the tenant list into CallSectionTenantData objects, and then attaches a
 * CallSectionTenantListApdater, which handles the call action.
 */
package com.lanvivo.managment.DiffferentSections.security.new_section;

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
import android.widget.TextView;

import cc.cloudist.acplibrary.ACProgressFlower;

import com.lanvivo.managment.CommonObject;
import com.lanvivo.managment.DiffferentSections.security.Security_First_New_Section_Activity;
import com.lanvivo.managment.DiffferentSections.security.adapters.CallSectionTenantListApdater;
import com.lanvivo.managment.DiffferentSections.security.model.CallSectionTenantData;
import com.james.Questmanagement.R;

import java.util.ArrayList;

import okhttp3.FormBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CallSectionTenantListFragment extends Fragment {
    Security_First_New_Section_Activity activity;
    RecyclerView tenant_list;
    private CallSectionTenantListApdater adapter;
    private ArrayList<CallSectionTenantData> list;
    TextView unit_no_value;
    /**
     * The empty default is what gets sent if the fragment has no arguments.
     */
    public String b_id = "";
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.call_section_person_list,container,false);
        activity = (Security_First_New_Section_Activity)getActivity();
        activity.txt_center.setText(R.string.activated_email_list);
        tenant_list = (RecyclerView)view.findViewById(R.id.tenant_list_recycler);
        tenant_list.setLayoutManager(new LinearLayoutManager(getActivity()));
        unit_no_value =  (TextView)view.findViewById(R.id.unit_no_value);
        Bundle b = getArguments();
        // The list is recreated with each view, so entries from an earlier view are not carried
        // over.
        list = new ArrayList<>();
        if(b!=null){
            b_id = b.getString("b_id");
            unit_no_value.setText(b.getString("block"));
        }
        // Must come after b_id is read, because doInBackground sends the field's current value.
        getTenantList();
        return view;
    }

    @SuppressLint("StaticFieldLeak")
    private void getTenantList(){
        new AsyncTask<String,String,String>(){
            // The loading dialog is created with the task and shown before the request starts.
            ACProgressFlower loader = CommonObject.loadingDialog(getActivity(),
                    getString(R.string.plz_wait_loading_text));
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                loader.show();
            }

            @Override
            protected String doInBackground(String... strings) {
                String response = "";
                FormBody.Builder builder = new FormBody.Builder();
                builder.add("b_id",b_id)
                                   .build();
                try {
                    response = CommonObject.hitServerApi(builder,"https://service.example/management/api/security/tenants.php?");
                } catch (Exception e) {
                    // A failed request leaves response empty, so parsing throws and the generic
                    // error alert is shown.
                    e.printStackTrace();
                }
                return response;
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                loader.dismiss();
                Log.i("property", result);
                try {
                    JSONObject rootObject = new JSONObject(result);
                    // Only a message of "success", in any letter case, is parsed as tenant data;
                    // otherwise the server's alert text is shown.
                    if(rootObject.getString("message").equalsIgnoreCase("success")){
                        JSONArray tenant_list = rootObject.getJSONArray("list");
                        for(int i=0;i<tenant_list.length();i++){
                            CallSectionTenantData tenantData = new CallSectionTenantData();
                            JSONObject obj = tenant_list.getJSONObject(i);
                            // The JSON keys differ from the setter names: tid, email and contact
                            // map to t_id, email_id and phone_number.
                            tenantData.setT_id(obj.getString("tid"));
                            tenantData.setEmail_id(obj.getString("email"));
                            tenantData.setPhone_number(obj.getString("contact"));
                            tenantData.setDv_id(obj.getString("dv_id"));
                            tenantData.setDevice_token(obj.getString("device_token"));
                            list.add(tenantData);
                        }
                    }
                    else{
                        CommonObject.displayAlert(getActivity(),
                                activity.mView,
                                rootObject.getString("alert"),
                                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                    }
                } catch (JSONException e) {
                    CommonObject.displayAlert(getActivity(),
                            activity.mView,
                            getString(R.string.error_occured),
                            Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                    e.printStackTrace();
                }
                // The adapter is attached after every response, including failures. It then shows
                // whatever rows were added before a parse error, possibly none.
                adapter  = new CallSectionTenantListApdater(list, getActivity(), b_id);
                tenant_list.setAdapter(adapter);
            }
        }.execute();
    }
}
