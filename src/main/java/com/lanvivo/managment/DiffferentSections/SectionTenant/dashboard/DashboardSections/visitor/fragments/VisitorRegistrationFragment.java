/*
 * Lets a tenant register a visitor by entering a name, an identification number, a car plate, a
 * date, a time and a visitor count, and sends the entry to the server. Name suggestions come from
 * visitors already stored in CommonObject.visitorDataArrayList. onCreate fills the count list and
 * builds the loading dialog, and onCreateView wires the widgets. The date and time picker
 * callbacks save the chosen parts in fields. The submit tap runs addVisitorChecking, which
 * validates the inputs and calls addVisitor. On success, that AsyncTask swaps this fragment for
 * RegistorVisitorDetailFragment and passes it the visitor returned by the server.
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
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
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

import okhttp3.FormBody;

import org.json.JSONObject;

/**
 * The host must be an AppCompatActivity whose layout has txt_center and mRelativeLayout, because
 * onCreateView looks both up in the activity and the date picker casts getActivity().
 */
public class VisitorRegistrationFragment extends Fragment
{

    /**
     * Activity-level layout, not part of this fragment's view, used as the anchor for every
     * displayAlert call.
     */
    private View mView;
    private Context context;
    TextView textBlockUnit;
    ACProgressFlower mAcProgressFlower;
    FormBody.Builder	mBuilder;
    private CommonObject mCommonObject;
    EditText editVisitorNumber,editVisitorPlateNo;
    AutoCompleteTextView editVisitorName;
    /**
     * sDateText holds the date picker's description and is parsed again in addVisitor. sName,
     * sIdNo and sPlateno are copied from the inputs in onPreExecute so doInBackground reads them
     * without touching views.
     */
    String sDateText,sName,sIdNo,sPlateno;
    ImageView imageAraowNo;
    private TextView mTextView, mTimeText;
    ArrayAdapter<String> mAdapter;
    Spinner spinnerNoVisitor;
    /**
     * totalDate and totalTime are the values sent to the server. addVisitorChecking may set them
     * from the labels, and onPreExecute overwrites them when it can.
     */
    String responseString,totalDate,totalTime;
    ArrayList<String> mNoOfUserList;
    /**
     * The defaults mark a picker that was never confirmed: addVisitorChecking tests sDay against
     * "Date" to choose between sending the label text and running the past-date check. sNoUser
     * starts null and is set only by the spinner's selection listener.
     */
    String sNoUser,sDay="Date",sMonth="Month",sYear="Year" ,sHour="Hour",sMin="Min",sAmPm="";
    TextView txt_submitText;
    /**
     * Starts as one empty string so the autocomplete adapter always gets an array, even when no
     * visitors are stored.
     */
    private String from[] ={""};
    private ArrayAdapter adapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        mNoOfUserList = new ArrayList<>();
        // The application context serves CommonObject and the string lookups; the loading dialog
        // below is built with the activity itself.
        context = getActivity().getApplicationContext();
        mCommonObject = new CommonObject(context);
        mAcProgressFlower = CommonObject.loadingDialog(getActivity(), CommonObject.getStringRes(context, R.string.plz_wait_loading_text));
        // Fills mNoOfUserList before onCreateView wraps it in mAdapter, so the spinner starts with
        // its 30 entries.
        setAdapterLoop();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.visitorregistration, container, false);
        // txt_center and mRelativeLayout belong to the host activity's layout, so this sets the
        // activity's title text and takes the alert anchor from there.
        TextView txt_center = (TextView) getActivity().findViewById(R.id.txt_center);
        txt_center.setText(getResources().getString(R.string.visitor_registration));
        mView = getActivity().findViewById(R.id.mRelativeLayout);
        spinnerNoVisitor = (Spinner) rootView.findViewById(R.id.spinnerNoVisitor);
        imageAraowNo = (ImageView) rootView.findViewById(R.id.imageAraowNo);
        textBlockUnit = (TextView) rootView.findViewById(R.id.textBlockUnit);
        editVisitorName = (AutoCompleteTextView) rootView.findViewById(R.id.editVisitorName);
        editVisitorNumber = (EditText) rootView.findViewById(R.id.editVisitorNumber);
        editVisitorPlateNo = (EditText) rootView.findViewById(R.id.editVisitorPlateNo);

        // The array is resized only when visitors exist; otherwise the single empty entry stays.
        // Each entry has the form "name, id": name N with id 7 gives "N, 7", which is the shape
        // the item click listener compares against.
        if(CommonObject.visitorDataArrayList.size()>0)
        {
            from = new String[CommonObject.visitorDataArrayList.size()];
        }

        for(int i=0;i<CommonObject.visitorDataArrayList.size();i++)
        {
            from[i] = CommonObject.visitorDataArrayList.get(i).getName()+", "
                    +CommonObject.visitorDataArrayList.get(i).getId_number();
        }

        adapter = new ArrayAdapter<String>(getActivity(),
                com.brinotia.pickerview.R.layout.support_simple_spinner_dropdown_item, from);
        // Suggestions appear after one typed character.
        editVisitorName.setThreshold(1);
        editVisitorName.setAdapter(adapter);
        editVisitorName.addTextChangedListener(new TextWatcher()
        {
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                // Emptying the name also clears the id and plate, so details filled in from a
                // picked suggestion do not stay behind for a different visitor.
                if(editVisitorName.getText().toString().length()==0)
                {
                    editVisitorNumber.setText("");
                    editVisitorPlateNo.setText("");

                }
            }
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }
            public void afterTextChanged(Editable editable)
            {

            }
        });

        editVisitorName.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {

                int j = 0;
                // Suggestions are shown as "name, id", so the text before the first comma is the
                // name. The loop keeps the record whose name and id form the tapped suggestion. If
                // none matches, j stays 0 and the first stored visitor fills the fields.
                String selected_name = editVisitorName.getText().toString().split(",")[0];

                for (int i=0; i<CommonObject.visitorDataArrayList.size();i++)
                {
                    VisitorData selected_expense= null;
                    selected_expense = CommonObject.visitorDataArrayList.get(i);
                    String name =  selected_expense.getName();
                    if((name+", "+selected_expense.getId_number()).equals(parent.getItemAtPosition(position).toString()))
                    {

                        j = i;
                    }
                }

                // The chosen record fills all three inputs, and the name field gets the bare name
                // rather than the "name, id" suggestion text.
                VisitorData selected = CommonObject.visitorDataArrayList.get(j);
                editVisitorName.setText(selected.getName());
                editVisitorNumber.setText(selected.getId_number());
                editVisitorPlateNo.setText(selected.getCar_plate());

            }
        });

        txt_submitText = (TextView) rootView.findViewById(R.id.txt_submitText);
        // Backed by the "0" to "29" list built in setAdapterLoop.
        mAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_dropdown_item, mNoOfUserList);


        spinnerNoVisitor.setAdapter(mAdapter);

        imageAraowNo.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The arrow image forwards its taps to the spinner by calling performClick on it.
                spinnerNoVisitor.performClick();
            }
        });

        // The block name comes from shared preferences under "blockName" and is only displayed
        // here. The same key is sent as the block field in addVisitor.
        textBlockUnit.setText(CommonObject.preferences.getString("blockName",""));
        spinnerNoVisitor.setEnabled(false);
        spinnerNoVisitor.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                // Stores the count as text from "0" to "29". addVisitorChecking rejects "0", and
                // addVisitor sends the value as pax.
                sNoUser = parent.getItemAtPosition(position).toString();
            }
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        txt_submitText.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                addVisitorChecking();

            }
        });


        mTextView = (TextView) rootView.findViewById(R.id.textDate);
        mTimeText = (TextView) rootView.findViewById(R.id.textTime);

        rootView.findViewById(R.id.textDate).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Hides the keyboard before the picker popup opens.
                CommonObject.hideSoftKeyboard(getActivity());

                DatePickerPopWin pickerPopWin = new DatePickerPopWin.Builder(
                        getActivity(), new DatePickerPopWin.OnDatePickedListener()
                {
                    @Override
                    public void onDatePickCompleted(int year, int month, int day, String dateDesc)
                    {
                        // dateDesc is kept whole for addVisitor, which parses it as dd/MM/yyyy.
                        // The separate day, month name and year feed the past-date check, and
                        // month is used as an index into CommonObject.MONTHARRAY.
                        sDateText = dateDesc;
                        sDay = String.valueOf(day);
                        sMonth = CommonObject.MONTHARRAY[month];
                        sYear = String.valueOf(year);
                        mTextView.setText(dateDesc);
                    }
                }).textConfirm(getResources().getString(R.string.confirm)) //Text Confirm
                        .textCancel(getResources().getString(R.string.cancel)) //Text Cancel
                        .btnTextSize(16) // Button Text Size
                        .viewTextSize(25) // Pick View Text Size
                        .colorCancel(Color.parseColor("#999999")) //Color of Cancel Button
                        .colorConfirm(Color.parseColor("#009900")) //Color of Confirm Button
                        .minYear(2016) //Min Year (Int)
                        .maxYear(2550) //Max Year (Int)
                        .dateChose(SingltonApp.starttextdate) // Date Choose
                        .build();
                // The cast requires the host to be an AppCompatActivity.
                pickerPopWin.showPopWin((AppCompatActivity) getActivity());
            }
        });

        rootView.findViewById(R.id.textTime).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                TimePicker mTimePicker = null;
                mTimePicker = new TimePicker.Builder(getActivity(), new TimePicker.OnDatePickedListener() {
                    @Override
                    public void onDatePickCompleted(String hours, String minute, String amPm)
                    {
                        sHour = hours;
                        sMin = minute;
                        // Single-digit minutes get a leading zero, so hours "10", minute "5" and
                        // amPm "AM" show as "10:05AM"; a minute of "15" is left as is.
                        if(sMin.length()<=1)
                        {
                            sMin = "0"+sMin;
                        }
                        sAmPm = amPm;
                        mTimeText.setText(sHour + ":" + sMin + sAmPm);
                    }
                })
                        .textConfirm(getResources().getString(R.string.confirm)) //text of confirm button
                        .textCancel(getResources().getString(R.string.cancel)) //text of cancel button
                        .btnTextSize(16) // button text size
                        .viewTextSize(25) // pick view text size
                        .colorCancel(Color.parseColor("#999999")) //color of cancel button
                        .colorConfirm(Color.parseColor("#009900")) //color of confirm button
                        .build();

                mTimePicker.showPopWin(getActivity());
            }
        });
        return rootView;
    }
    public void addVisitorChecking()
    {
        // The checks run in order and only the first failure raises an alert. The internet check
        // comes first, and nothing is sent until every check passes.
        if(CommonObject.checkInternet(getActivity()))
        {

            if(editVisitorName.getText().toString().trim().equals(""))
            {
                CommonObject.displayAlert(getActivity(),mView,getResources().getString(R.string.plz_enter_name),Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);

            }
            else if(editVisitorNumber.getText().toString().trim().equals(""))
            {
                CommonObject.displayAlert(getActivity(),mView,getResources().getString(R.string.plz_enter_identification_number),Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);

            }
            else if(editVisitorPlateNo.getText().toString().trim().equals(""))
            {
                CommonObject.displayAlert(getActivity(),mView,getResources().getString(R.string.plz_enter_plate_number),Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);

            }

            else if(mTextView.getText().toString().equals("")||(mTextView.getText().toString().equals("Date")))
            {
                CommonObject.displayAlert(getActivity(),mView,getResources().getString(R.string.plz_select_date),Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            }
            else if(mTimeText.getText().toString().equals("")||(mTimeText.getText().toString().equals("Month")))
            {
                CommonObject.displayAlert(getActivity(),mView,getResources().getString(R.string.plz_select_date),Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            }

            else if(sNoUser.equals("0"))
            {
                CommonObject.displayAlert(getActivity(),mView,getResources().getString(R.string.plz_selec_number_of_visitors),Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            }

            else
            {
                try
                {

                    // When sDay is still "Date", the picker was not confirmed since this fragment
                    // was created even though the label has text. The label text is then used
                    // directly and the past-date check is skipped.
                    if((sDay.equals("Date")) && (!mTextView.getText().toString().equals("")))
                    {
                        totalDate = mTextView.getText().toString();
                        totalTime = mTimeText.getText().toString();
                        addVisitor();

                    }

                    else
                    {

                        // Rebuilds the date as dd/MMM/yyyy from the picker parts, so day "5" gives
                        // "5/" plus the month name plus "/" plus the year. The MONTHARRAY name
                        // must parse as MMM under the default locale; a ParseException lands in
                        // the catch below and shows the generic error.
                        SimpleDateFormat formatter = new SimpleDateFormat("dd/MMM/yyyy");
                        String startDateCheck = sDay + "/" + sMonth + "/" + sYear;
                        SingltonApp.mDate = formatter.parse(startDateCheck);
                        long sTotalHrs = SingltonApp.mDate.getTime();



                        // The parsed value is the start of the chosen day in milliseconds. If
                        // SingltonApp.sTotalHrs is greater, the day is rejected as past; an equal
                        // value passes.
                        if(SingltonApp.sTotalHrs > sTotalHrs)
                        {
                            CommonObject.displayAlert(getActivity(),mView,getResources().getString(R.string.dont_select_past_date),Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);


                        }
                        else
                        {
                            addVisitor();
                        }
                    }


                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    CommonObject.displayAlert(getActivity(),mView,getString(R.string.error_occured),Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                }
            }


        }
        else
        {
            CommonObject.displayAlert(getActivity(),mView,CommonObject.getStringRes(context, R.string.internet_not_working),Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        }
    }

    @SuppressLint("StaticFieldLeak")
    public void addVisitor()
    {
        // onPreExecute and onPostExecute run on the main thread and doInBackground on a worker
        // thread. The fields the request uses are written in onPreExecute or earlier, and
        // doInBackground only reads them.
        new AsyncTask<String, Void, String>()
        {
            @Override
            protected void onPreExecute()
            {
                super.onPreExecute();
                mAcProgressFlower.show();
                sName = editVisitorName.getText().toString().trim();
                sIdNo=editVisitorNumber.getText().toString().trim();
                sPlateno=editVisitorPlateNo.getText().toString().trim();

                // Converts the picker's dd/MM/yyyy text to yyyy/MM/dd for the server, so
                // "07/03/YYYY" becomes "YYYY/03/07". If parsing fails, the stack trace is printed
                // and totalDate keeps whatever addVisitorChecking set.
                DateFormat originalFormat = new SimpleDateFormat("dd/MM/yyyy",
                        Locale.ENGLISH);
                DateFormat targetFormat = new SimpleDateFormat("yyyy/MM/dd");
                try
                {
                    Date date = originalFormat.parse(sDateText);
                    totalDate = targetFormat.format(date);
                }
                catch (ParseException e)
                {
                    e.printStackTrace();
                }

                // Replaces "hour" with ":" in the hour, removes "min" from the minute, then joins
                // the parts. Hours "10", minute "05" and amPm "AM" give "10:05AM".
                totalTime = sHour.replace("hour",":")+":"+sMin.replace("min","")+sAmPm;
            }

            @Override
            protected String doInBackground(String... params)
            {
                // The tenant id, block name and block id come from shared preferences, falling
                // back to empty strings. The remaining fields come from the values captured before
                // the request.
                mBuilder = new FormBody.Builder();
                mBuilder.add("tid", CommonObject.preferences.getString("tid", ""))
                        .add("block", CommonObject.preferences.getString("blockName", ""))
                        .add("b_id", CommonObject.preferences.getString("blockID", ""))
                        .add("name",sName)
                        .add("date",totalDate)
                        .add("time",totalTime)
                        .add("id_number",sIdNo)
                        .add("pax",sNoUser)
                        .add("car_plate",sPlateno);

                // The string returned by hitServerApi becomes the result handed to onPostExecute.
                responseString = CommonObject.hitServerApi(mBuilder,"https://visitors.example/management/api/tenant/visitor_add.php?");
                return responseString;
            }

            @Override
            protected void onPostExecute(String result)
            {
                super.onPostExecute(result);
                String message,timing;
                Log.i("getServerLogin>>>", result);
                try
                {
                    // A reply whose message is "success" carries a top-level "timing" and a
                    // "detail" field that holds the visitor as a JSON string, which is parsed
                    // again. A missing key or unparsable text throws into the catch and shows the
                    // generic error.
                    JSONObject obj = new JSONObject(result);
                    message = obj.getString("message");

                    if((message!=null) && (message.equals("success")))
                    {
                        timing = obj.getString("timing");
                        JSONObject obj1 = new JSONObject(obj.getString("detail"));

                        Bundle mBundle = new Bundle();

                        // The VisitorData constructor receives fourteen values in this order; the
                        // last is the top-level timing rather than a field of detail.
                        VisitorData visitorData = new VisitorData(obj1.getString("v_id"), obj1.getString("tid"),
                                obj1.getString("block"), obj1.getString("b_id"), obj1.getString("name"),
                                obj1.getString("id_number"), obj1.getString("car_plate"), obj1.getString("pax"),
                                obj1.getString("date"), obj1.getString("time"), obj1.getString("qr"),
                                obj1.getString("deleted"), obj1.getString("so_id"), timing);

                        // The visitor goes to the detail fragment under the key "data". This
                        // fragment is removed through the activity's static instance before the
                        // detail fragment is shown.
                        mBundle.putParcelable("data",visitorData);
                        CommonObject.displayAlert(getActivity(), mView, getString(R.string.alert_visitor_detail),Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                        MyVisitorListActivity.mMyVisitorListActivity.removeFragment(VisitorRegistrationFragment.this);
                        Fragment mFragment = new RegistorVisitorDetailFragment();
                        mFragment.setArguments(mBundle);
                        MyVisitorListActivity.mMyVisitorListActivity.displayView(mFragment);
                    }

                    else
                    {
                        // A server alert text gets its localized message only on an exact match;
                        // any other text falls through to the generic error.
                        switch (obj.getString("alert"))
                        {
                            case "You are banned for submitting by Admin.":
                                CommonObject.displayAlert(getActivity(),mView,getString(R.string.alert_you_are_banned_by_admin),Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                                break;

                            case "You have reached Max limit for today.":
                                CommonObject.displayAlert(getActivity(),mView,getString(R.string.alert_you_have_reached_max_limit_for_today),Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                                break;

                            case "No such visitor":
                                CommonObject.displayAlert(getActivity(),mView,getString(R.string.alert_no_such_visitor),Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                                break;

                            default:
                                CommonObject.displayAlert(getActivity(),mView,getString(R.string.error_occured),Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                                break;
                        }
                    }

                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    CommonObject.displayAlert(getActivity(),mView,getString(R.string.error_occured),Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                }

                // Sits after the try/catch, so the dialog is dismissed on success, on a server
                // alert and after any caught exception.
                mAcProgressFlower.dismiss();
            }

        }.execute();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }

    /**
     * Appends "0" through "29" to mNoOfUserList. The method only adds entries, so each call adds
     * another 30; onCreate calls it once.
     */
    public void setAdapterLoop()
    {
        for (int i=0; i<30; i++)
        {
            mNoOfUserList.add(""+i);
        }
    }
}
