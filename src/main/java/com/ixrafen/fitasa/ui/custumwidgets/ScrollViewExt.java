/*
 * A scroll view of the goal screen (PedoMeterActivity keeps a field of this type); a plain
 * ScrollView.
 */
package com.ixrafen.fitasa.ui.custumwidgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class ScrollViewExt extends ScrollView {

    public ScrollViewExt(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
