/*
 * Abstract LinearLayout base for evaluation item views, declaring no-argument click callbacks for
 * its web and PDF buttons.
 */
package com.ixrafen.farzanlibrary.evaluation.interfaces

import android.content.Context
import android.widget.LinearLayout

abstract class EvaluationItem(context: Context) : LinearLayout(context) {
    interface OnWebButtonClickListener {
        fun onClick()
    }

    interface OnPdfButtonClickListener {
        fun onClick()
    }
}
