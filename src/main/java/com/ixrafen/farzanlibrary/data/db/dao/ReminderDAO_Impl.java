/*
 * Implements ReminderDAO over the reminder_table and repeated_reminder tables that
 * NinisaDatabase_Impl creates. Inserts use INSERT OR REPLACE adapters, updates and deletes match
 * rows by id, and each write runs in its own transaction. The LiveData reads re-run on the query
 * executor whenever their table changes; the plain list reads run once on the calling thread.
 * Every value is passed as a bound parameter.
 */
package com.ixrafen.farzanlibrary.data.db.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.ixrafen.farzanlibrary.data.model.CalendarReminder;
import com.ixrafen.farzanlibrary.reminder.model.Reminder;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings("unchecked")
public final class ReminderDAO_Impl implements ReminderDAO {
  /**
   * The database shared by every adapter, the status statement and every query in this DAO.
   */
  private final RoomDatabase __db;

  /**
   * Used by both InsertReminder overloads.
   */
  private final EntityInsertionAdapter __insertionAdapterOfCalendarReminder;

  /**
   * Used by updateReminder(CalendarReminder); it finds the row by id.
   */
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfCalendarReminder;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfCalendarReminder;

  /**
   * Insert adapter for repeated_reminder. Unlike the calendar insert, the id is bound as given,
   * with no nullif, so a null id binds NULL.
   */
  private final EntityInsertionAdapter __insertionAdapterOfReminder;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfReminder;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfReminder;

  /**
   * Backs changeReminderStatus; its two placeholders are bound again on every call.
   */
  private final SharedSQLiteStatement __preparedStmtOfChangeReminderStatus;

