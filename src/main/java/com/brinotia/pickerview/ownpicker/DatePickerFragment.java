/*
 * Shows a month grid in a title-less dialog with month and year spinners and previous/next
 * buttons, and hands the day picked in the grid to a DatePickerPopWin.DateGet callback. The
 * buttons only change the month and year fields and then select the matching spinner items. The
 * spinner listener copies the selection back into those fields and rebuilds the grid, and it is
 * the only caller of the rebuild. Grid rebuilds and spinner changes are posted to a Handler made
 * in onCreateView, and a GridDatePickerAdapter reports the chosen date through onSpinnerCallback,
 * which forwards it with this fragment to mGet.
 */
package com.brinotia.pickerview.ownpicker;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.brinotia.pickerview.R;
import com.brinotia.pickerview.popwindow.DatePickerPopWin;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;

public class DatePickerFragment extends DialogFragment implements View.OnClickListener,
        AdapterView.OnItemSelectedListener, GridDatePickerAdapter.SpinnerListener {
    private static final String tag = "SimpleCalendar";

    private static final String dateTemplate = "MMMM ";

    String finalYears;
    ArrayList<String> listOfYears;
    /**
     * Last year in the year spinner and the upper bound for the next button.
     */
    int endYear;
    /**
     * Year when the view was built; the previous button does not go back past January of this
     * year.
     */
    int currentYear;

    DatePickerPopWin.DateGet mGet;

    private JSONArray mJsonArray;

    int yPosition;
    int mPosition;

    private GridDatePickerAdapter adapter;


    private Calendar _calendar;

    private final DateFormat dateFormatter = new DateFormat();

    private GridView calendarView;
    private TextView currenttitle;
    private Spinner spinnerMonth, spinnerYear;
    private RelativeLayout prevMonth, nextMonth;
    private Handler mHandler;
    /**
     * month holds Calendar's 0-based value right after onCreateView but is 1-based once a spinner
     * selection has been handled, and onClick, updateSpinner and setGridCellAdapterToDate all read
     * it as 1 to 12.
     */
    private int month, year;
    private static final String dateTemplate2 = "yyyy";
    /**
     * Month names in calendar order, so position n is month n+1 and the month spinner index is the
     * 0-based month.
     */
    private final ArrayList<String> monthlist = new ArrayList<>();

    ArrayAdapter<String> spinnerMonthAdapter;
    ArrayAdapter<String> spinnerYearAdapter;

    private String responseString;

    /**
     * Set to true by the first onItemSelected call and never reset in this class.
     */
    boolean spinnerSelect = false;


    Date datestamp1;
    long totalhrs1;
    /**
     * Empty map handed to every GridDatePickerAdapter built in setGridCellAdapterToDate; nothing
     * in this class fills it.
     */
    HashMap<String, Integer> noOFEventHashMap;

    java.text.DateFormat formatter;

    /**
     * This factory is the only place mGet is assigned, so a fragment that the system recreates
     * without it has a null callback and closes itself in onCreateView.
     */
    public static DatePickerFragment getInstance(DatePickerPopWin.DateGet mDateGet) {
        DatePickerFragment mDatePickerFragment = new DatePickerFragment();
        mDatePickerFragment.mGet = mDateGet;
        return mDatePickerFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Window features must be requested before the dialog's content is set, which for a
        // DialogFragment happens after onCreateView returns.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // dismiss() does not end this method; the view is still built and returned.
        if (mGet == null) {
            // Nobody is left to take the picked date.
            dismiss();
        }

        View rootView = inflater.inflate(R.layout.custom_calendar, container, false);

        monthlist.add("January");
        monthlist.add("February");
        monthlist.add("March");
        monthlist.add("April");
        monthlist.add("May");
        monthlist.add("June");
        monthlist.add("July");
        monthlist.add("August");
        monthlist.add("September");
        monthlist.add("October");
        monthlist.add("November");
        monthlist.add("December");


        // The default locale affects only the calendar; month names come from the fixed English
        // list above.
        _calendar = Calendar.getInstance(Locale.getDefault());
        month = _calendar.get(Calendar.MONTH);
        year = _calendar.get(Calendar.YEAR);
        currentYear = _calendar.get(Calendar.YEAR);
        endYear = 2030;
        listOfYears = new ArrayList<String>();

        Log.d(tag, "Calendar Mon " + month + "Ye: " + year);
        prevMonth = (RelativeLayout) rootView.findViewById(R.id.previous);
        prevMonth.setOnClickListener(this);
        spinnerMonth = (Spinner) rootView.findViewById(R.id.spinnerMonth);
        spinnerYear = (Spinner) rootView.findViewById(R.id.spinnerYear);
        spinnerMonthAdapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, monthlist);
        spinnerMonthAdapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerMonth.setAdapter(spinnerMonthAdapter);
        // One entry per year from the current year up to endYear inclusive, e.g. a current year
        // three below endYear gives four entries.
        for (int i = year; i <= endYear; i++) {
            finalYears = String.valueOf(i);
            listOfYears.add(finalYears);
        }

        spinnerYearAdapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, listOfYears);
        spinnerYearAdapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerYear.setAdapter(spinnerYearAdapter);
        // Both selections are made before the listeners are attached further down.
        spinnerMonth.setSelection(month);
        int spinnerPosition = spinnerYearAdapter.getPosition("" + year);
        spinnerYear.setSelection(spinnerPosition);
        spinnerYear.setOnItemSelectedListener(this);
        spinnerMonth.setOnItemSelectedListener(this);
        nextMonth = (RelativeLayout) rootView.findViewById(R.id.next);
        nextMonth.setOnClickListener(this);
        noOFEventHashMap = new HashMap<>();
        calendarView = (GridView) rootView.findViewById(R.id.calendergridview);
        // Created on the thread running onCreateView, the main thread, so posted runnables touch
        // views there.
        mHandler = new Handler();
        formatter = new SimpleDateFormat("dd-MM-yyyy");
        return rootView;
    }

    /**
     * Posts the rebuild instead of running it now; month arrives 1-based and goes to the adapter
     * unchanged, while _calendar gets month - 1 for Calendar's 0-based field and keeps its day of
     * month, e.g. month 3 sets index 2, March.
     */
    private void setGridCellAdapterToDate(final int month, final int year) {
        try {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    adapter = new GridDatePickerAdapter(getActivity(),
                            DatePickerFragment.this, R.id.calendar_day_gridcell, month, year, noOFEventHashMap);
                    _calendar.set(year, month - 1, _calendar.get(Calendar.DAY_OF_MONTH));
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

    /**
     * Moves one month with month taken as 1 to 12: back from 1 goes to 12 of the previous year
     * unless year is already currentYear, forward from 12 goes to 1 of the next year unless year
     * is endYear; updateSpinner then selects the new values and the spinner callback rebuilds the
     * grid.
     */
    @Override
    public void onClick(View v) {

        if (v == prevMonth) {
            if (month <= 1) {
                if (year <= currentYear) {
                    return;
                }
                month = 12;
                year--;
            } else {
                month--;

            }
            Log.d(tag, "Setting" + month + " Year: " + year);
            updateSpinner();

        } else if (v == nextMonth) {
            // With 1-based months this matches only 12.
            if (month > 11) {
                if (year >= endYear) {
                    return;
                }
                month = 1;
                year++;
            } else {
                month++;

            }
            Log.d(tag, "Setting Next Month in GridCellAdapter: " +
                    "Month: " + month + " Year: " + year);
            updateSpinner();

        }
    }

    /**
     * monthlist.get(month - 1) needs month in 1..12; for the year, the text must be in listOfYears
     * or getPosition returns -1.
     */
    void updateSpinner() {

        try {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    int spinnerPosition = spinnerMonthAdapter.getPosition(monthlist.get(month - 1));
                    spinnerMonth.setSelection(spinnerPosition);
                    int spinnerPosition1 = spinnerYearAdapter.getPosition(String.valueOf(year));
                    spinnerYear.setSelection(spinnerPosition1);
                }

            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the picked value into month or year, then rebuilds the grid from both; month names
     * are unique, so getPosition of the chosen text equals pos and picking March at position 2
     * makes month 3, while the year item text is parsed as a number.
     */
    @Override
    public void onItemSelected(AdapterView<?> adapter, View view, int pos,
                               long id) {

        Spinner spinner = (Spinner) adapter;

        if (spinner.getId() == R.id.spinnerMonth) {

            Log.e("month>>", month + " normalMonth>>" + month);
            int spinnerPosition = spinnerMonthAdapter.getPosition(adapter.getItemAtPosition(pos).toString());
            month = spinnerPosition;

            Log.e("month>>", month + " normalMonth>>" + month);
            month = month + 1;
        } else if (spinner.getId() == R.id.spinnerYear) {
            year = Integer.parseInt(adapter.getItemAtPosition(pos).toString());
        }

        // The first selection comes from the initial setup and does not rebuild the grid
        if (spinnerSelect) {

            setGridCellAdapterToDate(month, year);
        } else {

            spinnerSelect = true;
        }


    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Called by GridDatePickerAdapter with the date text; the fragment goes along with it, and
     * mGet must be non-null here.
     */
    @Override
    public void onSpinnerCallback(String date) {
        Log.e("dateSelected", date);
        mGet.getDate(date, DatePickerFragment.this);
    }
}
