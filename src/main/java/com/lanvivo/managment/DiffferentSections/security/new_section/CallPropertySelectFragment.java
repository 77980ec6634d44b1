/*
 * Lets the security user pick a unit from a spinner, then opens the tenant list for that unit.
 * When the view is created, the screen gets a placeholder first entry, and properties fetched from
 * the server in an AsyncTask are appended after it. The spinner itself is disabled and is opened
 * through the arrow image instead. Submitting passes the chosen unit's b_id and block name as
 * arguments to CallSectionTenantListFragment through the host activity's displayView. The host
 * must be Security_First_New_Section_Activity, whose header, buttons and mView are used directly.
 */
package com.lanvivo.managment.DiffferentSections.security.new_section;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import cc.cloudist.acplibrary.ACProgressFlower;

import com.lanvivo.managment.CommonObject;
import com.lanvivo.managment.DiffferentSections.security.Security_First_New_Section_Activity;
import com.lanvivo.managment.DiffferentSections.security.adapters.CallSectionPropertyListApdater;
import com.lanvivo.managment.DiffferentSections.security.model.CallSectionPropertyData;
import com.james.Questmanagement.R;

import java.util.ArrayList;

import okhttp3.FormBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CallPropertySelectFragment extends Fragment {
    Security_First_New_Section_Activity activity;
    ArrayList<CallSectionPropertyData> list;
    Spinner unit_spinner;
    TextView submit_button;
    ImageView spinner_arrow;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View call_layout = inflater.inflate(R.layout.call_layout,container,false);
        // initView must run first, because it creates the list and its placeholder that
        // getPropertyList appends to.
        initView(call_layout);
        getPropertyList();
        return call_layout;
    }

    private void initView(View call_layout) {
        // Throws ClassCastException if the fragment is hosted by any other activity.
        activity = (Security_First_New_Section_Activity)getActivity();
        list = new ArrayList<>();
        // Placeholder row at position 0 that carries only a label. The selection listener and the
        // submit check treat position 0 as nothing chosen.
        CallSectionPropertyData select_unit = new CallSectionPropertyData();
        select_unit.setBlock(getString(R.string.select_unit));
        list.add(select_unit);
        activity.setCenterText(getString(R.string.intercom));
        activity.logoutImageView.setVisibility(View.GONE);
        activity.security_back_button.setVisibility(View.VISIBLE);
        unit_spinner = (Spinner)call_layout.findViewById(R.id.unit_spinner);
        submit_button = (TextView)call_layout.findViewById(R.id.submit_button);
        spinner_arrow = (ImageView)call_layout.findViewById(R.id.spinner_arrow);
        // Taps on the spinner itself are disabled; the arrow listener below calls performClick on
        // it instead.
        unit_spinner.setEnabled(false);
        spinner_arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                unit_spinner.performClick();
            }
        });
        unit_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The placeholder row's text is drawn in the grey hint color.
                if(position==0){
                    ((TextView)view.findViewById(R.id.textSpinner)).setTextColor(getResources().getColor(R.color.greyline));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        submit_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Position 0 is the placeholder, so only a real unit proceeds; otherwise an alert
                // asks the user to pick a unit first.
                if(unit_spinner.getSelectedItemPosition()!=0) {
                    CallSectionPropertyData data  = (CallSectionPropertyData)unit_spinner.getSelectedItem();
                    Bundle b = new Bundle();
                    b.putString("b_id",data.getB_id());
                    b.putString("block",data.getBlock());
                    Fragment fragment = new CallSectionTenantListFragment();
                    fragment.setArguments(b);
                    activity.displayView(fragment);
                }
                else {
                    CommonObject.displayAlert(activity,activity.mView,
                            getString(R.string.plz_select_unit_no_first),
                            Gravity.BOTTOM);
                }
            }
        });
    }

    /**
     * Silences the lint warning about an anonymous AsyncTask holding a reference to the fragment.
     */
    @SuppressLint("StaticFieldLeak")
    private void getPropertyList() {
        new AsyncTask<String,String,String>(){
            // The loading dialog is created when the task object is built on the calling thread,
            // and it is shown in onPreExecute.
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
                // Sends the id saved under LOGIN_ID, or an empty string if none is stored. The
                // result of build() is discarded and only the builder is passed on.
                builder.add("so_id",CommonObject.preferences.getString("LOGIN_ID", ""))
                        .build();
                try {
                    response = CommonObject.hitServerApi(builder,"https://service.example/management/api/security/properties.php?");
                } catch (Exception e) {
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
                    // Only a message of "success", in any letter case, is read as data; otherwise
                    // the server's alert text is shown.
                    if(rootObject.getString("message").equalsIgnoreCase("success")){
                        JSONArray property_list = rootObject.getJSONArray("list");
                        for(int i=0;i<property_list.length();i++){
                            CallSectionPropertyData propertyData = new CallSectionPropertyData();
                            JSONObject data = property_list.getJSONObject(i);
                            propertyData.setB_id(data.getString("b_id"));
                            propertyData.setBlock(data.getString("block"));
                            propertyData.setAddress(data.getString("address"));
                            propertyData.setOwnerName(data.getString("owner_name"));
                            propertyData.setContactNumber(data.getString("owner_contact"));
                            // Server entries are appended after the placeholder, so server item i
                            // lands at spinner position i+1.
                            list.add(propertyData);
                        }

                        // The adapter is attached only after a successful response.
                        unit_spinner.setAdapter(new CallSectionPropertyListApdater(activity, list));
                    }
                    else{
                        CommonObject.displayAlert(getActivity(),
                                activity.mView,rootObject.getString("alert"),
                                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                    }
                } catch (JSONException e) {
                    CommonObject.displayAlert(getActivity(),
                            activity.mView,
                            getString(R.string.error_occured),
                            Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                    e.printStackTrace();
                }
            }
        }.execute();
    }
}
