/*
 * Edits an existing visitor registration and sends the changes to the server. onCreate reads the
 * VisitorData passed under the "data" argument and fills the visitor-count list, so it must run
 * before onCreateView, which prefills the form from that data and wires the date picker, time
 * picker and submit button. Picker callbacks write the shared sDay/sMonth/sYear and
 * sHour/sMin/sAmPm fields, and the spinner listener writes sNoUser. addVisitorChecking reads these
 * fields to validate the form, then calls addVisitor. On success, addVisitor replaces this
 * fragment with RegistorVisitorDetailFragment, built from the record the server returns.
 */
package com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.visitor.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import cc.cloudist.acplibrary.ACProgressFlower;

import com.brinotia.pickerview.popwindow.DatePickerPopWin;
import com.brinotia.pickerview.popwindow.TimePicker;
import com.lanvivo.managment.CommonObject;
import com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.visitor.MyVisitorListActivity;
import com.lanvivo.managment.DiffferentSections.SectionTenant.dashboard.DashboardSections.visitor.VisitorData;
import com.lanvivo.managment.SingltonApp;
import com.james.Questmanagement.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.StringTokenizer;

import okhttp3.FormBody;

import org.json.JSONObject;

public class VisitorEditDetail extends Fragment {
    private View mView;
    ImageView imageAraowNo;
    Spinner spinnerNoVisitor;
    TextView textBlockUnit, txt_submitText, mTextView, mTimeText;
    EditText editVisitorName, editVisitorNumber, editVisitorPlateNo;
    ArrayList<String> mNoOfUserList;
    ArrayAdapter<String> mAdapter;
    /**
     * sNoUser holds the spinner's selected text and is only written by its selection listener. The
     * other String fields are filled in addVisitor just before the request is built.
     */
    String sName, sIdNo, sPlateno, sNoUser, totalDate, totalTime,responseString;
    /**
     * These placeholder defaults act as markers: if sDay still equals "Date", the date picker has
     * not been used since the form opened, and addVisitorChecking then submits the prefilled date
     * unchanged.
     */
    String sDay = "Date", sMonth = "Month", sYear = "Year", sHour = "Hour", sMin = "Min", sAmPm = "";
    ACProgressFlower mAcProgressFlower;
    private Context context;
    FormBody.Builder mBuilder;
    private CommonObject mCommonObject;
    private VisitorData mData;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mNoOfUserList = new ArrayList<>();
        context=getActivity().getApplicationContext();
        mCommonObject=new CommonObject(context);
        mAcProgressFlower = CommonObject.loadingDialog(getActivity(),mCommonObject.getStringRes(context,R.string.plz_wait_loading_text));
        // The fragment must be created with an arguments Bundle holding the visitor under the key
        // "data"; mData is read again when the form is prefilled and when the edit request is
        // built.
        mData=(VisitorData)getArguments().getParcelable("data");
        // The list is filled here, before onCreateView wraps it in an adapter, so the spinner
        // already has entries when the stored count is selected.
        setAdapterLoop();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.visitorregistration, container, false);
        TextView txt_center = (TextView) getActivity().findViewById(R.id.txt_center);
        txt_center.setText(getResources().getString(R.string.visitor_registration));
        // mView is a view from the hosting activity, not from this fragment's layout, and every
        // alert in this class is shown against it.
        mView = getActivity().findViewById(R.id.mRelativeLayout);

        /**
         * Set data
         * @param spinnerNoVisitor = spinner .
         * @param imageAraowNo = drop down dropdwon.
         * @param textBlockUnit = register blopck.
         * @param editVisitorName = edit_visitor_name.
         * @param editVisitorNumber = edit_visitor_number.
         * @param editVisitorPlateNo = edit_visitor_plateno.
         * @param txt_submitText = submitText.
         */
        spinnerNoVisitor = (Spinner) rootView.findViewById(R.id.spinnerNoVisitor);
        imageAraowNo = (ImageView) rootView.findViewById(R.id.imageAraowNo);
        textBlockUnit = (TextView) rootView.findViewById(R.id.textBlockUnit);
        editVisitorName = (EditText) rootView.findViewById(R.id.editVisitorName);
        editVisitorNumber = (EditText) rootView.findViewById(R.id.editVisitorNumber);
        editVisitorPlateNo = (EditText) rootView.findViewById(R.id.editVisitorPlateNo);
        editVisitorName.setText(mData.getName());
        editVisitorNumber.setText(mData.getId_number());
        editVisitorPlateNo.setText(mData.getCar_plate());
        txt_submitText = (TextView) rootView.findViewById(R.id.txt_submitText);
        mAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_dropdown_item, mNoOfUserList);
        spinnerNoVisitor.setAdapter(mAdapter);
        // An empty pax skips selection. Otherwise the count is used as a position, which works
        // because item i of the list is the text of i: pax "3" selects position 3, which shows
        // "3".
        if(!mData.getPax().equals("")) {
            spinnerNoVisitor.setSelection(Integer.parseInt(mData.getPax()));
        }
        imageAraowNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                spinnerNoVisitor.performClick();
            }
        });
        textBlockUnit.setText(CommonObject.preferences.getString("blockName",""));
        // The spinner is disabled, so the count shown comes from the stored pax selection made
        // above.
        spinnerNoVisitor.setEnabled(false);
        spinnerNoVisitor.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, final View view, int position, long id) {
                sNoUser = parent.getItemAtPosition(position).toString();

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        txt_submitText.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View view) {
                addVisitorChecking();


            }

        });

        mTextView = (TextView) rootView.findViewById(R.id.textDate);
        mTextView.setText(mData.getDate());
        mTextView.setOnClickListener(new View.OnClickListener()

        {
            @Override
            public void onClick(View v) {

                CommonObject.hideSoftKeyboard(getActivity());
                // Show Date Picker
                DatePickerPopWin pickerPopWin = new DatePickerPopWin.Builder(getActivity(),
                        new DatePickerPopWin.OnDatePickedListener() {

                            @Override
                            public void onDatePickCompleted(int year, int month, int day,
                                                            String dateDesc) {


                                sDay = String.valueOf(day);
                                // The picker's month value is used as an index into
                                // CommonObject.MONTHARRAY, and the resulting name becomes the MMM
                                // part parsed later in addVisitorChecking.
                                sMonth = CommonObject.MONTHARRAY[month];
                                sYear = String.valueOf(year);
                                totalDate = sDay + "-" + sMonth + "-" + sYear;
                                // The label shows the picker's own dateDesc text, and addVisitor
                                // later submits this label text rather than totalDate.
                                mTextView.setText(dateDesc);


                            }


                        }).textConfirm(getResources().getString(R.string.confirm))
                        .textCancel(getResources().getString(R.string.cancel)).btnTextSize(16)
                        .viewTextSize(25).colorCancel(Color.parseColor("#999999"))
                        .colorConfirm(Color.parseColor("#009900")).minYear(1990).maxYear(2550).dateChose("2013-11-11").build();
                pickerPopWin.showPopWin((AppCompatActivity) getActivity());

            }
        });

        mTimeText = (TextView) rootView.findViewById(R.id.textTime);
        mTimeText.setText(mData.getTime());
        mTimeText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                TimePicker mTimePicker = new TimePicker.Builder(getActivity(), new TimePicker.OnDatePickedListener() {
                    @Override
                    public void onDatePickCompleted(String hours, String minute, String amPm) {
                        sHour = hours;
                        // Single-digit minutes are padded and hours are not: hours "9", minute "5"
                        // and "AM" give "9:05AM".
                        sMin = minute.length() <= 1 ? "0" + minute : minute;
                        sAmPm = amPm;
                        mTimeText.setText(sHour + ":" + sMin + sAmPm);


                    }
                }).textConfirm(getResources().getString(R.string.confirm))
                        .textCancel(getResources().getString(R.string.cancel)).btnTextSize(16)
                        .viewTextSize(25).colorCancel(Color.parseColor("#999999"))
                        .colorConfirm(Color.parseColor("#009900")).build();
                mTimePicker.showPopWin(getActivity());
            }
        });

        return rootView;
    }

    /*
    *  Validates the input fields before sending the edit request.
    * */
    public void addVisitorChecking() {
        if (CommonObject.checkInternet(getActivity())) {
            if (editVisitorName.getText().toString().trim().equals("")) {
                CommonObject.displayAlert(getActivity(), mView, getResources().getString(R.string.plz_enter_name), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            } else if (editVisitorNumber.getText().toString().trim().equals("")) {
                CommonObject.displayAlert(getActivity(), mView, getResources().getString(R.string.plz_enter_identification_number), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            } else if (editVisitorPlateNo.getText().toString().trim().equals("")) {
                CommonObject.displayAlert(getActivity(), mView, getResources().getString(R.string.plz_enter_plate_number), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            } else if (!(mTextView.getText().toString().equals("") || mTextView.getText().toString().equals("Date"))) {
                // An empty time text falls through to the same select-date alert used for an empty
                // date.
                if (!(mTimeText.getText().toString().equals("") || mTimeText.getText().toString().equals("Month"))) {
                    // Position 0 is the text "0", so a count of zero visitors is rejected before
                    // any request is made.
                    if (sNoUser.equals("0")) {
                        CommonObject.displayAlert(getActivity(), mView, getResources().getString(R.string.plz_selec_number_of_visitors), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                    } else {
                        try {

                            // The picker was not used, so the stored date is submitted as is, and
                            // no past-date comparison is made.
                            if (sDay.equals("Date") && !mTextView.getText().toString().equals("")) {
                                totalDate = mTextView.getText().toString();
                                totalTime = mTimeText.getText().toString();
                                addVisitor();

                            } else {
                                // The picker parts are joined as day/month-name/year and parsed
                                // with the default locale. A month name the parser cannot read
                                // throws ParseException, which the catch below turns into the
                                // generic error alert.
                                SimpleDateFormat formatter = new SimpleDateFormat("dd/MMM/yyyy");
                                String startDateCheck = sDay + "/" + sMonth + "/" + sYear;
                                SingltonApp.mDate = formatter.parse(startDateCheck);

                                // This gives the chosen day in milliseconds at midnight. The time
                                // of day is not included, so the check below only works at day
                                // precision.
                                long sTotalHrs = SingltonApp.mDate.getTime();


                                // SingltonApp.sTotalHrs is compared as a millisecond value. If it
                                // is greater than the chosen day's value, the day lies before it
                                // and is rejected as a past date.
                                if (SingltonApp.sTotalHrs > sTotalHrs) {
                                    CommonObject.displayAlert(getActivity(), mView, getResources().getString(R.string.dont_select_past_date), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);


                                } else {
                                    addVisitor();


                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            CommonObject.displayAlert(getActivity(), mView, getResources().getString(R.string.error_occured), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                        }

                    }


                } else {
                    CommonObject.displayAlert(getActivity(), mView, getResources().getString(R.string.plz_select_date), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                }


            } else {
                CommonObject.displayAlert(getActivity(), mView, getResources().getString(R.string.plz_select_date), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            }

        } else {
            CommonObject.displayAlert(getActivity(), mView, mCommonObject.getStringRes(context,R.string.internet_not_working), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);

        }
    }

    /**
     * Edit Visitor API.
     */
    @SuppressLint("StaticFieldLeak")
    public void addVisitor() {
        // onPreExecute runs on the UI thread and copies the widget texts into fields.
        // doInBackground then builds the form and makes the network call off the UI thread, and
        // onPostExecute parses the reply back on the UI thread.
        new AsyncTask<String, Void, String>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                mAcProgressFlower.show();
                sName = editVisitorName.getText().toString().trim();
                sIdNo = editVisitorNumber.getText().toString().trim();
                sPlateno = editVisitorPlateNo.getText().toString().trim();
                totalDate = mTextView.getText().toString();
                totalTime = mTimeText.getText().toString();
                // Strict parsing rejects impossible values, such as day 31 in month 02, instead of
                // rolling them over. The label text in dd/MM/yyyy form is rewritten as yyyy/MM/dd.
                DateFormat originalFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
                originalFormat.setLenient(false);
                DateFormat targetFormat = new SimpleDateFormat("yyyy/MM/dd");
                Date date = null;
                try {
                    date = originalFormat.parse(totalDate);
                    totalDate = targetFormat.format(date);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }

            @Override
            protected String doInBackground(String... params) {
                mBuilder=new FormBody.Builder();

                // tid, block name and block id come from shared preferences, v_id identifies the
                // visitor being edited, and the remaining values come from the fields captured in
                // onPreExecute.
                mBuilder.add("tid",CommonObject.preferences.getString("tid",""))
                        .add("v_id",mData.getV_id())
                        .add("block",CommonObject.preferences.getString("blockName",""))
                        .add("b_id",CommonObject.preferences.getString("blockID",""))
                        .add("name",sName)
                        .add("date",totalDate)
                        .add("time",totalTime)
                        .add("id_number",sIdNo)
                        .add("pax",sNoUser)
                        .add("car_plate",sPlateno);
                // The reply string is both kept in responseString and passed on to onPostExecute
                // as the result.
                responseString=CommonObject.hitServerApi(mBuilder,"https://api.example/management/api/tenant/visitor_edit.php?");
                return responseString;

            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                Log.i("getServerLogin>>>", result);
                try {
                    JSONObject obj = new JSONObject(result);
                    String message=obj.getString("message");
                    // On success, "detail" is read as a string and parsed again as its own JSON
                    // object holding the updated record.
                    if(message!=null && message.equals("success")){
                        JSONObject obj1 = new JSONObject(obj.getString("detail"));
                        CommonObject.displayAlert(getActivity(), mView, getString(R.string.alert_visitor_detail), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                        // The edit form is removed through the activity's static reference before
                        // the detail view is shown, so the user does not return to it.
                        MyVisitorListActivity.mMyVisitorListActivity.removeFragment(VisitorEditDetail.this);

                        Bundle mBundle=new Bundle();

                        // Each key is read with getString, so a missing key throws and ends in the
                        // generic error alert below. The last constructor argument is always an
                        // empty string.
                        VisitorData aData=new VisitorData(obj1.getString("v_id"),
                                obj1.getString("tid"),obj1.getString("block"),obj1.getString("b_id"),obj1.getString("name"),
                                obj1.getString("id_number"),obj1.getString("car_plate"),obj1.getString("pax"),obj1.getString("date"),
                                obj1.getString("time"),obj1.getString("qr"),obj1.getString("deleted"),obj1.getString("so_id"),"");


                        mBundle.putParcelable("data",aData);

                        Fragment mFragment=new RegistorVisitorDetailFragment();
                        mFragment.setArguments(mBundle);
                        MyVisitorListActivity.mMyVisitorListActivity.displayView(mFragment);


                    }else{
                        // Lowercasing makes the match ignore case. A reply without an "alert" key
                        // throws JSONException and reaches the catch below.
                        switch (obj.getString("alert").toLowerCase()){
                            case "no such visitor":
                            CommonObject. displayAlert(getActivity(), mView,getString(R.string.alert_no_such_visitor), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);

                            break;
                            case "editing not allowed":

                            CommonObject.displayAlert(getActivity(), mView, getString(R.string.editing_not_allowed), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);

                            break;


                            default:

                            CommonObject. displayAlert(getActivity(), mView, getString(R.string.error_occured), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                            break;
                        }




                    }
                }catch(Exception e){
                    // JSON errors, including missing keys in "detail", end here with the generic
                    // error alert.
                    e.printStackTrace();
                    CommonObject.displayAlert(getActivity(), mView, mCommonObject.getStringRes(context,R.string.error_occured), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                }

                // The dialog is dismissed after both the success and failure branches and after
                // any caught exception, because the catch does not return.
                mAcProgressFlower.dismiss();

            }

        }.execute();
    }

    /**
     * SetAdapterlist
     */
    public void setAdapterLoop() {
        // Thirty entries, "0" through "29", are added, so each entry's position equals the count
        // it shows.
        for (int i = 0; i < 30; i++) {
            mNoOfUserList.add("" + i);

        }

    }
    /**
     * The stored date is split on "-" into day, month and year, and the stored time on ":" into
     * hour and minute, with AM or PM stripped from the minute. For example, "10:30PM" gives sHour
     * "10" and sMin "30". Fewer tokens than expected throw NoSuchElementException.
     */
    private void getDateTime(){
        Log.i("pax>>" ,mData.getPax());
        StringTokenizer st2 = new StringTokenizer(mData.getDate(), "-");


            sDay=st2.nextToken();
            sMonth=st2.nextToken();
            sYear=st2.nextToken();

         StringTokenizer st3 = new StringTokenizer(mData.getTime(), ":");

            sHour=st3.nextToken();
             sMin=st3.nextToken().replace("AM","").replace("PM","");


    }
    @Override
    public void onDestroy() {
        super.onDestroy();
    }


}
