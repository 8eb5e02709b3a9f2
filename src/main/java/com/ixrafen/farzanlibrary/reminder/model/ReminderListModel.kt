/*
 * One row of RemindersAdapter's list: a repeating reminder's id, title and on/off status.
 */
package com.ixrafen.farzanlibrary.reminder.model

class ReminderListModel(
    var id: Int?,
    var title: String?,
    var status: Boolean?
)
