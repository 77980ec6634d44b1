/*
 * Lets the user pick a repair date and time for one defect and send them to the server.
 * onCreateView fills the detail views and the starting date and time from the arguments that
 * NewDefectImageFragment built, then wires up the date and time pickers, whose callbacks overwrite
 * dateText and timeText. The repair button requires network access and non-empty date and time
 * values before loadAllData posts the user ID, defect ID, date and time on a background thread.
 * After a response that parses, the server's "alert" is shown and the fragment pops itself off the
 * back stack.
 */
package com.lanvivo.managment.DiffferentSections.defectofficer;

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
import android.widget.TextView;

import cc.cloudist.acplibrary.ACProgressFlower;

import com.brinotia.pickerview.popwindow.DatePickerPopWin;
import com.brinotia.pickerview.popwindow.TimePicker;
import com.lanvivo.managment.CommonObject;
import com.lanvivo.managment.SingltonApp;
import com.james.Questmanagement.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

import okhttp3.FormBody;

import org.json.JSONObject;

public class RepairScheduleFragment extends Fragment {

    View mView;

    /**
     * Day and month are stored as two-digit strings so both date formats built from them have a
     * fixed width.
     */
    String starttextdate = "";
    String monthTextdate = "", yearTextDate = "", minuteText = "", hourText = "";
    private Context context;
    private FormBody.Builder builder;
    private String responseString;
    TextView textDate, textTime, textViewRepair, unit_textview, contact_textview, reason_text, remark_text;
    /**
     * dateText is in year/month/day order because it is the value posted as "date"; timeText holds
     * the label text, for example "09:05PM"; the empty defaults are replaced from the arguments at
     * the end of onCreateView.
     */
    private String dateText = "", timeText = "", did = "";
    private ACProgressFlower mProgressFlower;
    DateFormat mDateFormat;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.repairschedule, container, false);
        textViewRepair = (TextView) rootView.findViewById(R.id.textViewRepair);
        mDateFormat = new SimpleDateFormat("dd MM yyyy");
        mView = getActivity().findViewById(R.id.mRelativeLayout);
        unit_textview = (TextView) rootView.findViewById(R.id.unit_textview);
        contact_textview = (TextView) rootView.findViewById(R.id.contact_textview);
        reason_text = (TextView) rootView.findViewById(R.id.reason_text);
        remark_text = (TextView) rootView.findViewById(R.id.remark_text);
        // These keys are the ones NewDefectImageFragment put into its bundle after a successful
        // load.
        did = getArguments().getString("did");
        unit_textview.setText(getArguments().getString("block"));
        contact_textview.setText(getArguments().getString("contact"));
        reason_text.setText(getArguments().getString("reason"));
        remark_text.setText(getArguments().getString("remark"));


        textDate = (TextView) rootView.findViewById(R.id.textDate);
        context = getActivity().getApplicationContext();
        textTime = (TextView) rootView.findViewById(R.id.textTime);
        textDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden so it does not cover the picker popup.
                CommonObject.hideSoftKeyboard(getActivity());
                DatePickerPopWin pickerPopWin = new DatePickerPopWin.Builder(getActivity(),
                        new DatePickerPopWin.OnDatePickedListener() {

                            @Override
                            public void onDatePickCompleted(int year, int month, int day, String dateDesc) {
                                // Picking day 7 of month 3 gives starttextdate "07" and
                                // monthTextdate "03".
                                starttextdate = String.valueOf(day);
                                yearTextDate = String.valueOf(year);
                                if (starttextdate.length() < 2) {
                                    starttextdate = "0" + starttextdate;
                                }
                                // The month is padded by numeric comparison and the day by string
                                // length; both give two digits for values 1 to 9.
                                if (month < 10) {
                                    monthTextdate = "0" + month;
                                } else {
                                    monthTextdate = "" + month;
                                }

                                // Two orders are kept: year-first for the server and day-first for
                                // the label, for example "<year>/03/07" and "07/03/<year>".
                                dateText = "" + yearTextDate + "/" + "" + monthTextdate + "/" + "" + starttextdate;
                                textDate.setText("" + starttextdate + "/" + "" + monthTextdate + "/" + "" + yearTextDate);
                            }
                        }).textConfirm("CONFIRM").textCancel("CANCEL").btnTextSize(16).viewTextSize(25)
                        .colorCancel(Color.parseColor("#999999")).colorConfirm(Color.parseColor("#009900"))
                        .minYear(2016).maxYear(2550).dateChose(SingltonApp.starttextdate).build();
                pickerPopWin.showPopWin((AppCompatActivity) getActivity());
            }
        });
        textTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TimePicker mTimePicker = new TimePicker.Builder(RepairScheduleFragment.this.getActivity(),
                        new TimePicker.OnDatePickedListener() {
                            @Override
                            public void onDatePickCompleted(String hour, String minute, String sAmPm) {
                                // Hour "9", minute "5" and "PM" become "09:05PM", with no space
                                // before the marker.
                                if (hour.length() < 2) {
                                    hour = "0" + hour;
                                }
                                if (minute.length() < 2) {
                                    minute = "0" + minute;
                                }
                                textTime.setText("" + hour + ":" + "" + minute + "" + sAmPm);
                                // timeText is copied from the label, so the value sent always
                                // matches what is displayed.
                                timeText = textTime.getText().toString();
                            }
                        })
                        .textConfirm("CONFIRM").textCancel("CANCEL").btnTextSize(16).viewTextSize(25)
                        .colorCancel(Color.parseColor("#999999")).colorConfirm(Color.parseColor("#009900"))
                        .build();
                mTimePicker.showPopWin(RepairScheduleFragment.this.getActivity());
            }
        });
        textViewRepair.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonObject.checkInternet(getActivity())) {
                    // A saved schedule loaded from the arguments already passes this check, so it
                    // can be resubmitted without opening either picker.
                    if (dateText.trim().isEmpty()) {
                        CommonObject.displayAlert(getActivity(), mView, "Please Select Date", Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                    } else if (timeText.trim().isEmpty()) {
                        CommonObject.displayAlert(getActivity(), mView, "Please Select Time", Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                    } else {
                        loadAllData();
                    }
                } else {
                    CommonObject.displayAlert(getActivity(), mView, CommonObject.getStringRes(context, R.string.internet_not_working), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                }
            }
        });
        // This runs after the listeners are set and replaces the empty defaults with the stored
        // schedule; that text is shown exactly as the server sent it, without reformatting.
        dateText = getArguments().getString("schedule_date");
        timeText = getArguments().getString("schedule_time");
        textDate.setText(dateText);
        textTime.setText(timeText);
        return rootView;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The loading dialog is created in onCreate, so it exists before any click can start a
        // request.
        mProgressFlower = CommonObject.loadingDialog(getActivity(), getResources().getString(R.string.plz_wait_loading_text));
    }

    @SuppressLint("StaticFieldLeak")
    public void loadAllData() {
        // The time is read again from the label; this is the same value the picker callback or the
        // arguments produced.
        timeText = textTime.getText().toString();
        new AsyncTask<String, Void, String>() {

            @Override
            protected String doInBackground(String... params) {
                builder = new FormBody.Builder();
                // "do_id" comes from SingltonApp.getUserId_2(), not from the "do_id" value in the
                // arguments.
                builder.add("do_id", String.valueOf(SingltonApp.getUserId_2())).
                        add("did", did).add("date", dateText).add("time", timeText).build();
                try {
                    // The exception is only printed, so responseString is returned either way and
                    // onPostExecute still runs.
                    responseString = CommonObject.hitServerApi(builder, "https://defects.example/management/api/defect/schedule.php?");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return responseString;
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                mProgressFlower.show();
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                try {
                    Log.i("getServerLogin>>>", result);
                    JSONObject obj = new JSONObject(result);

                    // The value is ignored, but getString throws if "message" is missing, which
                    // skips both the alert and the back navigation.
                    obj.getString("message");
                    CommonObject.displayAlert(getActivity(), mView, obj.getString("alert"), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                    mProgressFlower.dismiss();
                    // Popping returns to the previous fragment, whose onStart loads the defect
                    // again.
                    getActivity().getSupportFragmentManager().popBackStack();

                } catch (Exception e) {
                    // On failure the dialog is dismissed and the user stays on this screen with
                    // the chosen values.
                    mProgressFlower.dismiss();
                    e.printStackTrace();
                }
            }
        }.execute();
    }

    public void getDateText() {
        String[] separated = dateText.split("-");
        Log.e("seperate", separated[0]);
        starttextdate = separated[0];
        monthTextdate = separated[1];
        yearTextDate = separated[2];


        String[] timeseprate = timeText.replace("PM", "").replace("AM", "").split(":");
        Log.e("sepratetime", timeseprate[0]);
        hourText = timeseprate[0];
        minuteText = timeseprate[1];
    }

}
