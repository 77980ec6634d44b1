/*
 * Declares the state for a month-grid calendar screen: a GridView fed by a GridCellAdapter, a
 * title TextView, previous and next month controls, and the Calendar with the month and year it
 * shows.
 */
package com.lanvivo.managment.customcalander;

import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.text.format.DateFormat;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Calendar;

public class CalendarView extends AppCompatActivity {
	private static final String tag = "SimpleCalendarVie";

	/**
	 * Title pattern giving the full month name followed by a four-digit year.
	 */
	private static final String dateTemplate = "MMMM yyyy";
	private final DateFormat dateFormatter = new DateFormat();
	private GridCellAdapter adapter;
	private Calendar _calendar;
	private int month, year;
	private TextView currenttitle;
	private GridView calendarView;
	private Handler mHandler;
	private RelativeLayout prevMonth;
	private RelativeLayout nextMonth;

}
