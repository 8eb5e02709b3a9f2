/*
 * Room DAO for the reminder table: inserts of one reminder or many overwrite rows with the same
 * key, one query edits a reminder's text and schedule by id, and the selects return reminders
 * either directly or as LiveData that refreshes on table changes.
 */
package com.ixrafen.fitasa.data.db.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.ixrafen.fitasa.model.CalendarReminder;

import java.util.List;

@Dao
public interface ReminderDAO {

    /**
     * REPLACE deletes any existing row with a conflicting key before inserting, so inserting a
     * reminder again overwrites it.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void InsertReminder(CalendarReminder notify);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void InsertReminder(List<CalendarReminder> notifies);

    @Query("UPDATE reminder SET msg= :msg, title=:title, date = :date, time =:time WHERE id = :id")
    void UpdateReminder( int id,String title, String msg, String date, String time);

    @Query("SELECT * FROM reminder")
    List<CalendarReminder> getReminders();

    @Query("SELECT * FROM reminder ORDER BY date")
    LiveData<List<CalendarReminder>> getAllReminders();

    @Query("select * from reminder ORDER BY strftime('%Y-%m-'||date, 'now') "+
            ", CAST(time as INTEGER) ASC")
    List<CalendarReminder> getRemindersList();

    @Query("select * from reminder WHERE NULL = :withNull OR (date BETWEEN :startDate AND :endDate) ")
    List<CalendarReminder> getRemindersList(boolean withNull,String startDate, String endDate);

    /**
     * Matches the date string exactly, so callers must pass the stored date format.
     */
    @Query("select * from reminder WHERE date = :date ORDER BY time ASC")
    LiveData<List<CalendarReminder>> getSpecialDatesReminders(String date);

    @Query("select * from reminder WHERE date = :date ")
    List<CalendarReminder> getSpecialDatesRemindersCount(String date);

    @Query("DELETE  From reminder WHERE id= :id")
    void deleteReminder(int id);

}
