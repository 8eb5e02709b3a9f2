/*
 * Callbacks for adviser list rows: one for a tap on the row, one for its more control, both
 * passing the view and adviser.
 */
package com.ixrafen.farzanlibrary.adviser

import android.view.View

import com.ixrafen.farzanlibrary.data.model.Adviser

interface AdviserInterface {
    interface OnItemClickListener {
        fun onItemClick(itemView: View, adviser: Adviser)
    }

    interface OnMoreClickListener {
        fun onMoreClick(itemView: View, adviser: Adviser)
    }
}
