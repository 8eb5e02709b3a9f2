/*
 * Base of the repeating reminder editor (ReminderBox): a Dialog that gives the values entered, and
 * the callbacks of the editor's buttons and of the reminder list's rows (RemindersAdapter).
 */
package com.ixrafen.farzanlibrary.reminder

import android.app.Dialog
import android.content.Context

import com.ixrafen.farzanlibrary.reminder.model.Reminder

abstract class ReminderDialog(context: Context) : Dialog(context) {

    abstract fun getTitle(): String

    abstract fun getDescriptions(): String

    abstract fun getRepeatingDay(): Int

    abstract fun getRepeatingHour(): Int

    abstract fun getRepeatingMinute(): Int

    abstract fun getOfHour(): Int

    abstract fun getOfMinute(): Int

    interface OnOkClickListener {
        fun onOkClick(dialog: ReminderDialog, reminder: Reminder)
    }

    interface OnCancelClickListener {
        fun onCancelClick(dialog: ReminderDialog)
    }

    interface OnItemCliCk {
        fun onItemClick(position: Int, id: Int)
    }

    interface OnSwitchChangeListener {
        fun onSwitchChange(isChecked: Boolean, id: Int)
    }
}
