/*
 * Stores and reads Friend rows in the friend table through Room. One INSERT OR REPLACE adapter,
 * built in the constructor, serves both the single and the list insert, and each insert runs in
 * its own transaction. getAllFriends wraps its query in LiveData from the invalidation tracker,
 * so it re-runs on a background thread whenever the friend table changes. The checked flag is
 * stored as 1 or 0 in is_checked and any nonzero value reads back as true.
 */
package com.ixrafen.fitasa.data.db.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.ixrafen.fitasa.model.Friend;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class FirendsDAO_Impl implements FirendsDAO {
    private final RoomDatabase __db;

    /**
     * Holds the INSERT text and the bind step that maps a Friend onto its 6 placeholders.
     */
    private final EntityInsertionAdapter __insertionAdapterOfFriend;

    public FirendsDAO_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfFriend = new EntityInsertionAdapter<Friend>(__db) {
            @Override
            public String createQuery() {
                // OR REPLACE deletes a row with the same id before inserting, so saving a contact
                // again overwrites it instead of failing.
                return "INSERT OR REPLACE INTO `friend`(`id`,`first_name`,`last_name`,`phone`,`image`,`is_checked`) VALUES (?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Friend value) {
                // Placeholder numbers follow the column list in createQuery.
                stmt.bindLong(1, value.getId());
                if (value.getFirstName() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getFirstName());
                }
                if (value.getLastName() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getLastName());
                }
                if (value.getPhone() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getPhone());
                }
                if (value.getImage() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getImage());
                }
                // is_checked is NOT NULL; the primitive flag always binds 1 or 0.
                final int _tmp;
                _tmp = value.isChecked() ? 1 : 0;
                stmt.bindLong(6, _tmp);
            }
        };
    }

    @Override
    public void insertFriend(final Friend friend) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfFriend.insert(friend);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void insertFriends(final List<Friend> friends) {
        // One transaction for the whole list: a failing row rolls back every row of this call.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfFriend.insert(friends);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public LiveData<List<Friend>> getAllFriends() {
        final String _sql = "SELECT * FROM friend ORDER BY first_name";
        // Acquired once and reused on every re-run of the callable; released in finalize.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        return __db.getInvalidationTracker().createLiveData(new String[]{"friend"}, false, new Callable<List<Friend>>() {
            @Override
            public List<Friend> call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false);
                try {
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfFirstName = CursorUtil.getColumnIndexOrThrow(_cursor, "first_name");
                    final int _cursorIndexOfLastName = CursorUtil.getColumnIndexOrThrow(_cursor, "last_name");
                    final int _cursorIndexOfPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "phone");
                    final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
                    final int _cursorIndexOfIsChecked = CursorUtil.getColumnIndexOrThrow(_cursor, "is_checked");
                    // An empty table yields an empty list, never null.
                    final List<Friend> _result = new ArrayList<Friend>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final Friend _item;
                        _item = new Friend();
                        final int _tmpId;
                        _tmpId = _cursor.getInt(_cursorIndexOfId);
                        _item.setId(_tmpId);
                        final String _tmpFirstName;
                        _tmpFirstName = _cursor.getString(_cursorIndexOfFirstName);
                        _item.setFirstName(_tmpFirstName);
                        final String _tmpLastName;
                        _tmpLastName = _cursor.getString(_cursorIndexOfLastName);
                        _item.setLastName(_tmpLastName);
                        final String _tmpPhone;
                        _tmpPhone = _cursor.getString(_cursorIndexOfPhone);
                        _item.setPhone(_tmpPhone);
                        final String _tmpImage;
                        _tmpImage = _cursor.getString(_cursorIndexOfImage);
                        _item.setImage(_tmpImage);
                        final boolean _tmpIsChecked;
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfIsChecked);
                        _tmpIsChecked = _tmp != 0;
                        _item.setChecked(_tmpIsChecked);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                // The LiveData may re-run the query many times, so the statement is returned to
                // Room's pool only when the callable is garbage-collected.
                _statement.release();
            }
        });
    }
}
