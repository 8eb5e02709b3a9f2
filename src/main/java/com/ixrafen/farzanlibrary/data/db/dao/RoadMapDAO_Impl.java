/*
 * Backs the roadmap table of a Room database with four operations on Message rows: an upsert, a
 * text update, a delete matched on three columns, and a live query filtered by owner. The
 * constructor builds one insertion adapter and two shared statements against the database passed
 * in. Each write method binds its arguments into one of these and runs it in its own transaction.
 * The read returns LiveData whose list is rebuilt on the query executor whenever the invalidation
 * tracker reports a change to roadmap, so writes made through the other methods reach observers
 * without extra calls.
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

import com.ixrafen.farzanlibrary.roadmap.model.Message;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

@SuppressWarnings("unchecked")
public final class RoadMapDAO_Impl implements RoadMapDAO {
  /**
   * The one database used for every statement, transaction, the query executor and the
   * invalidation tracker.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfMessage;

  private final SharedSQLiteStatement __preparedStmtOfUpdateMessage;

  private final SharedSQLiteStatement __preparedStmtOfRemoveMessage;

  public RoadMapDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMessage = new EntityInsertionAdapter<Message>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `roadmap`(`text`,`extra`,`extra_text`,`question_pub_id`,`id`,`order`,`gravity`,`type`,`owner`) VALUES (?,?,?,?,nullif(?, 0),?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Message value) {
        if (value.getText() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getText());
        }
        if (value.getExtra() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getExtra());
        }
        if (value.getExtraText() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getExtraText());
        }
        if (value.getQuestionPubId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getQuestionPubId());
        }
        stmt.bindLong(5, value.getId());
        stmt.bindLong(6, value.getOrder());
        stmt.bindLong(7, value.getGravity());
        stmt.bindLong(8, value.getType());
        stmt.bindLong(9, value.getOwner());
      }
    };
    this.__preparedStmtOfUpdateMessage = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Only rows with gravity 5 change, even if other rows share the question_pub_id. Because
        // the test uses =, a NULL id matches no row.
        final String _query = "UPDATE roadmap SET text = ? WHERE question_pub_id=? AND gravity=5 ";
        return _query;
      }
    };
    this.__preparedStmtOfRemoveMessage = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // All three columns must match. With a NULL text, = is never true, so nothing is deleted.
        final String _query = "DELETE FROM roadmap WHERE text=? AND gravity=? AND owner = ?";
        return _query;
      }
    };
  }

  @Override
  public void insertData(final Message data) {
    // setTransactionSuccessful is reached only if insert did not throw. endTransaction in finally
    // then commits or rolls back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfMessage.insert(data);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateMessage(final String rsp, final String uquestionId) {
    // acquire hands out the shared compiled statement, so release must run on every path. That is
    // why it sits in finally, after endTransaction.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateMessage.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // rsp fills the SET slot (1) and uquestionId fills the WHERE slot (2). For example,
      // updateMessage("ok", "q7") sets text "ok" on every row with question_pub_id "q7" and
      // gravity 5.
      if (rsp == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, rsp);
      }
      _argIndex = 2;
      if (uquestionId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, uquestionId);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateMessage.release(_stmt);
    }
  }

  @Override
  public void removeMessage(final String text, final int gravity, final int owner) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfRemoveMessage.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      if (text == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, text);
      }
      _argIndex = 2;
      // removeMessage("hi", 2, 1) deletes every row whose text is "hi", gravity is 2 and owner is
      // 1.
      _stmt.bindLong(_argIndex, gravity);
      _argIndex = 3;
      _stmt.bindLong(_argIndex, owner);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfRemoveMessage.release(_stmt);
    }
  }

  @Override
  public LiveData<List<Message>> getAllMessages(final int owner) {
    final String _sql = "SELECT * FROM roadmap WHERE owner = ? ";
    // Bound once per call and reused by every recompute of this LiveData. It is released only in
    // finalize.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, owner);
    return new ComputableLiveData<List<Message>>(__db.getQueryExecutor()) {
      private InvalidationTracker.Observer _observer;

      @Override
      protected List<Message> compute() {
        // The observer is created on the first compute and held weakly by the tracker. Any change
        // to roadmap calls invalidate, which runs compute again and emits a fresh list.
        if (_observer == null) {
          _observer = new InvalidationTracker.Observer("roadmap") {
            @Override
            public void onInvalidated(Set<String> tables) {
              invalidate();
            }
          };
          RoadMapDAO_Impl.this.__db.getInvalidationTracker().addWeakObserver(_observer);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
          // Columns are resolved by name once per run. A missing column throws rather than reading
          // a wrong position.
          final int _cursorIndexOfText = _cursor.getColumnIndexOrThrow("text");
          final int _cursorIndexOfExtra = _cursor.getColumnIndexOrThrow("extra");
          final int _cursorIndexOfExtraText = _cursor.getColumnIndexOrThrow("extra_text");
          final int _cursorIndexOfQuestionPubId = _cursor.getColumnIndexOrThrow("question_pub_id");
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfOrder = _cursor.getColumnIndexOrThrow("order");
          final int _cursorIndexOfGravity = _cursor.getColumnIndexOrThrow("gravity");
          final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
          final int _cursorIndexOfOwner = _cursor.getColumnIndexOrThrow("owner");
          // With no matching rows the result is an empty list, not null.
          final List<Message> _result = new ArrayList<Message>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Message _item;
            final String _tmpText;
            _tmpText = _cursor.getString(_cursorIndexOfText);
            final String _tmpExtra;
            _tmpExtra = _cursor.getString(_cursorIndexOfExtra);
            final String _tmpQuestionPubId;
            _tmpQuestionPubId = _cursor.getString(_cursorIndexOfQuestionPubId);
            final int _tmpOrder;
            _tmpOrder = _cursor.getInt(_cursorIndexOfOrder);
            final int _tmpGravity;
            _tmpGravity = _cursor.getInt(_cursorIndexOfGravity);
            final int _tmpType;
            _tmpType = _cursor.getInt(_cursorIndexOfType);
            final int _tmpOwner;
            _tmpOwner = _cursor.getInt(_cursorIndexOfOwner);
            // The constructor takes gravity before order and has no id or extra_text parameter.
            // Those two fields are set through setters just below.
            _item = new Message(_tmpText,_tmpExtra,_tmpQuestionPubId,_tmpGravity,_tmpOrder,_tmpType,_tmpOwner);
            final String _tmpExtraText;
            _tmpExtraText = _cursor.getString(_cursorIndexOfExtraText);
            _item.setExtraText(_tmpExtraText);
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closed in finally, so the cursor is freed even if mapping throws.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    }.getLiveData();
  }
}
