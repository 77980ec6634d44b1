/*
 * A bottom popup with hour, minute and AM/PM wheels, configured through its `Builder`. The
 * constructor inflates the layout, styles and wires both buttons, and opens the wheels on the
 * current time. `showPopWin` anchors the popup to the bottom of an activity's window. Every button
 * tap dismisses it, but only Confirm with a listener set reports the time as three strings.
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

import java.util.Calendar;
import java.util.Locale;

/**
 * A 12-hour time picker that slides up from the bottom of the screen: hour, minute and AM/PM
 * wheels between a cancel and a confirm button. It opens on the current time. Confirm reports the
 * hour (1-12), the minute as two digits and "AM" or "PM".
 */
public class TimePicker extends PopupWindow implements View.OnClickListener {

    /**
     * Indexed by the AM/PM wheel value, which matches `Calendar.AM_PM`: 0 is AM and 1 is PM.
     */
    private static final String[] AM_PM = {"AM", "PM"};

    /**
     * May be null, in which case Confirm only dismisses the popup.
     */
    private OnDatePickedListener mListener;
    private NumberPicker pickerHour, pickerMinute, pickerAmPm;
    private TextView btnCancel, btnConfirm;

    private TimePicker(Builder builder) {
        super(builder.context);
        this.mListener = builder.listener;

        View contentView = LayoutInflater.from(builder.context).inflate(R.layout.layout_time_picker, null);
        btnCancel = (TextView) contentView.findViewById(R.id.btnCancel);
        btnConfirm = (TextView) contentView.findViewById(R.id.btnConfirm);
        pickerHour = (NumberPicker) contentView.findViewById(R.id.pickerHour);
        pickerMinute = (NumberPicker) contentView.findViewById(R.id.pickerMinute);
        pickerAmPm = (NumberPicker) contentView.findViewById(R.id.pickerAmPm);

        btnCancel.setText(builder.textCancel);
        btnCancel.setTextColor(builder.colorCancel);
        btnCancel.setTextSize(TypedValue.COMPLEX_UNIT_SP, builder.btnTextSize);
        btnConfirm.setText(builder.textConfirm);
        btnConfirm.setTextColor(builder.colorConfirm);
        btnConfirm.setTextSize(TypedValue.COMPLEX_UNIT_SP, builder.btnTextSize);
        btnCancel.setOnClickListener(this);
        btnConfirm.setOnClickListener(this);

        Calendar calendar = Calendar.getInstance();
        // `Calendar.HOUR` runs from 0 to 11, so 0 is shown as 12 on the 1-to-12 wheel, and the
        // AM/PM wheel tells noon from midnight.
        int hour = calendar.get(Calendar.HOUR);
        pickerHour.setMinValue(1);
        pickerHour.setMaxValue(12);
        pickerHour.setValue(hour == 0 ? 12 : hour);
        pickerMinute.setMinValue(0);
        pickerMinute.setMaxValue(59);
        // Only changes how the wheel draws a value: 5 is shown as "05" while the value itself
        // stays the integer 5.
        pickerMinute.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                return String.format(Locale.ENGLISH, "%02d", value);
            }
        });
        pickerMinute.setValue(calendar.get(Calendar.MINUTE));
        pickerAmPm.setMinValue(0);
        pickerAmPm.setMaxValue(1);
        pickerAmPm.setDisplayedValues(AM_PM);
        // `Calendar.AM_PM` gives 0 or 1, exactly the wheel's range and the index into `AM_PM`.
        pickerAmPm.setValue(calendar.get(Calendar.AM_PM));

        // `NumberPicker.setTextSize` exists only from API 29 and takes pixels, so the sp size is
        // converted first. At a scaled density of 2, 25 sp becomes 50 px; older devices keep the
        // layout's size.
        if (Build.VERSION.SDK_INT >= 29) {
            float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, builder.viewTextSize,
                    builder.context.getResources().getDisplayMetrics());
            pickerHour.setTextSize(textSize);
            pickerMinute.setTextSize(textSize);
            pickerAmPm.setTextSize(textSize);
        }

        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        setFocusable(true);
        // Focusable with outside touches allowed, so the popup gets the back key and a tap outside
        // it dismisses it.
        setOutsideTouchable(true);
    }

    public void showPopWin(Activity activity) {
        // Anchored to the activity's decor view, at the bottom with no offset.
        showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void onClick(View v) {
        // The hour is not padded but the minute is; hour 9, minute 5 and PM give "9", "05" and
        // "PM".
        if (v == btnConfirm && mListener != null) {
            mListener.onDatePickCompleted(String.valueOf(pickerHour.getValue()),
                    String.format(Locale.ENGLISH, "%02d", pickerMinute.getValue()),
                    AM_PM[pickerAmPm.getValue()]);
        }
        // Runs for both buttons, so Cancel closes the popup without calling the listener.
        dismiss();
    }

    /**
     * Only the context and listener are required; every other setting has a default. There is no
     * starting-time setting, so the popup always opens on the current time.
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

        /**
         * Each call creates a new popup with the current settings.
         */
        public TimePicker build() {
            return new TimePicker(this);
        }
    }

    public interface OnDatePickedListener {
        /**
         * @param hour   1-12
         * @param minute two digits
         * @param amPm   "AM" or "PM"
         */
        void onDatePickCompleted(String hour, String minute, String amPm);
    }
}
