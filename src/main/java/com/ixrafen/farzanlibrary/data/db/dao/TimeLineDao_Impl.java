/*
 * Implements the Room DAO for the `timeline` table on top of a shared RoomDatabase. The
 * constructor prepares two reusable pieces: an insertion adapter that binds TimeLine fields to an
 * upsert statement, and a shared delete statement. insert and clearTable each run inside a
 * transaction that commits only if no exception escapes. getData returns LiveData whose list is
 * computed on the database query executor and recomputed whenever the invalidation tracker reports
 * a change to `timeline`, so writes through insert or clearTable reach observers without further
 * calls.
 */
package com.ixrafen.farzanlibrary.data.db.dao;

import android.database.Cursor;

import androidx.lifecycle.ComputableLiveData;
import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.ixrafen.farzanlibrary.data.model.TimeLine;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

@SuppressWarnings("unchecked")
public final class TimeLineDao_Impl implements TimeLineDao {
    /**
     * Shared by every method for transactions, the query executor and the invalidation tracker.
     */
    private final RoomDatabase __db;

    /**
     * Built once in the constructor and reused for every insert call.
     */
    private final EntityInsertionAdapter __insertionAdapterOfTimeLine;

    private final SharedSQLiteStatement __preparedStmtOfClearTable;

    public TimeLineDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfTimeLine = new EntityInsertionAdapter<TimeLine>(__db) {
            @Override
            public String createQuery() {
                // OR REPLACE makes a row that hits an existing unique key overwrite the old row
                // instead of aborting the whole batch; placeholder positions 1 to 7 follow this
                // column list and must stay in step with bind.
                return "INSERT OR REPLACE INTO `timeline`(`id`,`type`,`category`,`title`,`date`,`time`,`isDate`) VALUES (?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, TimeLine value) {
                // The id is a nullable Integer, so it is bound as NULL explicitly; calling
                // bindLong on a null Integer would throw when unboxing. The same null check guards
                // each string column below.
                if (value.getId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindLong(1, value.getId());
                }
                if (value.getType() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getType());
                }
                if (value.getCategory() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getCategory());
                }
                if (value.getTitle() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getTitle());
                }
                if (value.getDate() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getDate());
                }
                if (value.getTime() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getTime());
                }
                // SQLite has no boolean type, so isDate is stored as 1 or 0, and getData reads any
                // nonzero value back as true.
                final int _tmp;
                _tmp = value.isDate() ? 1 : 0;
                stmt.bindLong(7, _tmp);
            }
        };
        this.__preparedStmtOfClearTable = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // There is no WHERE clause, so every row in the table is removed.
                final String _query = "DELETE FROM timeline";
                return _query;
            }
        };
    }

    @Override
    public void insert(List<TimeLine> timeline) {
        // One transaction for the whole list: if any row throws, setTransactionSuccessful is
        // skipped and endTransaction rolls back, so none of the list is kept.
        __db.beginTransaction();
        try {
            __insertionAdapterOfTimeLine.insert(timeline);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void clearTable() {
        // The statement comes from a shared pool and is released in the finally block, so it
        // returns to the pool even when the delete throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfClearTable.acquire();
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfClearTable.release(_stmt);
        }
    }

    @Override
    public LiveData<List<TimeLine>> getData() {
        // Highest id first: rows with ids 1, 2 and 3 come back as 3, 2, 1. SQLite sorts NULL as
        // the smallest value, so rows with a NULL id come last.
        final String _sql = "SELECT * FROM timeline ORDER BY id DESC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // compute runs on the query executor rather than the calling thread, so getData can be
        // called from the main thread.
        return new ComputableLiveData<List<TimeLine>>(__db.getQueryExecutor()) {
            private InvalidationTracker.Observer _observer;

            @Override
            protected List<TimeLine> compute() {
                // The observer is created and registered only on the first compute. Its
                // onInvalidated calls invalidate, which schedules a fresh compute after any write
                // to `timeline`. Registering it weakly keeps the tracker from holding this
                // LiveData alive.
                if (_observer == null) {
                    _observer = new InvalidationTracker.Observer("timeline") {
                        @Override
                        public void onInvalidated(Set<String> tables) {
                            invalidate();
                        }
                    };
                    __db.getInvalidationTracker().addWeakObserver(_observer);
                }
                final Cursor _cursor = __db.query(_statement);
                try {
                    final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
                    final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
                    final int _cursorIndexOfCategory = _cursor.getColumnIndexOrThrow("category");
                    final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
                    final int _cursorIndexOfDate = _cursor.getColumnIndexOrThrow("date");
                    final int _cursorIndexOfTime = _cursor.getColumnIndexOrThrow("time");
                    final int _cursorIndexOfIsDate = _cursor.getColumnIndexOrThrow("isDate");
                    // Presized with the row count so the list does not grow while rows are added.
                    final List<TimeLine> _result = new ArrayList<TimeLine>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final TimeLine _item;
                        final Integer _tmpId;
                        // Checked with isNull because getInt returns 0 for NULL, which would be
                        // indistinguishable from a real id of 0.
                        if (_cursor.isNull(_cursorIndexOfId)) {
                            _tmpId = null;
                        } else {
                            _tmpId = _cursor.getInt(_cursorIndexOfId);
                        }
                        final String _tmpType;
                        _tmpType = _cursor.getString(_cursorIndexOfType);
                        final String _tmpCategory;
                        _tmpCategory = _cursor.getString(_cursorIndexOfCategory);
                        final String _tmpTitle;
                        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                        final String _tmpDate;
                        _tmpDate = _cursor.getString(_cursorIndexOfDate);
                        final String _tmpTime;
                        _tmpTime = _cursor.getString(_cursorIndexOfTime);
                        final boolean _tmpIsDate;
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfIsDate);
                        // Any nonzero value maps to true, matching the 1 or 0 written in bind.
                        _tmpIsDate = _tmp != 0;
                        _item = new TimeLine(_tmpId,_tmpType,_tmpCategory,_tmpTitle,_tmpDate,_tmpTime,_tmpIsDate);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // Closed in finally, so the cursor is freed even if a column lookup throws
                    // because the column is missing.
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                // Returns the acquired query to RoomSQLiteQuery's pool once this computable object
                // is garbage-collected.
                _statement.release();
            }
        }.getLiveData();
    }
}