  public ReminderDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCalendarReminder = new EntityInsertionAdapter<CalendarReminder>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an unset id of 0 into NULL, so SQLite assigns the next id.
        return "INSERT OR REPLACE INTO `reminder_table`(`id`,`name`,`explain`,`date`,`time`,`is_reminded`,`is_force`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CalendarReminder value) {
        __bindCalendarReminder(stmt, value);
      }
    };
    this.__updateAdapterOfCalendarReminder = new EntityDeletionOrUpdateAdapter<CalendarReminder>(__db) {
      @Override
      public String createQuery() {
        // Placeholders 1 to 7 set every column from the object and placeholder 8 is the WHERE id.
        // With OR ABORT, a constraint failure stops the statement and throws.
        return "UPDATE OR ABORT `reminder_table` SET `id` = ?,`name` = ?,`explain` = ?,`date` = ?,`time` = ?,`is_reminded` = ?,`is_force` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CalendarReminder value) {
        __bindCalendarReminder(stmt, value);
        // The WHERE id is bound after the seven SET values. For a reminder with id 12,
        // placeholders 1 and 8 both hold 12, so the row keeps its id. An id with no matching row
        // updates nothing.
        stmt.bindLong(8, value.getId());
      }
    };
    this.__deletionAdapterOfCalendarReminder = new EntityDeletionOrUpdateAdapter<CalendarReminder>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `reminder_table` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CalendarReminder value) {
        // The row is found by id alone; no other field of the object is used.
        stmt.bindLong(1, value.getId());
      }
    };
    this.__insertionAdapterOfReminder = new EntityInsertionAdapter<Reminder>(__db) {
      @Override
      public String createQuery() {
        // Ten columns, which __bindReminder fills in this order.
        return "INSERT OR REPLACE INTO `repeated_reminder`(`id`,`title`,`description`,`repeatingDay`,`repeatingHour`,`repeatingMinute`,`ofTimeHour`,`ofTimeMinute`,`status`,`timeMin`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Reminder value) {
        __bindReminder(stmt, value);
      }
    };
    this.__updateAdapterOfReminder = new EntityDeletionOrUpdateAdapter<Reminder>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `repeated_reminder` SET `id` = ?,`title` = ?,`description` = ?,`repeatingDay` = ?,`repeatingHour` = ?,`repeatingMinute` = ?,`ofTimeHour` = ?,`ofTimeMinute` = ?,`status` = ?,`timeMin` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Reminder value) {
        __bindReminder(stmt, value);
        // The WHERE id is placeholder 11. A null id binds NULL, and id = NULL matches no row, so
        // nothing is updated.
        __bindInteger(stmt, 11, value.getId());
      }
    };
    this.__deletionAdapterOfReminder = new EntityDeletionOrUpdateAdapter<Reminder>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `repeated_reminder` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Reminder value) {
        // A null id binds NULL, which matches no row, so nothing is deleted.
        __bindInteger(stmt, 1, value.getId());
      }
    };
    this.__preparedStmtOfChangeReminderStatus = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // status is placeholder 1 and id is placeholder 2, matching the bind order in
        // changeReminderStatus.
        final String _query = "UPDATE repeated_reminder SET status = ? WHERE id = ?";
        return _query;
      }
    };
  }

  @Override
  public void InsertReminder(final CalendarReminder reminder) {
    __db.beginTransaction();
    try {
      // The single reminder is written in its own transaction.
      __insertionAdapterOfCalendarReminder.insert(reminder);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void InsertReminder(final List<CalendarReminder> reminders) {
    // The whole list commits or rolls back together.
    __db.beginTransaction();
    try {
      __insertionAdapterOfCalendarReminder.insert(reminders);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateReminder(final CalendarReminder reminder) {
    __db.beginTransaction();
    try {
      // An id that matches no row raises no error; the update simply changes nothing.
      __updateAdapterOfCalendarReminder.handle(reminder);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteReminder(final CalendarReminder reminder) {
    __db.beginTransaction();
    try {
      // Deletes the row that has this object's id.
      __deletionAdapterOfCalendarReminder.handle(reminder);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public LiveData<List<CalendarReminder>> getAllReminders() {
    // Sorts by the date text, then by the time text, so rows follow string order. For example,
    // "09:30" sorts before "10:00", but "9:30" would sort after it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM reminder_table ORDER BY date, time", 0);
    // true selects the CalendarReminder mapping in __read.
    return __observe("reminder_table", _statement, true);
  }

  @Override
  public List<CalendarReminder> getRemindersList() {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM reminder_table ORDER BY date, time", 0);
    // Runs at once on the calling thread; __queryNow releases the statement after reading.
    return __queryNow(_statement, true);
  }

  @Override
  public LiveData<List<CalendarReminder>> getSpecialDatesReminders(final String date) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM reminder_table WHERE date = ? ORDER BY time", 1);
    // date is matched by exact text equality. A null date binds NULL and matches no row.
    __bindString(_statement, 1, date);
    return __observe("reminder_table", _statement, true);
  }

  @Override
  public List<CalendarReminder> getSpecialDatesRemindersCount(final String date) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM reminder_table WHERE date = ?", 1);
    __bindString(_statement, 1, date);
    // Same rows as getSpecialDatesReminders, but unordered and read once on the calling thread.
    return __queryNow(_statement, true);
  }

  @Override
  public void InsertRepeatedReminder(final Reminder reminder) {
    __db.beginTransaction();
    try {
      // Because of INSERT OR REPLACE, a reminder whose id already exists replaces that row.
      __insertionAdapterOfReminder.insert(reminder);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateReminder(final Reminder reminder) {
    __db.beginTransaction();
    try {
      // Finds the repeated_reminder row by id and overwrites all ten columns.
      __updateAdapterOfReminder.handle(reminder);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteReminder(final Reminder reminder) {
    __db.beginTransaction();
    try {
      __deletionAdapterOfReminder.handle(reminder);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void changeReminderStatus(final int id, final boolean status) {
    // Acquired before the transaction and released in finally after endTransaction, so the shared
    // statement is returned even when the update throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfChangeReminderStatus.acquire();
    __db.beginTransaction();
    try {
      // true is stored as 1 and false as 0. An id with no matching row changes nothing.
      _stmt.bindLong(1, status ? 1 : 0);
      _stmt.bindLong(2, id);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfChangeReminderStatus.release(_stmt);
    }
  }

  @Override
  public LiveData<Reminder> getReminderById(final int id) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM repeated_reminder WHERE id = ?", 1);
    _statement.bindLong(1, id);
    // Observes repeated_reminder only; the false flag means the query does not run inside a
    // transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"repeated_reminder"}, false, new Callable<Reminder>() {
      @Override
      public Reminder call() {
        // Runs the bound query with no cancellation signal.
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          // No row gives null.
          final List<Reminder> _rows = (List<Reminder>) __read(_cursor, false);
          return _rows.isEmpty() ? null : _rows.get(0);
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The pooled query is returned when the callable is finalized, because call runs again
        // after each change.
        _statement.release();
      }
    });
  }

  @Override
  public List<Reminder> getRepeatedListReminder(final boolean status, final long time) {
    // A row matches when its status equals the bound flag and its timeMin is at most time. With
    // status true and time 30, switched-on reminders with timeMin 15 or 30 match, one with 45 does
    // not, and rows with a NULL timeMin never match.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM repeated_reminder WHERE status = ? AND timeMin <= ?", 2);
    _statement.bindLong(1, status ? 1 : 0);
    _statement.bindLong(2, time);
    // false selects the Reminder mapping in __read.
    return __queryNow(_statement, false);
  }

  @Override
  public LiveData<List<Reminder>> getRepeatedListReminderAll() {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM repeated_reminder", 0);
    // Observes repeated_reminder, so every write there, including changeReminderStatus, recomputes
    // the list.
    return __observe("repeated_reminder", _statement, false);
  }

  /**
   * Runs a bound query once on the calling thread and releases the statement afterwards.
   */
  private <T> List<T> __queryNow(final RoomSQLiteQuery _statement, final boolean calendar) {
    // Runs synchronously on the caller's thread, with no transaction and no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      return (List<T>) __read(_cursor, calendar);
    } finally {
      _cursor.close();
      // Releasing here returns the statement to Room's pool, so it must not be used after this
      // call.
      _statement.release();
    }
  }

  /**
   * Wraps a bound query in LiveData that re-runs whenever the table changes; the statement is
   * released when the callable is collected.
   */
  private <T> LiveData<List<T>> __observe(final String table, final RoomSQLiteQuery _statement, final boolean calendar) {
    // Room runs call on its query executor and runs it again after each change to the named table.
    return __db.getInvalidationTracker().createLiveData(new String[]{table}, false, new Callable<List<T>>() {
      @Override
      public List<T> call() {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          // The statement is not released here, because call runs again on every change.
          return (List<T>) __read(_cursor, calendar);
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Maps every row of a SELECT * cursor, in cursor order, to a CalendarReminder (reminder_table)
   * or a Reminder (repeated_reminder); an empty cursor gives an empty list.
   */
  private static List<?> __read(final Cursor _cursor, final boolean calendar) {
    // The flag picks the mapping. calendar true reads reminder_table columns and false reads
    // repeated_reminder columns, so each caller's cast must agree with the flag it passes.
    if (calendar) {
      final List<CalendarReminder> _result = new ArrayList<CalendarReminder>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final CalendarReminder _item = new CalendarReminder();
        _item.setId(_cursor.getInt(_cursor.getColumnIndexOrThrow("id")));
        _item.setName(_cursor.getString(_cursor.getColumnIndexOrThrow("name")));
        _item.setExplain(_cursor.getString(_cursor.getColumnIndexOrThrow("explain")));
        _item.setDate(_cursor.getString(_cursor.getColumnIndexOrThrow("date")));
        _item.setTime(_cursor.getString(_cursor.getColumnIndexOrThrow("time")));
        // is_reminded and is_force are read as int, and any nonzero value becomes true.
        _item.setReminded(_cursor.getInt(_cursor.getColumnIndexOrThrow("is_reminded")) != 0);
        _item.setForce(_cursor.getInt(_cursor.getColumnIndexOrThrow("is_force")) != 0);
        _result.add(_item);
      }
      return _result;
    }
    final List<Reminder> _result = new ArrayList<Reminder>(_cursor.getCount());
    while (_cursor.moveToNext()) {
      final Reminder _item = new Reminder();
      // The nullable columns go through __getInteger, so a NULL column stays null.
      _item.setId(__getInteger(_cursor, "id"));
      _item.setTitle(_cursor.getString(_cursor.getColumnIndexOrThrow("title")));
      _item.setDescription(_cursor.getString(_cursor.getColumnIndexOrThrow("description")));
      _item.setRepeatingDay(__getInteger(_cursor, "repeatingDay"));
      _item.setRepeatingHour(__getInteger(_cursor, "repeatingHour"));
      _item.setRepeatingMinute(__getInteger(_cursor, "repeatingMinute"));
      _item.setOfTimeHour(__getInteger(_cursor, "ofTimeHour"));
      _item.setOfTimeMinute(__getInteger(_cursor, "ofTimeMinute"));
      final Integer _tmpStatus = __getInteger(_cursor, "status");
      // 1 maps to true, 0 to false and NULL to null, the reverse of placeholder 9 in
      // __bindReminder.
      _item.setStatus(_tmpStatus == null ? null : _tmpStatus != 0);
      _item.setTimeMin(__getInteger(_cursor, "timeMin"));
      _result.add(_item);
    }
    return _result;
  }

  /**
   * Used by both the calendar insert and update adapters, so placeholders 1 to 7 must line up with
   * both column lists.
   */
  private static void __bindCalendarReminder(SupportSQLiteStatement stmt, CalendarReminder value) {
    // The text columns are NOT NULL, so a null field binds NULL and the write fails.
    stmt.bindLong(1, value.getId());
    // name, explain, date and time fill placeholders 2 to 5, in column order.
    __bindString(stmt, 2, value.getName());
    __bindString(stmt, 3, value.getExplain());
    __bindString(stmt, 4, value.getDate());
    __bindString(stmt, 5, value.getTime());
    // The two booleans are stored as 1 or 0.
    stmt.bindLong(6, value.isReminded() ? 1 : 0);
    stmt.bindLong(7, value.isForce() ? 1 : 0);
  }

  /**
   * Used by both the repeated_reminder insert and update adapters to fill placeholders 1 to 10;
   * the update adapter then binds 11 itself.
   */
  private static void __bindReminder(SupportSQLiteStatement stmt, Reminder value) {
    __bindInteger(stmt, 1, value.getId());
    __bindString(stmt, 2, value.getTitle());
    __bindString(stmt, 3, value.getDescription());
    __bindInteger(stmt, 4, value.getRepeatingDay());
    __bindInteger(stmt, 5, value.getRepeatingHour());
    __bindInteger(stmt, 6, value.getRepeatingMinute());
    __bindInteger(stmt, 7, value.getOfTimeHour());
    __bindInteger(stmt, 8, value.getOfTimeMinute());
    // A null status binds NULL, true binds 1 and false binds 0. A switched-on reminder therefore
    // stores 1, which getRepeatedListReminder(true, ...) matches.
    __bindInteger(stmt, 9, value.getStatus() == null ? null : (value.getStatus() ? 1 : 0));
    __bindInteger(stmt, 10, value.getTimeMin());
  }

  /**
   * Takes a SupportSQLiteProgram, so it can bind both RoomSQLiteQuery arguments and compiled
   * statements.
   */
  private static void __bindString(androidx.sqlite.db.SupportSQLiteProgram stmt, int index, String value) {
    if (value == null) {
      stmt.bindNull(index);
    } else {
      stmt.bindString(index, value);
    }
  }

  /**
   * The value is unboxed only after the null check, so a null Integer becomes NULL without a
   * NullPointerException.
   */
  private static void __bindInteger(SupportSQLiteStatement stmt, int index, Integer value) {
    if (value == null) {
      stmt.bindNull(index);
    } else {
      stmt.bindLong(index, value);
    }
  }

  /**
   * Returns null for a NULL column instead of calling getInt on it.
   */
  private static Integer __getInteger(Cursor cursor, String column) {
    final int index = cursor.getColumnIndexOrThrow(column);
    return cursor.isNull(index) ? null : cursor.getInt(index);
  }
}
