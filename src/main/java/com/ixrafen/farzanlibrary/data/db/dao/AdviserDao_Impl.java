/*
 * Implements AdviserDao over the adviser table that NinisaDatabase_Impl creates. The constructor
 * builds one insertion adapter (INSERT OR REPLACE, so an adviser with a known id overwrites its
 * row) and one shared delete statement; each write runs in its own transaction. getAdvisers
 * returns LiveData whose list is rebuilt on the query executor whenever the invalidation tracker
 * reports a change to adviser.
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

import com.ixrafen.farzanlibrary.data.model.Adviser;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

@SuppressWarnings("unchecked")
public final class AdviserDao_Impl implements AdviserDao {
  /**
   * The database that every statement, transaction and query in this DAO uses; the insertion
   * adapter, the delete statement and the LiveData below all share it.
   */
  private final RoomDatabase __db;

  /**
   * Built once in the constructor and reused by every insert call; the adapter compiles its
   * statement from createQuery.
   */
  private final EntityInsertionAdapter __insertionAdapterOfAdviser;

  /**
   * Backs clearTable: acquire hands out the compiled DELETE and release returns it, so later calls
   * reuse the same compiled statement.
   */
  private final SharedSQLiteStatement __preparedStmtOfClearTable;

  public AdviserDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAdviser = new EntityInsertionAdapter<Adviser>(__db) {
      @Override
      public String createQuery() {
        // The nine placeholders follow bind's order: id takes placeholder 1 and the eight text
        // fields take 2 through 9.
        return "INSERT OR REPLACE INTO `adviser`(`id`,`name`,`imageUrl`,`sex`,`expertise`,`categoryParent`,`categoryChild`,`score`,`categoryCode`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Adviser value) {
        // id is NOT NULL and always bound; the text columns bind NULL when the field is null.
        stmt.bindLong(1, value.getId());
        // The array order must match the column list in createQuery. texts[0], the name, goes to
        // placeholder 2 and texts[7], the categoryCode, goes to placeholder 9, which is why the
        // index is i + 2.
        String[] texts = {value.getName(), value.getImageUrl(), value.getSex(), value.getExpertise()
                , value.getCategoryParent(), value.getCategoryChild(), value.getScore(), value.getCategoryCode()};
        for (int i = 0; i < texts.length; i++) {
          if (texts[i] == null) {
            stmt.bindNull(i + 2);
          } else {
            stmt.bindString(i + 2, texts[i]);
          }
        }
      }
    };
    this.__preparedStmtOfClearTable = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM adviser";
        return _query;
      }
    };
  }

  @Override
  public void insert(final List<Adviser> adviserList) {
    // The whole list commits or rolls back together.
    __db.beginTransaction();
    try {
      // Each element runs the same compiled statement. If any row throws, setTransactionSuccessful
      // is never reached. An empty list writes no rows and commits an empty transaction.
      __insertionAdapterOfAdviser.insert(adviserList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void clearTable() {
    // The statement is acquired before the transaction begins. It is released in finally after
    // endTransaction, so it goes back to the shared statement even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearTable.acquire();
    __db.beginTransaction();
    try {
      // Removes every row of adviser. The returned count of deleted rows is not used.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClearTable.release(_stmt);
    }
  }

  @Override
  public LiveData<List<Adviser>> getAdvisers() {
    final String _sql = "SELECT * FROM adviser";
    // The query has no placeholders, so it is acquired with zero arguments.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return new ComputableLiveData<List<Adviser>>(__db.getQueryExecutor()) {
      private InvalidationTracker.Observer _observer;

      @Override
      protected List<Adviser> compute() {
        // The observer is created and registered on the first compute only, so later recomputes do
        // not add another. It is added as a weak observer, so it stays registered only while this
        // object still holds it in the field.
        if (_observer == null) {
          _observer = new InvalidationTracker.Observer("adviser") {
            @Override
            public void onInvalidated(Set<String> tables) {
              // invalidate schedules compute to run again on the query executor, which re-reads
              // the table and posts the new list to the LiveData.
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
          // The list is sized to the row count. An empty table gives an empty list, not null.
          final List<Adviser> _result = new ArrayList<Adviser>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Adviser _item = new Adviser();
            // Column indexes are looked up by name for every row. getColumnIndexOrThrow throws if
            // the result lacks a column.
            _item.setId(_cursor.getInt(_cursor.getColumnIndexOrThrow("id")));
            _item.setName(_cursor.getString(_cursor.getColumnIndexOrThrow("name")));
            _item.setImageUrl(_cursor.getString(_cursor.getColumnIndexOrThrow("imageUrl")));
            _item.setSex(_cursor.getString(_cursor.getColumnIndexOrThrow("sex")));
            _item.setExpertise(_cursor.getString(_cursor.getColumnIndexOrThrow("expertise")));
            _item.setCategoryParent(_cursor.getString(_cursor.getColumnIndexOrThrow("categoryParent")));
            _item.setCategoryChild(_cursor.getString(_cursor.getColumnIndexOrThrow("categoryChild")));
            _item.setScore(_cursor.getString(_cursor.getColumnIndexOrThrow("score")));
            _item.setCategoryCode(_cursor.getString(_cursor.getColumnIndexOrThrow("categoryCode")));
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closing the cursor in finally frees it even when mapping a row throws.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The pooled query is returned only when this object is finalized, because compute can run
        // again after each change.
        _statement.release();
      }
    }.getLiveData();
  }
}
