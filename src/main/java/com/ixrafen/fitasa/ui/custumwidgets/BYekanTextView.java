/*
 * A text view of the goal screen (PedoMeterActivity keeps a field of this type); a plain TextView.
 */
package com.ixrafen.fitasa.ui.custumwidgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class BYekanTextView extends TextView {

    public BYekanTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
