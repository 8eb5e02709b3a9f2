/*
 * Implements SurveyQuestionDAO over the questions table of a Room database. The constructor
 * prepares an insertion adapter and two shared delete statements. The write methods bind their
 * arguments into these, each in its own transaction. The two reads differ only in whether
 * QuestionPubId must be above or below zero. Each returns LiveData built row by row from a cursor
 * and rebuilt on the query executor whenever the invalidation tracker reports a change to
 * questions. One MultimediumConverter and one DataConverter turn QuestionMultimedia and Data into
 * strings on insert and back on read, so each pair of methods must stay compatible.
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

import com.ixrafen.farzanlibrary.data.db.converter.DataConverter;
import com.ixrafen.farzanlibrary.data.db.converter.MultimediumConverter;
import com.ixrafen.farzanlibrary.data.model.SurveyQuestion;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

@SuppressWarnings("unchecked")
public final class SurveyQuestionDAO_Impl implements SurveyQuestionDAO {
  /**
   * The database that owns every statement, transaction, query executor and invalidation tracker
   * used in this class.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfSurveyQuestion;

  /**
   * Kept for the life of the DAO and used both ways: fromMultimedium in bind and toMultimedium
   * when mapping rows. A string written by one must be readable by the other.
   */
  private final MultimediumConverter __multimediumConverter = new MultimediumConverter();

  /**
   * Same role for the Data field: fromData on write and toDAta on read.
   */
  private final DataConverter __dataConverter = new DataConverter();

  private final SharedSQLiteStatement __preparedStmtOfDeleteQuestions;

  private final SharedSQLiteStatement __preparedStmtOfRemoveQuestion;

  public SurveyQuestionDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSurveyQuestion = new EntityInsertionAdapter<SurveyQuestion>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `questions`(`id`,`SectionTitle`,`SectionBrief`,`QuestionId`,`QuestionPubId`,`SurveyId`,`SurveyPubId`,`QuestionNumber`,`QuestionType`,`MatrixType`,`MatrixRow`,`Question`,`QuestionMultimedia`,`Data`,`owner`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SurveyQuestion value) {
        // id and owner are bound as plain numbers. Every other field is nullable and is bound as
        // NULL when absent. The Integer getters are unboxed only after the null check, so a
        // missing value never throws here.
        stmt.bindLong(1, value.getId());
        if (value.getSectionTitle() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getSectionTitle());
        }
        if (value.getSectionBrief() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getSectionBrief());
        }
        if (value.getQuestionId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getQuestionId());
        }
        if (value.getQuestionPubId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getQuestionPubId());
        }
        if (value.getSurveyId() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.getSurveyId());
        }
        if (value.getSurveyPubId() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.getSurveyPubId());
        }
        if (value.getQuestionNumber() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, value.getQuestionNumber());
        }
        if (value.getQuestionType() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getQuestionType());
        }
        if (value.getMatrixType() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getMatrixType());
        }
        if (value.getMatrixRow() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, value.getMatrixRow());
        }
        if (value.getQuestion() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getQuestion());
        }
        final String _tmp;
        // The converter runs first. Whatever it returns, including null, decides between
        // bindString and bindNull for slot 13.
        _tmp = __multimediumConverter.fromMultimedium(value.getQuestionMultimedia());
        if (_tmp == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, _tmp);
        }
        final String _tmp_1;
        // Same for Data in slot 14. owner, in slot 15, has no null case.
        _tmp_1 = __dataConverter.fromData(value.getData());
        if (_tmp_1 == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, _tmp_1);
        }
        stmt.bindLong(15, value.getOwner());
      }
    };
    this.__preparedStmtOfDeleteQuestions = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes every question of one owner, whatever the sign of its QuestionPubId, so those
        // rows leave both read lists.
        final String _query = "DELETE FROM questions WHERE  owner = ?";
        return _query;
      }
    };
    this.__preparedStmtOfRemoveQuestion = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Matches on QuestionPubId alone, across all owners. Every row sharing the value is
        // removed.
        final String _query = "DELETE FROM questions WHERE QuestionPubId = ?";
        return _query;
      }
    };
  }

  @Override
  public void insertData(final SurveyQuestion data) {
    // Commit happens only if insert returned normally. Otherwise endTransaction in finally rolls
    // back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfSurveyQuestion.insert(data);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteQuestions(final int owner) {
    // The shared statement is acquired before the transaction and released in finally after
    // endTransaction. It is returned for reuse even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteQuestions.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, owner);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteQuestions.release(_stmt);
    }
  }

  @Override
  public void removeQuestion(final int QuestionPubId) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfRemoveQuestion.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // For example, removeQuestion(-3) deletes every row whose QuestionPubId is -3, for all
      // owners.
      _stmt.bindLong(_argIndex, QuestionPubId);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfRemoveQuestion.release(_stmt);
    }
  }

  @Override
  public LiveData<List<SurveyQuestion>> getAllQuestions(final int owner) {
    // Only positive QuestionPubId values. For owner 2, a row with pub id 5 is returned here, while
    // one with pub id -5 goes only to getOGQuestions.
    final String _sql = "SELECT * FROM questions WHERE  owner = ? AND QuestionPubId > 0";
    // Bound once per call and reused by every recompute of this LiveData. It is released only in
    // finalize.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, owner);
    return new ComputableLiveData<List<SurveyQuestion>>(__db.getQueryExecutor()) {
      private InvalidationTracker.Observer _observer;

      @Override
      protected List<SurveyQuestion> compute() {
        // Registered on the first compute and held weakly by the tracker. Any write to questions
        // calls invalidate, which reruns compute on the query executor and posts the new list.
        if (_observer == null) {
          _observer = new InvalidationTracker.Observer("questions") {
            @Override
            public void onInvalidated(Set<String> tables) {
              invalidate();
            }
          };
          SurveyQuestionDAO_Impl.this.__db.getInvalidationTracker().addWeakObserver(_observer);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
          // Column positions are resolved by name once per run. A missing column throws instead of
          // reading the wrong data.
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfSectionTitle = _cursor.getColumnIndexOrThrow("SectionTitle");
          final int _cursorIndexOfSectionBrief = _cursor.getColumnIndexOrThrow("SectionBrief");
          final int _cursorIndexOfQuestionId = _cursor.getColumnIndexOrThrow("QuestionId");
          final int _cursorIndexOfQuestionPubId = _cursor.getColumnIndexOrThrow("QuestionPubId");
          final int _cursorIndexOfSurveyId = _cursor.getColumnIndexOrThrow("SurveyId");
          final int _cursorIndexOfSurveyPubId = _cursor.getColumnIndexOrThrow("SurveyPubId");
          final int _cursorIndexOfQuestionNumber = _cursor.getColumnIndexOrThrow("QuestionNumber");
          final int _cursorIndexOfQuestionType = _cursor.getColumnIndexOrThrow("QuestionType");
          final int _cursorIndexOfMatrixType = _cursor.getColumnIndexOrThrow("MatrixType");
          final int _cursorIndexOfMatrixRow = _cursor.getColumnIndexOrThrow("MatrixRow");
          final int _cursorIndexOfQuestion = _cursor.getColumnIndexOrThrow("Question");
          final int _cursorIndexOfQuestionMultimedia = _cursor.getColumnIndexOrThrow("QuestionMultimedia");
          final int _cursorIndexOfData = _cursor.getColumnIndexOrThrow("Data");
          final int _cursorIndexOfOwner = _cursor.getColumnIndexOrThrow("owner");
          // Sized from the row count. No matching rows gives an empty list.
          final List<SurveyQuestion> _result = new ArrayList<SurveyQuestion>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final SurveyQuestion _item;
            // Built with the no-argument constructor and filled field by field through setters.
            // Column order does not matter here.
            _item = new SurveyQuestion();
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            final String _tmpSectionTitle;
            _tmpSectionTitle = _cursor.getString(_cursorIndexOfSectionTitle);
            _item.setSectionTitle(_tmpSectionTitle);
            final String _tmpSectionBrief;
            _tmpSectionBrief = _cursor.getString(_cursorIndexOfSectionBrief);
            _item.setSectionBrief(_tmpSectionBrief);
            final Integer _tmpQuestionId;
            // isNull is checked first, so a NULL column becomes a null Integer instead of being
            // read through getInt. The same pattern repeats for each Integer field below.
            if (_cursor.isNull(_cursorIndexOfQuestionId)) {
              _tmpQuestionId = null;
            } else {
              _tmpQuestionId = _cursor.getInt(_cursorIndexOfQuestionId);
            }
            _item.setQuestionId(_tmpQuestionId);
            final Integer _tmpQuestionPubId;
            if (_cursor.isNull(_cursorIndexOfQuestionPubId)) {
              _tmpQuestionPubId = null;
            } else {
              _tmpQuestionPubId = _cursor.getInt(_cursorIndexOfQuestionPubId);
            }
            _item.setQuestionPubId(_tmpQuestionPubId);
            final Integer _tmpSurveyId;
            if (_cursor.isNull(_cursorIndexOfSurveyId)) {
              _tmpSurveyId = null;
            } else {
              _tmpSurveyId = _cursor.getInt(_cursorIndexOfSurveyId);
            }
            _item.setSurveyId(_tmpSurveyId);
            final Integer _tmpSurveyPubId;
            if (_cursor.isNull(_cursorIndexOfSurveyPubId)) {
              _tmpSurveyPubId = null;
            } else {
              _tmpSurveyPubId = _cursor.getInt(_cursorIndexOfSurveyPubId);
            }
            _item.setSurveyPubId(_tmpSurveyPubId);
            final Integer _tmpQuestionNumber;
            if (_cursor.isNull(_cursorIndexOfQuestionNumber)) {
              _tmpQuestionNumber = null;
            } else {
              _tmpQuestionNumber = _cursor.getInt(_cursorIndexOfQuestionNumber);
            }
            _item.setQuestionNumber(_tmpQuestionNumber);
            final String _tmpQuestionType;
            _tmpQuestionType = _cursor.getString(_cursorIndexOfQuestionType);
            _item.setQuestionType(_tmpQuestionType);
            final String _tmpMatrixType;
            _tmpMatrixType = _cursor.getString(_cursorIndexOfMatrixType);
            _item.setMatrixType(_tmpMatrixType);
            final Integer _tmpMatrixRow;
            if (_cursor.isNull(_cursorIndexOfMatrixRow)) {
              _tmpMatrixRow = null;
            } else {
              _tmpMatrixRow = _cursor.getInt(_cursorIndexOfMatrixRow);
            }
            _item.setMatrixRow(_tmpMatrixRow);
            final String _tmpQuestion;
            _tmpQuestion = _cursor.getString(_cursorIndexOfQuestion);
            _item.setQuestion(_tmpQuestion);
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfQuestionMultimedia);
            // The raw column string, which may be null, goes to toMultimedium. The entity gets
            // whatever that method returns.
            _item.setQuestionMultimedia(__multimediumConverter.toMultimedium(_tmp));
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfData);
            // Same for Data, through toDAta.
            _item.setData(__dataConverter.toDAta(_tmp_1));
            final int _tmpOwner;
            _tmpOwner = _cursor.getInt(_cursorIndexOfOwner);
            _item.setOwner(_tmpOwner);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closed in finally, so the cursor is freed even when a converter throws.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Releases the reused query only when this object is finalized, since every recompute
        // needs it.
        _statement.release();
      }
    }.getLiveData();
  }

  @Override
  public LiveData<List<SurveyQuestion>> getOGQuestions(final int owner) {
    // Same mapping as getAllQuestions, but only negative QuestionPubId values are kept. For a
    // given owner, the two lists never share a row.
    final String _sql = "SELECT * FROM questions WHERE  owner = ? AND QuestionPubId < 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, owner);
    return new ComputableLiveData<List<SurveyQuestion>>(__db.getQueryExecutor()) {
      private InvalidationTracker.Observer _observer;

      @Override
      protected List<SurveyQuestion> compute() {
        // Watches the whole questions table, so a write that touches only positive-id rows still
        // recomputes this list.
        if (_observer == null) {
          _observer = new InvalidationTracker.Observer("questions") {
            @Override
            public void onInvalidated(Set<String> tables) {
              invalidate();
            }
          };
          SurveyQuestionDAO_Impl.this.__db.getInvalidationTracker().addWeakObserver(_observer);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfSectionTitle = _cursor.getColumnIndexOrThrow("SectionTitle");
          final int _cursorIndexOfSectionBrief = _cursor.getColumnIndexOrThrow("SectionBrief");
          final int _cursorIndexOfQuestionId = _cursor.getColumnIndexOrThrow("QuestionId");
          final int _cursorIndexOfQuestionPubId = _cursor.getColumnIndexOrThrow("QuestionPubId");
          final int _cursorIndexOfSurveyId = _cursor.getColumnIndexOrThrow("SurveyId");
          final int _cursorIndexOfSurveyPubId = _cursor.getColumnIndexOrThrow("SurveyPubId");
          final int _cursorIndexOfQuestionNumber = _cursor.getColumnIndexOrThrow("QuestionNumber");
          final int _cursorIndexOfQuestionType = _cursor.getColumnIndexOrThrow("QuestionType");
          final int _cursorIndexOfMatrixType = _cursor.getColumnIndexOrThrow("MatrixType");
          final int _cursorIndexOfMatrixRow = _cursor.getColumnIndexOrThrow("MatrixRow");
          final int _cursorIndexOfQuestion = _cursor.getColumnIndexOrThrow("Question");
          final int _cursorIndexOfQuestionMultimedia = _cursor.getColumnIndexOrThrow("QuestionMultimedia");
          final int _cursorIndexOfData = _cursor.getColumnIndexOrThrow("Data");
          final int _cursorIndexOfOwner = _cursor.getColumnIndexOrThrow("owner");
          final List<SurveyQuestion> _result = new ArrayList<SurveyQuestion>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final SurveyQuestion _item;
            _item = new SurveyQuestion();
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            final String _tmpSectionTitle;
            _tmpSectionTitle = _cursor.getString(_cursorIndexOfSectionTitle);
            _item.setSectionTitle(_tmpSectionTitle);
            final String _tmpSectionBrief;
            _tmpSectionBrief = _cursor.getString(_cursorIndexOfSectionBrief);
            _item.setSectionBrief(_tmpSectionBrief);
            final Integer _tmpQuestionId;
            if (_cursor.isNull(_cursorIndexOfQuestionId)) {
              _tmpQuestionId = null;
            } else {
              _tmpQuestionId = _cursor.getInt(_cursorIndexOfQuestionId);
            }
            _item.setQuestionId(_tmpQuestionId);
            final Integer _tmpQuestionPubId;
            // The < 0 filter excludes NULL, so this branch never yields null here. It is kept only
            // for symmetry with the shared mapping.
            if (_cursor.isNull(_cursorIndexOfQuestionPubId)) {
              _tmpQuestionPubId = null;
            } else {
              _tmpQuestionPubId = _cursor.getInt(_cursorIndexOfQuestionPubId);
            }
            _item.setQuestionPubId(_tmpQuestionPubId);
            final Integer _tmpSurveyId;
            if (_cursor.isNull(_cursorIndexOfSurveyId)) {
              _tmpSurveyId = null;
            } else {
              _tmpSurveyId = _cursor.getInt(_cursorIndexOfSurveyId);
            }
            _item.setSurveyId(_tmpSurveyId);
            final Integer _tmpSurveyPubId;
            if (_cursor.isNull(_cursorIndexOfSurveyPubId)) {
              _tmpSurveyPubId = null;
            } else {
              _tmpSurveyPubId = _cursor.getInt(_cursorIndexOfSurveyPubId);
            }
            _item.setSurveyPubId(_tmpSurveyPubId);
            final Integer _tmpQuestionNumber;
            if (_cursor.isNull(_cursorIndexOfQuestionNumber)) {
              _tmpQuestionNumber = null;
            } else {
              _tmpQuestionNumber = _cursor.getInt(_cursorIndexOfQuestionNumber);
            }
            _item.setQuestionNumber(_tmpQuestionNumber);
            final String _tmpQuestionType;
            _tmpQuestionType = _cursor.getString(_cursorIndexOfQuestionType);
            _item.setQuestionType(_tmpQuestionType);
            final String _tmpMatrixType;
            _tmpMatrixType = _cursor.getString(_cursorIndexOfMatrixType);
            _item.setMatrixType(_tmpMatrixType);
            final Integer _tmpMatrixRow;
            if (_cursor.isNull(_cursorIndexOfMatrixRow)) {
              _tmpMatrixRow = null;
            } else {
              _tmpMatrixRow = _cursor.getInt(_cursorIndexOfMatrixRow);
            }
            _item.setMatrixRow(_tmpMatrixRow);
            final String _tmpQuestion;
            _tmpQuestion = _cursor.getString(_cursorIndexOfQuestion);
            _item.setQuestion(_tmpQuestion);
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfQuestionMultimedia);
            // The same converter instances as in bind and getAllQuestions, so both lists decode
            // QuestionMultimedia and Data the same way.
            _item.setQuestionMultimedia(__multimediumConverter.toMultimedium(_tmp));
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfData);
            _item.setData(__dataConverter.toDAta(_tmp_1));
            final int _tmpOwner;
            _tmpOwner = _cursor.getInt(_cursorIndexOfOwner);
            _item.setOwner(_tmpOwner);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closed in finally, freeing the cursor whether mapping succeeds or throws.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Released only at finalization, as in getAllQuestions.
        _statement.release();
      }
    }.getLiveData();
  }
}
