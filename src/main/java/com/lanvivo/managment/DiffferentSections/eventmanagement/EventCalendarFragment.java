/*
 * Shows a month calendar of booked events and, below it, the events for a chosen day. Each resume
 * clears the day list, opens a loading dialog and fetches every event for the creator id. The
 * reply becomes three collections, all passed to GridCellAdapter for the grid: a per-day count map
 * keyed by the day's epoch milliseconds, a day/month/year list, and full event models. The
 * previous and next buttons move the 1-based month and rebuild the grid from the same data.
 * sendList filters the events by that millisecond key off the main thread and shows the matches in
 * the static recyclerView.
 */
package com.lanvivo.managment.DiffferentSections.eventmanagement;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import cc.cloudist.acplibrary.ACProgressFlower;

import com.lanvivo.managment.CommonObject;
import com.lanvivo.managment.adapters.DateCalendarExpendableAdapter;
import com.lanvivo.managment.customcalander.GridCellAdapter;
import com.lanvivo.managment.utility.MyItemDecoration;
import com.james.Questmanagement.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import okhttp3.FormBody;

import org.json.JSONArray;
import org.json.JSONObject;

public class EventCalendarFragment extends Fragment implements View.OnClickListener,
        DateSelect {

    public DateCalendarExpendableAdapter mAdapter;
    View mView;
    private static final String tag = "SimpleCalendar";
    /**
     * Pattern for the month title: the full month name followed by a four-digit year.
     */
    private static final String dateTemplate = "MMMM yyyy";
    private Calendar _calendar;
    /**
     * month is 1-based (1..12), unlike Calendar.MONTH, and is converted back whenever it is set on
     * _calendar.
     */
    private int month, year;
    private final DateFormat dateFormatter = new DateFormat();
    private GridCellAdapter adapter;

    /**
     * Static, so setAdapter on any instance, including the one held in mDateSelectListener, fills
     * the list of the most recently created view.
     */
    public static RecyclerView recyclerView;
    private Handler mHandler;


    private TextView currenttitle, date_selected;
    private GridView calendarView;
    private ImageView prevMonth;
    private ImageView nextMonth;

    ArrayList<EventDataModel> mEventGetterSetterArrayList;
    /**
     * Maps a day's epoch-millisecond string, parsed from dd-MM-yyyy in the default time zone, to
     * the number of events on that day.
     */
    HashMap<String, Integer> noOFEventHashMap;
    ArrayList<EventDataModel> mNoOfEventList;
    private LinearLayoutManager mLayoutManager;
    long totalhrs1;
    Date datestamp1;
    java.text.DateFormat formatter;
    private ACProgressFlower mProgressFlower;
    private FormBody.Builder builder;
    private JSONArray mJsonArray;
    private String responseString;
    private EventDataModel mSetter;
    private ArrayList<EventDataModel> mList;
    private Context context;

    public static DateSelect mDateSelectListener;
    private CommonObject mCommonObject;
    private DateCalendarExpendableAdapter mDateExpandAdapter;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // Stores a separately constructed instance, not this attached fragment, as the static
            // listener; that instance never gets a view, so its sendList output reaches the screen
            // only through the static recyclerView.
            mDateSelectListener = new EventCalendarFragment();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.activity_managementcalender, container, false);

        TextView txt_center = (TextView) getActivity().findViewById(R.id.txt_center);
        txt_center.setText(getString(R.string.booking_dates));

        _calendar = Calendar.getInstance(Locale.getDefault());
        mView = getActivity().findViewById(R.id.mRelativeLayout);

        // Converts the 0-based Calendar.MONTH to the 1-based month used everywhere else here.
        month = _calendar.get(Calendar.MONTH) + 1;
        year = _calendar.get(Calendar.YEAR);
        currenttitle = (TextView) rootView.findViewById(R.id.currenttitle);

        Log.d(tag, "Calendar Mon " + month + "Ye: " + year);

        prevMonth = (ImageView) rootView.findViewById(R.id.previous);
        prevMonth.setOnClickListener(this);
        currenttitle.setText(dateFormatter.format(dateTemplate, _calendar.getTime()));
        nextMonth = (ImageView) rootView.findViewById(R.id.next);

        context = getActivity().getApplicationContext();
        mCommonObject = new CommonObject(context);
        nextMonth.setOnClickListener(this);
        mList = new ArrayList<>();
        noOFEventHashMap = new HashMap<>();
        calendarView = (GridView) rootView.findViewById(R.id.calendergridview);
        mHandler = new Handler();
        // Parsing server dates with this pattern gives midnight in the default time zone, so every
        // event on the same day gets the same millisecond key.
        formatter = new SimpleDateFormat("dd-MM-yyyy");

        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);

        recyclerView.addItemDecoration(new MyItemDecoration(getResources().getDrawable(R.drawable.divider)));

        mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);

        recyclerView.setLayoutManager(mLayoutManager);

        date_selected = (TextView) rootView.findViewById(R.id.date_selected);


        return rootView;
    }

    private void setGridCellAdapterToDate(final int month, final int year) {
        try {

            // The handler was created on the main thread, so the rebuild runs there after the
            // click returns; it reuses the last fetched maps and lists, so changing month makes no
            // request.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    adapter = new GridCellAdapter(getActivity(), R.id.calendar_day_gridcell, month, year, noOFEventHashMap, mNoOfEventList, mEventGetterSetterArrayList, date_selected);

                    // Turns the 1-based month back into Calendar's 0-based value (month 3 becomes
                    // 2) and pins day 1, so the title shows the chosen month.
                    _calendar.set(year, month - 1, 1);
                    currenttitle.setText(dateFormatter.format(dateTemplate, _calendar.getTime()));
                    adapter.notifyDataSetChanged();
                    calendarView.setAdapter(adapter);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onDestroy() {
        Log.d(tag, "View ...");
        super.onDestroy();
    }


    @Override
    public void onClick(View v) {
        if (v == prevMonth) {
            // Wraps backwards: month 1 of year Y becomes month 12 of Y-1; any other month simply
            // drops by one.
            if (month <= 1) {
                month = 12;
                year--;
            } else {
                month--;
            }
            Log.d(tag, "Setting" + month + " Year: " + year);
            setGridCellAdapterToDate(month, year);

        }
        if (v == nextMonth) {
            // month > 11 means month 12, so month 12 of year Y becomes month 1 of Y+1.
            if (month > 11) {
                month = 1;
                year++;
            } else {
                month++;
            }
            Log.d(tag, "Setting Next Month in GridCellAdapter: " + "Month: " + month + " Year: " + year);
            setGridCellAdapterToDate(month, year);

        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Clearing the selected date and showing an empty list before the fetch keeps an old day
        // list off screen while data reloads.
        date_selected.setText("");
        mList = new ArrayList<>();
        setAdapter(mList);
        if (CommonObject.checkInternet(getActivity())) {
            // A new dialog is made on every resume; onPreExecute in loadAllData shows it without a
            // null check, so this must come before the call.
            mProgressFlower = CommonObject.loadingDialog(getActivity(), context.getResources().getString(R.string.plz_wait_loading_text));
            loadAllData();
        } else {
            CommonObject.displayAlert(getActivity(), mView, getString(R.string.internet_not_working), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        }

    }

    @SuppressLint("StaticFieldLeak")
    public void loadAllData() {
        new AsyncTask<String, Void, String>() {
            @Override
            protected String doInBackground(String... params) {
                builder = new FormBody.Builder();
                // The creator id is read from the EventDataModel singleton, not from fragment
                // arguments.
                builder.add("em_id", EventDataModel.getInstance().geteventCreatorID()).build();
                try {
                    responseString = CommonObject.hitServerApi(builder, "https://events.example/management/api/event/list.php?");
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
                    Log.i("getfixedimage>>>", result);
                    JSONObject obj = new JSONObject(result);
                    String message = obj.getString("message");
                    if (message != null && message.equals("success")) {

                        mJsonArray = obj.getJSONArray("list");

                        // All three collections are replaced rather than appended to, so a reload
                        // never doubles the counts; the two lists stay null until the first
                        // success.
                        mEventGetterSetterArrayList = new ArrayList<>();
                        noOFEventHashMap = new HashMap<>();
                        mNoOfEventList = new ArrayList<>();

                        if (mJsonArray.length() != 0) {


                            for (int i = 0; i < mJsonArray.length(); i++) {
                                JSONObject mj0bj = mJsonArray.getJSONObject(i);

                                try {
                                    datestamp1 = formatter.parse(mj0bj.getString("date"));
                                    totalhrs1 = datestamp1.getTime();

                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }

                                // count the events per date
                                if (noOFEventHashMap.containsKey(String.valueOf(totalhrs1))) {
                                    // A repeated key adds one to the stored count and a new key
                                    // starts at 1, so three events on one day leave that day's
                                    // value at 3.
                                    int getValue = noOFEventHashMap.get(String.valueOf(totalhrs1));
                                    noOFEventHashMap.put(String.valueOf(totalhrs1), getValue + 1);
                                } else {
                                    noOFEventHashMap.put(String.valueOf(totalhrs1), 1);
                                }


                                // Each model keeps the millisecond key as its totalHours, the
                                // field getDateWiseList compares against; every listed JSON field
                                // must be present, or getString throws and the whole parse falls
                                // to the catch.
                                mEventGetterSetterArrayList.add(new EventDataModel(mj0bj.getString("eid"), mj0bj.getString("b_id"), mj0bj.getString("block"),
                                        mj0bj.getString("venue"), mj0bj.getString("guests"), mj0bj.getString("date"), mj0bj.getString("time"),
                                        mj0bj.getString("duration"), mj0bj.getString("slot"), mj0bj.getString("bill_amount"),
                                        mj0bj.getString("bill_remark"),
                                        mj0bj.getString("fault_amount"),
                                        mj0bj.getString("fault_remark"),
                                        mj0bj.getString("file"),
                                        mj0bj.getString("created"),
                                        String.valueOf(totalhrs1), mj0bj.getString("date1")));


                                // A dd-MM-yyyy string splits into day, month and year parts; a
                                // date without two hyphens makes index 1 or 2 fail and aborts the
                                // parse.
                                String[] separated = mj0bj.getString("date").split("-");
                                Log.e("seperate", separated[0]);

                                String starttextdate = separated[0];
                                String monthTextdate = separated[1];
                                String yearTextDate = separated[2];

                                // One entry is added per event, not per day, so a day with two
                                // events appears twice in this list.
                                mNoOfEventList.add(new EventDataModel(starttextdate, monthTextdate, yearTextDate, String.valueOf(totalhrs1), "0"));

                            }

                        }

                        // The grid is built with the current month and year, so it stays on the
                        // month the user last moved to.
                        adapter = new GridCellAdapter(getActivity(), R.id.calendar_day_gridcell, month, year, noOFEventHashMap, mNoOfEventList, mEventGetterSetterArrayList, date_selected);

                        calendarView.setAdapter(adapter);
                    } else {
                        CommonObject.displayAlert(getActivity(), mView, obj.getString("alert"), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                    }
                    // The dialog may have been cleared in onDestroyView while the request ran, so
                    // it is dismissed only when still present.
                    if (mProgressFlower != null) {
                        mProgressFlower.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (mProgressFlower != null) {
                        mProgressFlower.dismiss();
                    }
                    // Any exception here, such as a body that is not JSON or a missing key, shows
                    // a generic error at the top.
                    CommonObject.displayAlert(getActivity(), mView, "Due to Some Error Response is Not Getting", Gravity.TOP);
                }
            }
        }.execute();
    }

    /**
     * Writes a count into each entry by comparing its totalHours with the entries from index 1 to
     * the end, storing the running count before each increment; entries change in place and the
     * same list is returned.
     */
    public ArrayList<EventDataModel> getNoEvents(ArrayList<EventDataModel> mNoOfEventList) {
        try {
            for (int i = 0; i < mNoOfEventList.size(); i++) {
                int event = 0;
                EventDataModel mGetterSetter = mNoOfEventList.get(i);
                for (int j = 1; j < mNoOfEventList.size(); j++) {
                    EventDataModel mSetter = mNoOfEventList.get(j);
                    if (mGetterSetter.getTotalHours().equalsIgnoreCase(String.valueOf(mSetter.getTotalHours()))) {
                        mGetterSetter.setNoOfEvent(String.valueOf(event));
                        mNoOfEventList.set(i, mGetterSetter);
                        event++;
                    } else {
                        mGetterSetter.setNoOfEvent(String.valueOf(event));
                        mNoOfEventList.set(i, mGetterSetter);
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mNoOfEventList;
    }

    public void setAdapter(ArrayList<EventDataModel> mGetterSetters) {

        // Uses the static activity reference from EventManagementActivity as context, so it does
        // not depend on this instance being attached.
        mAdapter = new DateCalendarExpendableAdapter(EventManagementActivity.mEventManagementActivity, mGetterSetters);

        recyclerView.setAdapter(mAdapter);
    }


    @SuppressLint("StaticFieldLeak")
    public void getDateWiseList(final ArrayList<EventDataModel> mEventGetterSetterArrayList, final long timeHour) {
        new AsyncTask<String, Void, String>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected String doInBackground(String... params) {
                try {
                    // mList is replaced and filled on the worker thread, then read in
                    // onPostExecute once the background step has finished.
                    mList = new ArrayList<EventDataModel>();

                    for (int i = 0; i < mEventGetterSetterArrayList.size(); i++) {
                        EventDataModel mGetterSetter = mEventGetterSetterArrayList.get(i);
                        // Matches on the string form of the day's millisecond key, the same form
                        // stored when the events were parsed.
                        if (mGetterSetter.totalHours.equalsIgnoreCase(String.valueOf(timeHour))) {
                            mList.add(mGetterSetter);
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // onPostExecute ignores this return value; the filtered events reach it through
                // mList.
                return responseString;

            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                setAdapter(mList);
            }
        }.execute();

    }


    @Override
    public void sendList(ArrayList<EventDataModel> mEventGetterSetterArrayList, long timeHour) {
        getDateWiseList(mEventGetterSetterArrayList, timeHour);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Setting the field to null makes the fetch callback skip the dialog if a reply arrives
        // after the view is gone.
        if (mProgressFlower != null) {
            mProgressFlower.dismiss();
            mProgressFlower = null;
        }
    }
}
