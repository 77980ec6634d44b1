/*
 * Builds a fixed list of cell strings for one month, in whole weeks starting on Sunday, then binds
 * each cell to a grid text view. The list is days of the previous month, then every day of the
 * given month, then days of the next month. `fillMonth` runs once from the constructor, and the
 * list never changes afterwards. In `getView`, each cell string is split back into its day, month,
 * year and colour. Only cells of the shown month look up an event count and take taps, which go
 * through `onDayTapped` to the `SpinnerListener`.
 */
package com.brinotia.pickerview.ownpicker;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brinotia.pickerview.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

/**
 * Month grid of DatePickerFragment, weeks starting on Sunday. A tap on a day of the shown month
 * hands the date, as "dd-MM-yyyy", to the SpinnerListener.
 */
public class GridDatePickerAdapter extends BaseAdapter {
    private final Context context;
    private final SpinnerListener mSpinnerListener;
    private final int textViewResourceId;
    private final int month, year;
    private final HashMap<String, Integer> eventsPerDayMap;
    private final ArrayList<String> cells;
    /**
     * Parses with the default locale and time zone, so a day's millis is the local midnight; keys
     * in `eventsPerDayMap` only match if they were made the same way.
     */
    private final SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());

    /**
     * Receives the date the user tapped.
     */
    public interface SpinnerListener {
        void onSpinnerCallback(String date);
    }

    /**
     * @param month 1..12
     * @param eventsPerDayMap counts keyed by the day's "dd-MM-yyyy" time in millis
     */
    public GridDatePickerAdapter(Context context, SpinnerListener mSpinnerListener, int textViewResourceId,
                                 int month, int year, HashMap<String, Integer> eventsPerDayMap) {
        this.context = context;
        this.mSpinnerListener = mSpinnerListener;
        this.textViewResourceId = textViewResourceId;
        this.month = month;
        this.year = year;
        this.eventsPerDayMap = eventsPerDayMap;
        this.cells = new ArrayList<>();
        fillMonth();
    }

    /**
     * Each cell is "day-month-year-GREY" for days of the neighbouring months or
     * "day-month-year-WHITE" for days of this month.
     */
    private void fillMonth() {
        Calendar first = Calendar.getInstance();
        // Clearing first drops the current time of day, so only the year, month and day set next
        // decide the weekday and month length.
        first.clear();
        first.set(year, month - 1, 1);
        int daysInMonth = first.getActualMaximum(Calendar.DAY_OF_MONTH);
        // Number of grey cells before day 1, from 0 to 6; a month starting on Wednesday gives 4 -
        // 1 = 3.
        int leading = first.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;

        Calendar previous = (Calendar) first.clone();
        previous.add(Calendar.MONTH, -1);
        int daysInPrevious = previous.getActualMaximum(Calendar.DAY_OF_MONTH);
        // Counts down so the previous month's days come out in order; with a 30-day previous month
        // and 3 leading cells this adds 28, 29 and 30.
        for (int i = leading; i > 0; i--) {
            cells.add((daysInPrevious - i + 1) + "-" + (previous.get(Calendar.MONTH) + 1) + "-" + previous.get(Calendar.YEAR) + "-GREY");
        }
        for (int day = 1; day <= daysInMonth; day++) {
            cells.add(day + "-" + month + "-" + year + "-WHITE");
        }
        Calendar next = (Calendar) first.clone();
        next.add(Calendar.MONTH, 1);
        int day = 1;
        // Pads the last week with days 1, 2, … of the next month; 3 leading cells plus 31 days
        // make 34, so one cell is added to reach 35.
        while (cells.size() % 7 != 0) {
            cells.add(day + "-" + (next.get(Calendar.MONTH) + 1) + "-" + next.get(Calendar.YEAR) + "-GREY");
            day++;
        }
    }

    @Override
    public int getCount() {
        return cells.size();
    }

    @Override
    public String getItem(int position) {
        return cells.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        if (row == null) {
            row = LayoutInflater.from(context).inflate(R.layout.calendar_gridcell_item, parent, false);
        }
        TextView gridcell = (TextView) row.findViewById(textViewResourceId);
        TextView num_events_per_day = (TextView) row.findViewById(R.id.num_events_per_day);

        // A cell such as "5-3-y-WHITE" splits into day "5", month "3", year "y" and the colour,
        // and is then reformatted as "05-03-y".
        String[] day_color = cells.get(position).split("-");
        final String dateText = String.format(Locale.getDefault(), "%02d-%02d-%s",
                Integer.parseInt(day_color[0]), Integer.parseInt(day_color[1]), day_color[2]);

        gridcell.setText(day_color[0]);
        // A recycled row may still show the count and keep the click listener of another position,
        // so both are reset before the colour decides them again.
        num_events_per_day.setText("");
        gridcell.setOnClickListener(null);
        gridcell.setClickable(false);
        if (day_color[3].equals("GREY")) {
            gridcell.setTextColor(Color.LTGRAY);
        } else {
            gridcell.setTextColor(Color.BLACK);
            // The key is the day's millis written as a decimal string; a date that fails to parse
            // yields the key "0".
            String key = String.valueOf(getDayMillis(dateText));
            if (eventsPerDayMap != null && eventsPerDayMap.containsKey(key)) {
                num_events_per_day.setText(String.valueOf(eventsPerDayMap.get(key)));
            }
            gridcell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onDayTapped(dateText);
                }
            });
        }
        return row;
    }

    /** Hands the tapped date ("dd-MM-yyyy") to the SpinnerListener. */
    protected void onDayTapped(String dateText) {
        mSpinnerListener.onSpinnerCallback(dateText);
    }

    /**
     * Returns 0 when the text does not match "dd-MM-yyyy".
     */
    protected long getDayMillis(String dateText) {
        try {
            return formatter.parse(dateText).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
    }
}
