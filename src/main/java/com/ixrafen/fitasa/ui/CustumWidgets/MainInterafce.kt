/*
 * Declares the callbacks for a subject item click and a roadmap menu click.
 */
package com.ixrafen.fitasa.ui.CustumWidgets

interface MainInterafce {
    interface SubjectListener {
        fun onItemClick(item: String)
    }

    interface MenuItemListener {
        fun onRoadmapItemClick()
    }
}
