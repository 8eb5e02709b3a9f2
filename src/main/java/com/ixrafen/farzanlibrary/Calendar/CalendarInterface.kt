/*
 * Callback for a tap on a calendar reminder row, giving its position and reminder.
 */
package com.ixrafen.farzanlibrary.Calendar

import com.ixrafen.farzanlibrary.data.model.CalendarReminder

interface CalendarInterface {


    interface OnItemClickListener {
        fun onClick(position: Int, calendarReminder: CalendarReminder)
    }

}
