/*
 * Reads and writes group alarm rows in the friend_db_Alarm table through Room. The constructor
 * builds an INSERT OR ABORT adapter, a delete-by-id adapter and a shared DELETE-all statement;
 * each write runs in its own transaction. getContactDAO runs its query once, synchronously, on
 * the calling thread and returns a plain list.
 */
package com.ixrafen.fitasa.data.db.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.ixrafen.fitasa.model.Friends_Db;

import java.util.ArrayList;
import java.util.List;

public final class Friends_Db_Alarm_DAO_Impl implements Friends_Db_Alarm_DAO {
    private final RoomDatabase __db;

    private final EntityInsertionAdapter __insertionAdapterOfFriends_Db;

    private final EntityDeletionOrUpdateAdapter __deletionAdapterOfFriends_Db;

    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    public Friends_Db_Alarm_DAO_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfFriends_Db = new EntityInsertionAdapter<Friends_Db>(__db) {
            @Override
            public String createQuery() {
                // OR ABORT: an id that already exists throws SQLiteConstraintException and the
                // insert's transaction rolls back.
                return "INSERT OR ABORT INTO `friend_db_Alarm`(`id`,`name`,`time`,`day`) VALUES (?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Friends_Db value) {
                // A null id is bound as NULL and then rejected by the NOT NULL key.
                if (value.getId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getId());
                }
                if (value.getName() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getName());
                }
                if (value.getTime() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getTime());
                }
                if (value.getDay() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getDay());
                }
            }
        };
        this.__deletionAdapterOfFriends_Db = new EntityDeletionOrUpdateAdapter<Friends_Db>(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM `friend_db_Alarm` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Friends_Db value) {
                // NULL never equals anything in SQL, so an entity without an id deletes nothing.
                if (value.getId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getId());
                }
            }
        };
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM friend_db_Alarm";
                return _query;
            }
        };
    }

    @Override
    public void inser(final Friends_Db friends_db) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfFriends_Db.insert(friends_db);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void delete(final Friends_Db friends_db) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __deletionAdapterOfFriends_Db.handle(friends_db);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteAll() {
        __db.assertNotSuspendingTransaction();
        // The shared statement is compiled once and handed out again on later calls; it must be
        // released after use so the next call can reuse it.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteAll.release(_stmt);
        }
    }

    @Override
    public List<Friends_Db> getContactDAO() {
        final String _sql = "SELECT * FROM friend_db_Alarm";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
            final int _cursorIndexOfDay = CursorUtil.getColumnIndexOrThrow(_cursor, "day");
            final List<Friends_Db> _result = new ArrayList<Friends_Db>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final Friends_Db _item;
                _item = new Friends_Db();
                final String _tmpId;
                _tmpId = _cursor.getString(_cursorIndexOfId);
                _item.setId(_tmpId);
                final String _tmpName;
                _tmpName = _cursor.getString(_cursorIndexOfName);
                _item.setName(_tmpName);
                final String _tmpTime;
                _tmpTime = _cursor.getString(_cursorIndexOfTime);
                _item.setTime(_tmpTime);
                final String _tmpDay;
                _tmpDay = _cursor.getString(_cursorIndexOfDay);
                _item.setDay(_tmpDay);
                _result.add(_item);
            }
            return _result;
        } finally {
            // A one-shot query: the cursor is closed and the statement returned to the pool at
            // once.
            _cursor.close();
            _statement.release();
        }
    }
}
