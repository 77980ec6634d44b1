package com.lanvivo.managment.utility;

import android.content.Context;
import android.support.v7.widget.AppCompatRadioButton;

/**
 * The radio button of a time slot that AddNewEventFragment builds in code.
 */
public class CustomRadioButton extends AppCompatRadioButton {

    public CustomRadioButton(Context context) {
        super(context);
    }
}
