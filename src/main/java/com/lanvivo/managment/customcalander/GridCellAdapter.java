package com.lanvivo.managment.customcalander;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanvivo.managment.DiffferentSections.eventmanagement.EventCalendarFragment;
import com.lanvivo.managment.DiffferentSections.eventmanagement.EventDataModel;
import com.james.Questmanagement.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

/**
 * Month grid of the event manager's calendar, weeks starting on Sunday. Days of the shown month
 * carry the number of bookings found in the map (keyed by the day's "dd-MM-yyyy" time in millis);
 * a tap on one writes the date into the given TextView and sends that day's bookings to
 * EventCalendarFragment through DateSelect.
 */
public class GridCellAdapter extends BaseAdapter {
    private final Context context;
    private final int textViewResourceId;
    private final int month, year;
    private final HashMap<String, Integer> eventsPerDayMap;
    private final ArrayList<EventDataModel> eventList;
    private final TextView dateSelected;
    private final ArrayList<String> cells;
    private final SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());

    /**
     * @param month 1..12
     * @param noOfEventList the per-booking day entries; the counts are read from eventsPerDayMap
     */
    public GridCellAdapter(Context context, int textViewResourceId, int month, int year,
                           HashMap<String, Integer> eventsPerDayMap, ArrayList<EventDataModel> noOfEventList,
                           ArrayList<EventDataModel> eventList, TextView dateSelected) {
        this.context = context;
        this.textViewResourceId = textViewResourceId;
        this.month = month;
        this.year = year;
        this.eventsPerDayMap = eventsPerDayMap;
        this.eventList = eventList;
        this.dateSelected = dateSelected;
        this.cells = new ArrayList<>();
        fillMonth();
    }

    /**
     * Each cell is "day-month-year-GREY" for days of the neighbouring months or
     * "day-month-year-WHITE" for days of this month.
     */
    private void fillMonth() {
        Calendar first = Calendar.getInstance();
        first.clear();
        first.set(year, month - 1, 1);
        int daysInMonth = first.getActualMaximum(Calendar.DAY_OF_MONTH);
        int leading = first.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;

        Calendar previous = (Calendar) first.clone();
        previous.add(Calendar.MONTH, -1);
        int daysInPrevious = previous.getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int i = leading; i > 0; i--) {
            cells.add((daysInPrevious - i + 1) + "-" + (previous.get(Calendar.MONTH) + 1) + "-" + previous.get(Calendar.YEAR) + "-GREY");
        }
        for (int day = 1; day <= daysInMonth; day++) {
            cells.add(day + "-" + month + "-" + year + "-WHITE");
        }
        Calendar next = (Calendar) first.clone();
        next.add(Calendar.MONTH, 1);
        int day = 1;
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

        String[] day_color = cells.get(position).split("-");
        final String theday = day_color[0];
        final String themonth = day_color[1];
        final String theyear = day_color[2];
        final String dateText = String.format(Locale.getDefault(), "%02d-%02d-%s",
                Integer.parseInt(theday), Integer.parseInt(themonth), theyear);

        gridcell.setText(theday);
        num_events_per_day.setText("");
        gridcell.setOnClickListener(null);
        gridcell.setClickable(false);
        if (day_color[3].equals("GREY")) {
            gridcell.setTextColor(Color.LTGRAY);
        } else {
            gridcell.setTextColor(Color.BLACK);
            final long dayMillis = getDayMillis(dateText);
            if (eventsPerDayMap != null && eventsPerDayMap.containsKey(String.valueOf(dayMillis))) {
                num_events_per_day.setText(String.valueOf(eventsPerDayMap.get(String.valueOf(dayMillis))));
            }
            gridcell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dateSelected.setText(dateText);
                    EventCalendarFragment.mDateSelectListener.sendList(eventList, dayMillis);
                }
            });
        }
        return row;
    }

    private long getDayMillis(String dateText) {
        try {
            return formatter.parse(dateText).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
    }
}
