/*
 * The number picker of the weight screen (weight and height); a plain NumberPicker.
 */
package com.ixrafen.fitasa.ui.custumwidgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

public class CustomNumberPicker extends NumberPicker {

    public CustomNumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
