/*
 * Maps TimeLineModel objects to and from rows of the `_fitasa` table. insertData writes a whole
 * list in one transaction through an INSERT OR REPLACE adapter. getAllFitasaDataFromDb returns
 * LiveData that reruns the query, highest id first, whenever `_fitasa` is invalidated. One
 * ActionTypeConverter turns physicalActivityType into a column string when writing and back when
 * reading. The nullable Boolean date flag is stored in `isDate` as 1, 0 or NULL.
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

import com.ixrafen.fitasa.data.type_converter.ActionTypeConverter;
import com.ixrafen.fitasa.model.TimeLineModel;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class TimeLineDao_Impl implements TimeLineDao {
  private final RoomDatabase __db;

  /**
   * Built once in the constructor and reused for every insert; its bind method fills the 13
   * placeholders of createQuery.
   */
  private final EntityInsertionAdapter __insertionAdapterOfTimeLineModel;

  /**
   * The same converter instance serves both bind and the read callable, so the stored string and
   * the object read back use one mapping.
   */
  private final ActionTypeConverter __actionTypeConverter = new ActionTypeConverter();

  public TimeLineDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTimeLineModel = new EntityInsertionAdapter<TimeLineModel>(__db) {
      @Override
      public String createQuery() {
        // With OR REPLACE, a row that conflicts on a key or unique constraint replaces the old row
        // instead of aborting the batch.
        return "INSERT OR REPLACE INTO `_fitasa`(`actTypeId`,`physicaltype`,`id`,`date`,`title`,`time`,`mdurationtime`,`mnameact`,`actType`,`mtype`,`mCalory`,`isDate`,`physicalActivityType`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TimeLineModel value) {
        // Placeholder numbers follow the column list in createQuery, so reordering one without the
        // other writes values into the wrong columns; int fields are bound directly and never as
        // NULL.
        stmt.bindLong(1, value.getActTypeId());
        stmt.bindLong(2, value.getPhysicaltype());
        stmt.bindLong(3, value.getId());
        // Each nullable String gets an explicit bindNull, so a missing value becomes SQL NULL
        // instead of being passed to bindString.
        if (value.getMdate() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getMdate());
        }
        if (value.getMtitle() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getMtitle());
        }
        if (value.getMtime() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getMtime());
        }
        if (value.getMdurationtime() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getMdurationtime());
        }
        if (value.getMnameact() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getMnameact());
        }
        if (value.getActType() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getActType());
        }
        stmt.bindLong(10, value.getMtype());
        // The float calorie value is widened to double for binding.
        stmt.bindDouble(11, value.getMCalory());
        // Boolean becomes three-state integer: TRUE binds 1, FALSE binds 0, null binds NULL.
        final Integer _tmp;
        if (value.getDate() == null) {
          _tmp = null;
        } else {
          _tmp = value.getDate() ? 1 : 0;
        }
        if (_tmp == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, _tmp);
        }
        final String _tmp_1;
        // The converter's result may be null, which is then bound as NULL.
        _tmp_1 = __actionTypeConverter.fromActionType(value.getPhysicalActivityType());
        if (_tmp_1 == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, _tmp_1);
        }
      }
    };
  }

  @Override
  public void insertData(final List<TimeLineModel> timeLineModels) {
    // The list is inserted inside one transaction. If any row throws, endTransaction runs without
    // setTransactionSuccessful and every row from this call is rolled back. An empty list commits
    // nothing.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfTimeLineModel.insert(timeLineModels);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public LiveData<List<TimeLineModel>> getAllFitasaDataFromDb() {
    final String _sql = "SELECT * FROM _fitasa ORDER BY id DESC";
    // The query has no placeholders, hence 0 arguments. The statement is acquired once, reused on
    // every rerun of the callable, and released in finalize.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The callable is tracked against `_fitasa` and rerun whenever that table changes, for example
    // after insertData, so observers get a fresh list each time.
    return __db.getInvalidationTracker().createLiveData(new String[]{"_fitasa"}, false, new Callable<List<TimeLineModel>>() {
      @Override
      public List<TimeLineModel> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          // Column indexes are looked up by name once per run and throw if a column is missing.
          // Note the pairings: column `date` fills Mdate, and column `isDate` fills the Boolean
          // date field.
          final int _cursorIndexOfActTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "actTypeId");
          final int _cursorIndexOfPhysicaltype = CursorUtil.getColumnIndexOrThrow(_cursor, "physicaltype");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfMdate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
          final int _cursorIndexOfMtitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfMtime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
          final int _cursorIndexOfMdurationtime = CursorUtil.getColumnIndexOrThrow(_cursor, "mdurationtime");
          final int _cursorIndexOfMnameact = CursorUtil.getColumnIndexOrThrow(_cursor, "mnameact");
          final int _cursorIndexOfActType = CursorUtil.getColumnIndexOrThrow(_cursor, "actType");
          final int _cursorIndexOfMtype = CursorUtil.getColumnIndexOrThrow(_cursor, "mtype");
          final int _cursorIndexOfMCalory = CursorUtil.getColumnIndexOrThrow(_cursor, "mCalory");
          final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "isDate");
          final int _cursorIndexOfPhysicalActivityType = CursorUtil.getColumnIndexOrThrow(_cursor, "physicalActivityType");
          // Sized to the row count; an empty table yields an empty list, never null.
          final List<TimeLineModel> _result = new ArrayList<TimeLineModel>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final TimeLineModel _item;
            _item = new TimeLineModel();
            final int _tmpActTypeId;
            _tmpActTypeId = _cursor.getInt(_cursorIndexOfActTypeId);
            _item.setActTypeId(_tmpActTypeId);
            final int _tmpPhysicaltype;
            _tmpPhysicaltype = _cursor.getInt(_cursorIndexOfPhysicaltype);
            _item.setPhysicaltype(_tmpPhysicaltype);
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            final String _tmpMdate;
            _tmpMdate = _cursor.getString(_cursorIndexOfMdate);
            _item.setMdate(_tmpMdate);
            final String _tmpMtitle;
            _tmpMtitle = _cursor.getString(_cursorIndexOfMtitle);
            _item.setMtitle(_tmpMtitle);
            final String _tmpMtime;
            _tmpMtime = _cursor.getString(_cursorIndexOfMtime);
            _item.setMtime(_tmpMtime);
            final String _tmpMdurationtime;
            _tmpMdurationtime = _cursor.getString(_cursorIndexOfMdurationtime);
            _item.setMdurationtime(_tmpMdurationtime);
            final String _tmpMnameact;
            _tmpMnameact = _cursor.getString(_cursorIndexOfMnameact);
            _item.setMnameact(_tmpMnameact);
            final String _tmpActType;
            _tmpActType = _cursor.getString(_cursorIndexOfActType);
            _item.setActType(_tmpActType);
            final int _tmpMtype;
            _tmpMtype = _cursor.getInt(_cursorIndexOfMtype);
            _item.setMtype(_tmpMtype);
            final float _tmpMCalory;
            _tmpMCalory = _cursor.getFloat(_cursorIndexOfMCalory);
            _item.setMCalory(_tmpMCalory);
            final Boolean _tmpDate;
            final Integer _tmp;
            // isNull is checked first so a NULL column stays null instead of being read as a
            // number. Example: stored 0 gives false, stored 1 gives true, and any nonzero value
            // also gives true.
            if (_cursor.isNull(_cursorIndexOfDate)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(_cursorIndexOfDate);
            }
            if (_tmp == null) {
              _tmpDate = null;
            } else {
              _tmpDate = _tmp != 0;
            }
            _item.setDate(_tmpDate);
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfPhysicalActivityType);
            _item.setPhysicalActivityType(__actionTypeConverter.toActionType(_tmp_1));
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed even if mapping a row throws.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The pooled statement is returned only when the callable is garbage-collected, because
        // the LiveData may run the query many times.
        _statement.release();
      }
    });
  }
}
