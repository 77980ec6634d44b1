/*
 * Lets the defect officer set a staff number from 0 to 30 and a remark, then submits both to the
 * edit endpoint. Current values come from the shared DefectDataModel instance. setUpdate selects
 * the stored staff number in the spinner and fills the remark box on each start and after each
 * submit. When online, the submit button runs a background post with the user id, stored block id,
 * selected staff and remark. A success reply writes the returned staff and remark back into the
 * shared instance before the form is refreshed.
 */
package com.lanvivo.managment.DiffferentSections.defectofficer;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import cc.cloudist.acplibrary.ACProgressFlower;

import com.lanvivo.managment.CommonObject;
import com.lanvivo.managment.SingltonApp;
import com.james.Questmanagement.R;

import java.util.ArrayList;

import okhttp3.FormBody;

import org.json.JSONObject;

public class CreateEditFragment extends Fragment {

TextView txt_center,submitText;
    private Context context;
    EditText editRemark;
    ImageView imageAraow;
    View mView;
    /**
     * staffCount is set by the spinner's selection listener, and remarkText is copied from the
     * edit box just before each request. Both are posted unchanged.
     */
    String staffCount,remarkText;
    private FormBody.Builder builder;
    private Spinner staffSpinner;
    ArrayList<String> staffList;
    private RelativeLayout mRelativeLayout;
    ArrayAdapter mArrayAdapter;
    private JSONObject mObject;
    private ACProgressFlower mProgressFlower;
    private CommonObject mCommonObject;
    String responseString;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.defecteditaccount, container, false);
        txt_center=(TextView)getActivity().findViewById(R.id.txt_center);
        txt_center.setText("Create/Edit");
        mView=getActivity().findViewById(R.id.mRelativeLayout);
        editRemark=(EditText)rootView.findViewById(R.id.editRemark);
        staffSpinner=(Spinner)rootView.findViewById(R.id.staffSpinner);
        submitText=(TextView)rootView.findViewById(R.id.submitText);
        imageAraow=(ImageView)rootView.findViewById(R.id.imageArrow);
        context=getActivity().getApplicationContext();
        mCommonObject=new CommonObject(context);

        // Disabled so direct taps are ignored. The arrow image forwards a click to it instead.
        staffSpinner.setEnabled(false);
        staffSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

              // The items are the strings "0" to "30", so the selected text always equals its
              // position.
              staffCount =arg0.getItemAtPosition(arg2).toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });
        imageAraow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                staffSpinner.performClick();
            }
        });
        submitText.setOnClickListener(new View.OnClickListener() {
            @Override

            public void onClick(View v) {
                if (CommonObject.checkInternet(getActivity())) {

                    editSubmit();
                } else {
                    CommonObject.hideSoftKeyboard(getActivity());
                    CommonObject.displayAlert(getActivity(), mView, CommonObject.getStringRes(context, R.string.internet_not_working)
                            , Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                }
            }
        });

        editRemark.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Hides the keyboard on the done action but returns false, so the default handling
                // still runs.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                  CommonObject.hideSoftKeyboard(getActivity());
                }
                return false;
            }
        });

        return rootView;
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built in onCreate, which runs before onCreateView, so the adapter already exists when
        // onStart attaches it to the spinner.
        staffList=new ArrayList<String>();
        addStaff();
        mProgressFlower=CommonObject.loadingDialog(getActivity(),getResources().getString(R.string.waitmesg));
        mArrayAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_dropdown_item, staffList);
    }
    @Override
    public void onStart() {
        super.onStart();
        staffSpinner.setAdapter(mArrayAdapter);
        setUpdate();

    }

    private void setUpdate() {
        // The stored staff string is used directly as a spinner position, which works because item
        // i holds the text of i. For example, "7" selects position 7. A null or empty value leaves
        // the current selection.
        if(DefectDataModel.getInstance().getStaff()!=null && !DefectDataModel.getInstance().getStaff().equals(""))
        {
            staffSpinner.setSelection(Integer.parseInt(DefectDataModel.getInstance().getStaff()));
        }
        // A null remark shows as an empty box.
        editRemark.setText(DefectDataModel.getInstance().getRemark());

    }


    private void editSubmit() {
        new AsyncTask<String,Void,String>(){
            @Override
            protected String doInBackground(String... params) {
                builder=new FormBody.Builder();
                builder.add("do_id",String.valueOf(SingltonApp.getInstance().getUserId_2()))
                        .add("b_id",CommonObject.preferences.getString("blockID",""))
                        .add("staff",staffCount)
                        .add("remark",remarkText)

                        .build();
                try {
                    responseString= CommonObject.hitServerApi(builder,"https://defects-server.example/management/api/defect/edit.php?");

                } catch (Exception e) {
                    e.printStackTrace();
                    responseString = null;
                }
                return responseString;
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                mProgressFlower.show();
                // Read here on the UI thread before doInBackground runs, so the posted remark is
                // the text at the moment of the tap.
                remarkText=editRemark.getText().toString();
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                try {
                    Log.i("getServerLogin>>>",result);
                    JSONObject obj=new JSONObject(result);
                    String message=obj.getString("message");
                    if(message != null && message.equals("success")) {
                        // The reply's "me" value is parsed as JSON. Its staff and remark become
                        // the new shared values that setUpdate and other screens read.
                        mObject=new JSONObject(obj.getString("me"));
                        DefectDataModel.getInstance().setStaff(mObject.getString("staff"));
                        DefectDataModel.getInstance().setRemark(mObject.getString("remark"));
                        CommonObject.displayAlert(getActivity(),mView,"Updated!",Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);

                    }
                    else {
                        CommonObject.displayAlert(getActivity(),mView,obj.getString("alert"), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                    }

                    // Also runs after a non-success reply, which puts the form back to the shared
                    // values and replaces any unsaved edits.
                    setUpdate();
                    mProgressFlower.dismiss();
                }
                catch (Exception e) {
                    e.printStackTrace();
                    mProgressFlower.dismiss();
                }
            }
        }.execute();
    }

    private void addStaff() {
        // The bound is inclusive, giving 31 entries, 0 through 30.
        for (int i = 0; i <=30; i++) {
            staffList.add(i+"");
        }

    }
}
