package com.lanvivo.managment.customcalander;

import android.content.Context;
import android.widget.TextView;

import com.brinotia.pickerview.ownpicker.GridDatePickerAdapter;
import com.lanvivo.managment.DiffferentSections.eventmanagement.EventCalendarFragment;
import com.lanvivo.managment.DiffferentSections.eventmanagement.EventDataModel;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Month grid of the event manager's calendar: the picker's month grid, whose days of the shown
 * month carry the number of bookings found in the map (keyed by the day's "dd-MM-yyyy" time in
 * millis); a tap on one writes the date into the given TextView and sends that day's bookings to
 * EventCalendarFragment through DateSelect.
 */
public class GridCellAdapter extends GridDatePickerAdapter {
    private final ArrayList<EventDataModel> eventList;
    private final TextView dateSelected;

    /**
     * @param month 1..12
     * @param noOfEventList the per-booking day entries; the counts are read from eventsPerDayMap
     */
    public GridCellAdapter(Context context, int textViewResourceId, int month, int year,
                           HashMap<String, Integer> eventsPerDayMap, ArrayList<EventDataModel> noOfEventList,
                           ArrayList<EventDataModel> eventList, TextView dateSelected) {
        super(context, null, textViewResourceId, month, year, eventsPerDayMap);
        this.eventList = eventList;
        this.dateSelected = dateSelected;
    }

    @Override
    protected void onDayTapped(String dateText) {
        dateSelected.setText(dateText);
        EventCalendarFragment.mDateSelectListener.sendList(eventList, getDayMillis(dateText));
    }
}
