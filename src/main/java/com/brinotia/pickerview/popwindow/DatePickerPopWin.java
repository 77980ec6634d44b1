/*
 * A bottom popup with year, month and day wheels, configured through its `Builder`. The
 * constructor inflates the layout, styles and wires both buttons, and opens the wheels on the
 * builder's date or on today. One value-change listener on the year and month wheels keeps the day
 * wheel's maximum equal to the chosen month's length. `showPopWin` anchors the popup to the bottom
 * of an activity's window. Every button tap dismisses it, but only Confirm with a listener set
 * reports the date.
 */
package com.brinotia.pickerview.popwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brinotia.pickerview.R;
import com.brinotia.pickerview.ownpicker.DatePickerFragment;

import java.text.DateFormatSymbols;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;

/**
 * A date picker that slides up from the bottom of the screen: year, month and day wheels between
 * a cancel and a confirm button. Confirm reports the date with the month counted from 1 and the
 * text "dd/MM/yyyy".
 */
public class DatePickerPopWin extends PopupWindow implements View.OnClickListener {

    /**
     * Default bounds of the year wheel, used unless the `Builder` sets `minYear` or `maxYear`.
     */
    private static final int DEFAULT_MIN_YEAR = 1900;
    private static final int DEFAULT_MAX_YEAR = 2100;

    /**
     * May be null, in which case Confirm only dismisses the popup.
     */
    private OnDatePickedListener mListener;
    private NumberPicker pickerYear, pickerMonth, pickerDay;
    private TextView btnCancel, btnConfirm;

