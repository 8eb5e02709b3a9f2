/*
 * Implements ReminderDAO against the reminder_table that FitasaDB_Impl creates (id, name, explain,
 * date, time, is_reminded, isForce). The queries written on ReminderDAO name an older `reminder`
 * table with msg and title columns; each method here keeps that query's meaning on the real
 * table, with title mapped to name and msg to explain. Every value is passed as a bound
 * parameter. Inserts share one INSERT OR REPLACE adapter, the update and the delete are shared
 * statements run in a transaction, the two LiveData queries re-run whenever reminder_table
 * changes, and the plain list queries run once on the calling thread.
 */
package com.ixrafen.fitasa.data.db.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.ixrafen.fitasa.model.CalendarReminder;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class ReminderDAO_Impl implements ReminderDAO {
    private final RoomDatabase __db;

    /**
     * Serves both InsertReminder overloads; binds a CalendarReminder onto 7 placeholders.
     */
    private final EntityInsertionAdapter __insertionAdapterOfCalendarReminder;

    private final SharedSQLiteStatement __preparedStmtOfUpdateReminder;

    private final SharedSQLiteStatement __preparedStmtOfDeleteReminder;

    public ReminderDAO_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfCalendarReminder = new EntityInsertionAdapter<CalendarReminder>(__db) {
            @Override
            public String createQuery() {
                // nullif(?, 0) turns an unset id of 0 into NULL, so SQLite assigns the next
                // AUTOINCREMENT id; a nonzero id replaces the row that has it.
                return "INSERT OR REPLACE INTO `reminder_table`(`id`,`name`,`explain`,`date`,`time`,`is_reminded`,`isForce`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, CalendarReminder value) {
                stmt.bindLong(1, value.getId());
                // The text columns are NOT NULL, so a null field binds NULL and the insert then
                // fails with a constraint error.
                if (value.getName() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getName());
                }
                if (value.getExplain() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getExplain());
                }
                if (value.getDate() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getDate());
                }
                if (value.getTime() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getTime());
                }
                final int _tmp;
                _tmp = value.isReminded() ? 1 : 0;
                stmt.bindLong(6, _tmp);
                final int _tmp_1;
                _tmp_1 = value.isForce() ? 1 : 0;
                stmt.bindLong(7, _tmp_1);
            }
        };
        this.__preparedStmtOfUpdateReminder = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // msg is stored in explain and title in name. is_reminded and isForce are not
                // touched, as in the declared query.
                final String _query = "UPDATE reminder_table SET `explain` = ?, `name` = ?, `date` = ?, `time` = ? WHERE `id` = ?";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteReminder = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM reminder_table WHERE `id` = ?";
                return _query;
            }
        };
    }

    @Override
    public void InsertReminder(final CalendarReminder notify) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfCalendarReminder.insert(notify);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void InsertReminder(final List<CalendarReminder> notifies) {
        // The whole list commits or rolls back together.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfCalendarReminder.insert(notifies);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void UpdateReminder(final int id, final String title, final String msg, final String date,
            final String time) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateReminder.acquire();
        // Arguments are numbered in the order their placeholders appear in the statement.
        int _argIndex = 1;
        if (msg == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, msg);
        }
        _argIndex = 2;
        if (title == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, title);
        }
        _argIndex = 3;
        if (date == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, date);
        }
        _argIndex = 4;
        if (time == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, time);
        }
        _argIndex = 5;
        _stmt.bindLong(_argIndex, id);
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfUpdateReminder.release(_stmt);
        }
    }

    @Override
    public List<CalendarReminder> getReminders() {
        final String _sql = "SELECT * FROM reminder_table";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        return __queryNow(_statement);
    }

    @Override
    public LiveData<List<CalendarReminder>> getAllReminders() {
        final String _sql = "SELECT * FROM reminder_table ORDER BY `date`";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        return __observe(_statement);
    }

    @Override
    public List<CalendarReminder> getRemindersList() {
        // Same ordering expressions as the declared query: the date text behind a fixed
        // year-month prefix of today, then the time's leading hour as a number.
        final String _sql = "SELECT * FROM reminder_table ORDER BY strftime('%Y-%m-'||`date`, 'now'), CAST(`time` AS INTEGER) ASC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        return __queryNow(_statement);
    }

    @Override
    public List<CalendarReminder> getRemindersList(final boolean withNull, final String startDate,
            final String endDate) {
        // NULL = ? is never true in SQL, so, as in the declared query, only the date range
        // filters rows.
        final String _sql = "SELECT * FROM reminder_table WHERE NULL = ? OR (`date` BETWEEN ? AND ?)";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
        int _argIndex = 1;
        final int _tmp;
        _tmp = withNull ? 1 : 0;
        _statement.bindLong(_argIndex, _tmp);
        _argIndex = 2;
        if (startDate == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, startDate);
        }
        _argIndex = 3;
        if (endDate == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, endDate);
        }
        return __queryNow(_statement);
    }

    @Override
    public LiveData<List<CalendarReminder>> getSpecialDatesReminders(final String date) {
        final String _sql = "SELECT * FROM reminder_table WHERE `date` = ? ORDER BY `time` ASC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // Bound once; every re-run of the LiveData query reuses this date.
        if (date == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, date);
        }
        return __observe(_statement);
    }

    @Override
    public List<CalendarReminder> getSpecialDatesRemindersCount(final String date) {
        final String _sql = "SELECT * FROM reminder_table WHERE `date` = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (date == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, date);
        }
        return __queryNow(_statement);
    }

    @Override
    public void deleteReminder(final int id) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteReminder.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, id);
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteReminder.release(_stmt);
        }
    }

    /**
     * Runs a bound query once on the calling thread and releases the statement afterwards.
     */
    private List<CalendarReminder> __queryNow(final RoomSQLiteQuery _statement) {
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
            return __readReminders(_cursor);
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Wraps a bound query in LiveData that re-runs on a background thread whenever reminder_table
     * changes. The statement lives as long as the callable and is released in its finalize.
     */
    private LiveData<List<CalendarReminder>> __observe(final RoomSQLiteQuery _statement) {
        return __db.getInvalidationTracker().createLiveData(new String[]{"reminder_table"}, false, new Callable<List<CalendarReminder>>() {
            @Override
            public List<CalendarReminder> call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false);
                try {
                    return __readReminders(_cursor);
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
     * Maps every row of a SELECT * cursor to a CalendarReminder, in cursor order; an empty cursor
     * gives an empty list. Columns are found by name, and a missing one throws.
     */
    private static List<CalendarReminder> __readReminders(final Cursor _cursor) {
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
        final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
        final int _cursorIndexOfExplain = CursorUtil.getColumnIndexOrThrow(_cursor, "explain");
        final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
        final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
        final int _cursorIndexOfIsReminded = CursorUtil.getColumnIndexOrThrow(_cursor, "is_reminded");
        final int _cursorIndexOfIsForce = CursorUtil.getColumnIndexOrThrow(_cursor, "isForce");
        final List<CalendarReminder> _result = new ArrayList<CalendarReminder>(_cursor.getCount());
        while (_cursor.moveToNext()) {
            final CalendarReminder _item;
            _item = new CalendarReminder();
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            _item.setName(_tmpName);
            final String _tmpExplain;
            _tmpExplain = _cursor.getString(_cursorIndexOfExplain);
            _item.setExplain(_tmpExplain);
            final String _tmpDate;
            _tmpDate = _cursor.getString(_cursorIndexOfDate);
            _item.setDate(_tmpDate);
            final String _tmpTime;
            _tmpTime = _cursor.getString(_cursorIndexOfTime);
            _item.setTime(_tmpTime);
            // Any nonzero value reads as true.
            final boolean _tmpIsReminded;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsReminded);
            _tmpIsReminded = _tmp != 0;
            _item.setReminded(_tmpIsReminded);
            final boolean _tmpIsForce;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsForce);
            _tmpIsForce = _tmp_1 != 0;
            _item.setForce(_tmpIsForce);
            _result.add(_item);
        }
        return _result;
    }
}
