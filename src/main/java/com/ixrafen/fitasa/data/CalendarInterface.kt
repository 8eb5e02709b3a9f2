/*
 * Declares the callback for a click on a calendar reminder, with its position in the list.
 */
package com.ixrafen.fitasa.data

import com.ixrafen.fitasa.model.CalendarReminder

interface CalendarInterface {
    interface OnItemClickListener {
        fun onCalendarItemClick(position: Int, calendarReminder: CalendarReminder)
    }

}