    private DatePickerPopWin(Builder builder) {
        super(builder.context);
        this.mListener = builder.listener;

        View contentView = LayoutInflater.from(builder.context).inflate(R.layout.layout_date_picker, null);
        btnCancel = (TextView) contentView.findViewById(R.id.btnCancel);
        btnConfirm = (TextView) contentView.findViewById(R.id.btnConfirm);
        pickerYear = (NumberPicker) contentView.findViewById(R.id.pickerYear);
        pickerMonth = (NumberPicker) contentView.findViewById(R.id.pickerMonth);
        pickerDay = (NumberPicker) contentView.findViewById(R.id.pickerDay);

        btnCancel.setText(builder.textCancel);
        btnCancel.setTextColor(builder.colorCancel);
        btnCancel.setTextSize(TypedValue.COMPLEX_UNIT_SP, builder.btnTextSize);
        btnConfirm.setText(builder.textConfirm);
        btnConfirm.setTextColor(builder.colorConfirm);
        btnConfirm.setTextSize(TypedValue.COMPLEX_UNIT_SP, builder.btnTextSize);
        btnCancel.setOnClickListener(this);
        btnConfirm.setOnClickListener(this);

        // The chosen date comes as "yyyy-M-d"; without one the picker opens on today.
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        // The text must have three numeric parts split by "-". Fewer parts throw an
        // `ArrayIndexOutOfBoundsException` and non-numeric parts throw a `NumberFormatException`,
        // both out of the constructor.
        if (builder.dateChose != null) {
            String[] parts = builder.dateChose.split("-");
            year = Integer.parseInt(parts[0]);
            month = Integer.parseInt(parts[1]);
            day = Integer.parseInt(parts[2]);
        }

        pickerYear.setMinValue(builder.minYear);
        pickerYear.setMaxValue(builder.maxYear);
        // Without wrapping, scrolling past `maxYear` stops there instead of jumping back to
        // `minYear`.
        pickerYear.setWrapSelectorWheel(false);
        // Clamps the starting year into the wheel's range; with the defaults, a year of 1850 opens
        // on 1900.
        pickerYear.setValue(Math.max(builder.minYear, Math.min(builder.maxYear, year)));
        pickerMonth.setMinValue(1);
        pickerMonth.setMaxValue(12);
        // `setDisplayedValues` needs one label per value from 1 to 12, so only the first 12 short
        // month names are kept.
        pickerMonth.setDisplayedValues(Arrays.copyOf(new DateFormatSymbols(Locale.getDefault()).getShortMonths(), 12));
        pickerMonth.setValue(month);
        pickerDay.setMinValue(1);
        // `setDayRange` reads the year and month wheels, so it must come after both are set. It
        // must also come before the day is set, so that the clamp below sees the right maximum.
        setDayRange();
        // A starting day beyond the month's length is pulled back, so day 31 in month 4 opens on
        // 30.
        pickerDay.setValue(Math.min(day, pickerDay.getMaxValue()));

        // Listening to the year as well matters because February has 29 days in leap years and 28
        // otherwise. When the maximum shrinks, `NumberPicker` lowers a larger current day to it,
        // so day 29 becomes 28.
        NumberPicker.OnValueChangeListener monthChange = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                setDayRange();
            }
        };
        pickerYear.setOnValueChangedListener(monthChange);
        pickerMonth.setOnValueChangedListener(monthChange);

        // `NumberPicker.setTextSize` exists only from API 29 and takes pixels, so the sp size is
        // converted first. At a scaled density of 2, 25 sp becomes 50 px; older devices keep the
        // layout's size.
        if (Build.VERSION.SDK_INT >= 29) {
            float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, builder.viewTextSize,
                    builder.context.getResources().getDisplayMetrics());
            pickerYear.setTextSize(textSize);
            pickerMonth.setTextSize(textSize);
            pickerDay.setTextSize(textSize);
        }

        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        // Focusable with outside touches allowed, so the popup gets the back key and a tap outside
        // it dismisses it.
        setFocusable(true);
        setOutsideTouchable(true);
    }

    /**
     * Limits the day wheel to the days of the chosen month.
     */
    private void setDayRange() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        // Same clearing as above, so only the chosen year and month (the month shifted to 0-based)
        // decide the month's length.
        calendar.set(pickerYear.getValue(), pickerMonth.getValue() - 1, 1);
        pickerDay.setMaxValue(calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    public void showPopWin(Activity activity) {
        // Anchored to the activity's decor view, at the bottom with no offset.
        showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void onClick(View v) {
        if (v == btnConfirm && mListener != null) {
            int year = pickerYear.getValue();
            int month = pickerMonth.getValue();
            int day = pickerDay.getValue();
            // `Locale.ENGLISH` keeps ASCII digits; day 5 and month 3 give "05/03/" followed by the
            // year padded to four digits.
            String dateDesc = String.format(Locale.ENGLISH, "%02d/%02d/%04d", day, month, year);
            mListener.onDatePickCompleted(year, month, day, dateDesc);
        }
        // Runs for both buttons, so Cancel closes the popup without calling the listener.
        dismiss();
    }

    /**
     * Only the context and listener are required; every other setting has a default. Button and
     * wheel text sizes are in sp.
     */
    public static class Builder {
        private Context context;
        private OnDatePickedListener listener;
        private String textConfirm = "Confirm";
        private String textCancel = "Cancel";
        private int btnTextSize = 16;
        private int viewTextSize = 25;
        private int colorCancel = Color.parseColor("#999999");
        private int colorConfirm = Color.parseColor("#303F9F");
        private int minYear = DEFAULT_MIN_YEAR;
        private int maxYear = DEFAULT_MAX_YEAR;
        private String dateChose;

        public Builder(Context context, OnDatePickedListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder textConfirm(String textConfirm) {
            this.textConfirm = textConfirm;
            return this;
        }

        public Builder textCancel(String textCancel) {
            this.textCancel = textCancel;
            return this;
        }

        public Builder btnTextSize(int btnTextSize) {
            this.btnTextSize = btnTextSize;
            return this;
        }

        public Builder viewTextSize(int viewTextSize) {
            this.viewTextSize = viewTextSize;
            return this;
        }

        public Builder colorCancel(int colorCancel) {
            this.colorCancel = colorCancel;
            return this;
        }

        public Builder colorConfirm(int colorConfirm) {
            this.colorConfirm = colorConfirm;
            return this;
        }

        public Builder minYear(int minYear) {
            this.minYear = minYear;
            return this;
        }

        public Builder maxYear(int maxYear) {
            this.maxYear = maxYear;
            return this;
        }

        /**
         * @param dateChose the date shown first, "yyyy-M-d"
         */
        public Builder dateChose(String dateChose) {
            this.dateChose = dateChose;
            return this;
        }

        /**
         * Each call creates a new popup with the current settings.
         */
        public DatePickerPopWin build() {
            return new DatePickerPopWin(this);
        }
    }

    public interface OnDatePickedListener {
        /**
         * @param month    counted from 1
         * @param dateDesc the date as "dd/MM/yyyy"
         */
        void onDatePickCompleted(int year, int month, int day, String dateDesc);
    }

    /**
     * Receives the date picked on DatePickerFragment's calendar.
     */
    public interface DateGet {
        void getDate(String date, DatePickerFragment dlg);
    }
}
