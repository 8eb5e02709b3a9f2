/*
 * Room DAO contract for the library's two reminder tables: calendar reminders (reminder_table),
 * inserted, edited, deleted and read by date, and repeating reminders (repeated_reminder),
 * inserted, edited, deleted, switched on or off and read.
 */
package com.ixrafen.farzanlibrary.data.db.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.ixrafen.farzanlibrary.data.model.CalendarReminder;
import com.ixrafen.farzanlibrary.reminder.model.Reminder;

import java.util.List;

@Dao
public interface ReminderDAO {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void InsertReminder(CalendarReminder reminder);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void InsertReminder(List<CalendarReminder> reminders);

    @Update
    void updateReminder(CalendarReminder reminder);

    @Delete
    void deleteReminder(CalendarReminder reminder);

    @Query("SELECT * FROM reminder_table ORDER BY date, time")
    LiveData<List<CalendarReminder>> getAllReminders();

    @Query("SELECT * FROM reminder_table ORDER BY date, time")
    List<CalendarReminder> getRemindersList();

    @Query("SELECT * FROM reminder_table WHERE date = :date ORDER BY time")
    LiveData<List<CalendarReminder>> getSpecialDatesReminders(String date);

    @Query("SELECT * FROM reminder_table WHERE date = :date")
    List<CalendarReminder> getSpecialDatesRemindersCount(String date);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void InsertRepeatedReminder(Reminder reminder);

    @Update
    void updateReminder(Reminder reminder);

    @Delete
    void deleteReminder(Reminder reminder);

    @Query("UPDATE repeated_reminder SET status = :status WHERE id = :id")
    void changeReminderStatus(int id, boolean status);

    @Query("SELECT * FROM repeated_reminder WHERE id = :id")
    LiveData<Reminder> getReminderById(int id);

    /**
     * The switched-on (status) reminders whose repeat interval in minutes (timeMin) is at most
     * the given number of minutes.
     */
    @Query("SELECT * FROM repeated_reminder WHERE status = :status AND timeMin <= :time")
    List<Reminder> getRepeatedListReminder(boolean status, long time);

    @Query("SELECT * FROM repeated_reminder")
    LiveData<List<Reminder>> getRepeatedListReminderAll();
}
