/*
 * Wraps the reminder DAO so that inserts, updates, deletes and status changes run on background
 * AsyncTasks, while reads either return LiveData or run directly on the caller's thread. Each
 * write creates a one-shot task that holds only the DAO and receives the single reminder or model
 * as params[0].
 */
package com.ixrafen.farzanlibrary.data.repositories

import android.content.Context
import android.os.AsyncTask
import android.util.Log
import androidx.lifecycle.LiveData
import com.ixrafen.farzanlibrary.data.db.NinisaDatabase
import com.ixrafen.farzanlibrary.data.db.dao.ReminderDAO
import com.ixrafen.farzanlibrary.reminder.model.ReminderListModel

class RepeatingReminderRepository(context: Context) {

    val db: NinisaDatabase = NinisaDatabase.getNinisaDb(context)
    val dao: ReminderDAO = db.reminderDAO()

    fun insertReminder(reminder: com.ixrafen.farzanlibrary.reminder.model.Reminder) {
        InsertReminder(dao).execute(reminder)
    }

    fun deleteReminder(reminder: com.ixrafen.farzanlibrary.reminder.model.Reminder) {
        DeleteReminder(dao).execute(reminder)
    }

    fun updateReminder(reminder: com.ixrafen.farzanlibrary.reminder.model.Reminder) {
        UpdateReminder(dao).execute(reminder)
    }

    /**
     * Unlike the writes, this query runs synchronously on the calling thread and returns a plain
     * List.
     */
    fun getRepeatedReminderList(): List<com.ixrafen.farzanlibrary.reminder.model.Reminder> {
        // current time in minutes since epoch
        val todayDayTimeInEpoch =
            System.currentTimeMillis() / 1000 / 60
        return dao.getRepeatedListReminder(true, todayDayTimeInEpoch)
    }

    fun getRepeatedReminderListAll(): LiveData<List<com.ixrafen.farzanlibrary.reminder.model.Reminder>> {
        return dao.getRepeatedListReminderAll()
    }

    fun changeReminderStatus(id: Int, status: Boolean) {
        // Only the id and status are filled in; the middle argument is null because the status
        // task reads nothing else from the model.
        ChangeReminderStatus(dao).execute(ReminderListModel(id, null, status))
    }

    companion object {

        class InsertReminder(val reminderDAO: ReminderDAO) :
            AsyncTask<com.ixrafen.farzanlibrary.reminder.model.Reminder, Void, Void>() {

            override fun doInBackground(vararg params: com.ixrafen.farzanlibrary.reminder.model.Reminder): Void? {
                reminderDAO.InsertRepeatedReminder(params[0])
                return null
            }

        }

        class DeleteReminder(val reminderDAO: ReminderDAO) :
            AsyncTask<com.ixrafen.farzanlibrary.reminder.model.Reminder, Void, Void>() {

            override fun doInBackground(vararg params: com.ixrafen.farzanlibrary.reminder.model.Reminder): Void? {
                // Here status resolves to the AsyncTask's own execution status, not to a reminder
                // field, and the log line changes no data.
                Log.e("DB", "ID ${params[0]} STATUS $status")
                reminderDAO.deleteReminder(params[0])
                return null
            }

        }

        class ChangeReminderStatus(val reminderDAO: ReminderDAO) :
            AsyncTask<ReminderListModel, Void, Void>() {

            override fun doInBackground(vararg params: ReminderListModel?): Void? {
                Log.e("DB", "ID ${params[0]} STATUS $status")
                // The !! operators throw if the model, its id or its status is null, which ends
                // the background task without changing the row.
                reminderDAO.changeReminderStatus(params[0]?.id!!, params[0]?.status!!)
                return null
            }
        }

        class UpdateReminder(val reminderDAO: ReminderDAO) :
            AsyncTask<com.ixrafen.farzanlibrary.reminder.model.Reminder, Void, Void>() {

            override fun doInBackground(vararg params: com.ixrafen.farzanlibrary.reminder.model.Reminder): Void? {
                Log.e("DB", "ID ${params[0]} STATUS $status")
                reminderDAO.updateReminder(params[0])
                return null
            }
        }


    }
}
