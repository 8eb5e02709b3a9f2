/*
 * Draws one date header of a timeline from a layout. It has a date label and top and bottom
 * connector lines whose visibility the caller sets for each position.
 */
package com.ixrafen.farzanlibrary.timeline

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatTextView

import com.ixrafen.farzanlibrary.R

class TimeLineDate : LinearLayout {

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attributeSet: AttributeSet?) : this(context, attributeSet, 0)
    constructor(context: Context, attributeSet: AttributeSet?, defStyle: Int) : super(
        context,
        attributeSet,
        defStyle
    ) {
        // Inflates the layout with this view as root, so the child views exist before any setter
        // calls `findViewById`.
        inflate(context, R.layout.item_timeline_date, this)
    }

    fun setDate(date: String) {
        findViewById<AppCompatTextView>(R.id.txv_timeline_sectionDate).text = date
    }

    fun hideDate(b: Boolean) {
        // `INVISIBLE` rather than `GONE` keeps the label's space, so rows stay aligned whether or
        // not the date shows. `hideTopLine` and `hideBottomLine` use the same rule.
        findViewById<View>(R.id.txv_timeline_sectionDate).visibility = if (b) INVISIBLE else VISIBLE
    }

    fun hideTopLine(b: Boolean) {
        if (b) {
            findViewById<View>(R.id.divider_timeline_topLine2).visibility = INVISIBLE
        } else {
            findViewById<View>(R.id.divider_timeline_topLine2).visibility = VISIBLE
        }

    }

    fun hideBottomLine(b: Boolean) {
        if (b) {
            findViewById<View>(R.id.divider_timeline_bottomLine2).visibility = INVISIBLE
        } else {
            findViewById<View>(R.id.divider_timeline_bottomLine2).visibility = VISIBLE
        }
    }
}
