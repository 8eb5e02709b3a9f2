/*
 * Implements EvaluationDao over the evaluation and evaluation_child tables that
 * NinisaDatabase_Impl creates; a child belongs to the evaluation whose id is its surveyId. Each
 * table has an INSERT OR REPLACE adapter and a shared delete statement, each write runs in its own
 * transaction, and the reads return LiveData rebuilt on the query executor whenever the
 * invalidation tracker reports a change to their table.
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

import com.ixrafen.farzanlibrary.evaluation.model.EvaluationSurveyChild;
import com.ixrafen.farzanlibrary.evaluation.model.EvaluationSurveyParent;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

@SuppressWarnings("unchecked")
public final class EvaluationDao_Impl implements EvaluationDao {
  /**
   * The database shared by both insertion adapters, both delete statements and both LiveData
   * reads.
   */
  private final RoomDatabase __db;

  /**
   * Writes evaluation rows; only insert uses it.
   */
  private final EntityInsertionAdapter __insertionAdapterOfEvaluationSurveyParent;

  /**
   * Writes evaluation_child rows; only insertChild uses it.
   */
  private final EntityInsertionAdapter __insertionAdapterOfEvaluationSurveyChild;

  /**
   * The DELETE for evaluation, run through __clear by clearTable.
   */
  private final SharedSQLiteStatement __preparedStmtOfClearTable;

  /**
   * The DELETE for evaluation_child, run through __clear by clearTableChild.
   */
  private final SharedSQLiteStatement __preparedStmtOfClearTableChild;

  public EvaluationDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfEvaluationSurveyParent = new EntityInsertionAdapter<EvaluationSurveyParent>(__db) {
      @Override
      public String createQuery() {
        // Eight placeholders, which bind below fills in the same column order.
        return "INSERT OR REPLACE INTO `evaluation`(`id`,`title`,`date`,`time`,`score`,`iconUrl`,`categoryTitle`,`isFinish`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, EvaluationSurveyParent value) {
        // id is an Integer, so a null id binds NULL instead of failing on unboxing.
        __bindInteger(stmt, 1, value.getId());
        __bindString(stmt, 2, value.getTitle());
        __bindString(stmt, 3, value.getDate());
        __bindString(stmt, 4, value.getTime());
        // score is stored as a REAL through bindDouble and read back with getFloat, so it keeps
        // float precision on the round trip. A null score is kept as NULL.
        if (value.getScore() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindDouble(5, value.getScore());
        }
        __bindString(stmt, 6, value.getIconUrl());
        __bindString(stmt, 7, value.getCategoryTitle());
        // A Boolean is stored as 1 or 0, and null as NULL.
        __bindInteger(stmt, 8, value.isFinish() == null ? null : (value.isFinish() ? 1 : 0));
      }
    };
    this.__insertionAdapterOfEvaluationSurveyChild = new EntityInsertionAdapter<EvaluationSurveyChild>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `evaluation_child`(`id`,`surveyId`,`date`,`time`,`score`,`pdfUrl`,`feedbackUrl`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, EvaluationSurveyChild value) {
        __bindInteger(stmt, 1, value.getId());
        // surveyId ties the child to the evaluation with that id; getChild filters on this column.
        __bindInteger(stmt, 2, value.getSurveyId());
        __bindString(stmt, 3, value.getDate());
        __bindString(stmt, 4, value.getTime());
        // A child's score is bound as text, unlike the parent's numeric score.
        __bindString(stmt, 5, value.getScore());
        __bindString(stmt, 6, value.getPdfUrl());
        __bindString(stmt, 7, value.getFeedbackUrl());
      }
    };
    this.__preparedStmtOfClearTable = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM evaluation";
        return _query;
      }
    };
    this.__preparedStmtOfClearTableChild = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM evaluation_child";
        return _query;
      }
    };
  }

  @Override
  public void insert(final List<EvaluationSurveyParent> evaluationParentList) {
    __db.beginTransaction();
    try {
      // Rows are written one at a time inside one transaction. If any row throws, endTransaction
      // rolls back the rows already written in this call.
      __insertionAdapterOfEvaluationSurveyParent.insert(evaluationParentList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertChild(final List<EvaluationSurveyChild> evaluationParentList) {
    __db.beginTransaction();
    try {
      // Same pattern as insert, for evaluation_child rows.
      __insertionAdapterOfEvaluationSurveyChild.insert(evaluationParentList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void clearTable() {
    // The statement names only the evaluation table; clearTableChild runs the DELETE for
    // evaluation_child.
    __clear(__preparedStmtOfClearTable);
  }

  @Override
  public void clearTableChild() {
    __clear(__preparedStmtOfClearTableChild);
  }

  @Override
  public LiveData<List<EvaluationSurveyParent>> getEvaluation(final boolean isFinish) {
    // The single placeholder is bound once here. The returned LiveData keeps querying with this
    // isFinish value for its whole life.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM evaluation WHERE isFinish=?", 1);
    // true matches rows stored as 1 and false matches rows stored as 0. A row whose isFinish is
    // NULL matches neither.
    _statement.bindLong(1, isFinish ? 1 : 0);
    return new ComputableLiveData<List<EvaluationSurveyParent>>(__db.getQueryExecutor()) {
      private InvalidationTracker.Observer _observer;

      @Override
      protected List<EvaluationSurveyParent> compute() {
        if (_observer == null) {
          // Observes only the evaluation table, so writes to evaluation_child do not recompute
          // this list.
          _observer = new InvalidationTracker.Observer("evaluation") {
            @Override
            public void onInvalidated(Set<String> tables) {
              invalidate();
            }
          };
          // The observer is registered weakly and only once, on the first compute, because
          // _observer is null only then.
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
          final List<EvaluationSurveyParent> _result = new ArrayList<EvaluationSurveyParent>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final EvaluationSurveyParent _item = new EvaluationSurveyParent();
            _item.setId(__getInteger(_cursor, "id"));
            _item.setTitle(_cursor.getString(_cursor.getColumnIndexOrThrow("title")));
            _item.setDate(_cursor.getString(_cursor.getColumnIndexOrThrow("date")));
            _item.setTime(_cursor.getString(_cursor.getColumnIndexOrThrow("time")));
            final int _cursorIndexOfScore = _cursor.getColumnIndexOrThrow("score");
            // A NULL score stays null instead of being read as a number.
            _item.setScore(_cursor.isNull(_cursorIndexOfScore) ? null : _cursor.getFloat(_cursorIndexOfScore));
            _item.setIconUrl(_cursor.getString(_cursor.getColumnIndexOrThrow("iconUrl")));
            _item.setCategoryTitle(_cursor.getString(_cursor.getColumnIndexOrThrow("categoryTitle")));
            final Integer _tmpIsFinish = __getInteger(_cursor, "isFinish");
            // 1 maps to true, 0 to false and NULL to null, the reverse of placeholder 8 in bind.
            // Any other nonzero value also reads as true.
            _item.setFinish(_tmpIsFinish == null ? null : _tmpIsFinish != 0);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The pooled query is returned only when this object is finalized, since compute runs
        // again after each change.
        _statement.release();
      }
    }.getLiveData();
  }

  @Override
  public LiveData<List<EvaluationSurveyChild>> getChild(final int surveyId) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM evaluation_child WHERE surveyId=?", 1);
    // surveyId is bound once. For example, getChild(5) always returns the rows whose surveyId is
    // 5.
    _statement.bindLong(1, surveyId);
    return new ComputableLiveData<List<EvaluationSurveyChild>>(__db.getQueryExecutor()) {
      private InvalidationTracker.Observer _observer;

      @Override
      protected List<EvaluationSurveyChild> compute() {
        if (_observer == null) {
          // Observes only evaluation_child, so changes to evaluation do not recompute the
          // children.
          _observer = new InvalidationTracker.Observer("evaluation_child") {
            @Override
            public void onInvalidated(Set<String> tables) {
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
          final List<EvaluationSurveyChild> _result = new ArrayList<EvaluationSurveyChild>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final EvaluationSurveyChild _item = new EvaluationSurveyChild();
            // id and surveyId go through __getInteger, so a NULL column stays null.
            _item.setId(__getInteger(_cursor, "id"));
            _item.setSurveyId(__getInteger(_cursor, "surveyId"));
            _item.setDate(_cursor.getString(_cursor.getColumnIndexOrThrow("date")));
            _item.setTime(_cursor.getString(_cursor.getColumnIndexOrThrow("time")));
            _item.setScore(_cursor.getString(_cursor.getColumnIndexOrThrow("score")));
            _item.setPdfUrl(_cursor.getString(_cursor.getColumnIndexOrThrow("pdfUrl")));
            _item.setFeedbackUrl(_cursor.getString(_cursor.getColumnIndexOrThrow("feedbackUrl")));
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    }.getLiveData();
  }

  /**
   * Shared by clearTable and clearTableChild. It acquires the statement, runs it in its own
   * transaction and releases it in finally, so the statement is returned even when the delete
   * throws.
   */
  private void __clear(SharedSQLiteStatement statement) {
    final SupportSQLiteStatement _stmt = statement.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      statement.release(_stmt);
    }
  }

  /**
   * A null value binds NULL; otherwise the text is bound as is.
   */
  private static void __bindString(SupportSQLiteStatement stmt, int index, String value) {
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
