/*
 * Builds the concrete Room database behind Friends_Db_Alarm, with one table keyed by a text id.
 * Room calls createOpenHelper to obtain a helper whose callback creates, checks or drops that
 * table, and calls createInvalidationTracker to watch it. The callback's onOpen stores the
 * connection and starts the tracker. getContactDAO then lazily hands out a single DAO bound to
 * this database.
 */
package com.ixrafen.fitasa.data.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.ixrafen.fitasa.data.db.dao.Friends_Db_Alarm_DAO;
import com.ixrafen.fitasa.data.db.dao.Friends_Db_Alarm_DAO_Impl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public final class Friends_Db_Alarm_Impl extends Friends_Db_Alarm {
  /**
   * Volatile so the unlocked read in getContactDAO sees only a fully built DAO.
   */
  private volatile Friends_Db_Alarm_DAO _friendsDbAlarmDAO;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Schema version 1. The two hash strings after the delegate must match the hash inserted into
    // room_master_table, or the open fails.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // The key is TEXT, so it is not a row-id alias and SQLite never fills it in. Callers must
        // supply a non-null id, and inserting an id that already exists collides with the key.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `friend_db_Alarm` (`id` TEXT NOT NULL, `name` TEXT, `time` TEXT, `day` TEXT, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The stored identity hash is compared with the expected one on every open.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '3b7cd9448bc4a13a6f863b4d98f26f31')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `friend_db_Alarm`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The connection must be stored before the tracker is set up and before callbacks run,
        // because both use it.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // The table is not full-text, so this only clears triggers left over in an existing file.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // Expected shape: id is the single key column (position 1) and not null; the other three
        // columns may be null. Any mismatch with the table read from the file throws during open.
        final HashMap<String, TableInfo.Column> _columnsFriendDbAlarm = new HashMap<String, TableInfo.Column>(4);
        _columnsFriendDbAlarm.put("id", new TableInfo.Column("id", "TEXT", true, 1));
        _columnsFriendDbAlarm.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsFriendDbAlarm.put("time", new TableInfo.Column("time", "TEXT", false, 0));
        _columnsFriendDbAlarm.put("day", new TableInfo.Column("day", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFriendDbAlarm = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFriendDbAlarm = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFriendDbAlarm = new TableInfo("friend_db_Alarm", _columnsFriendDbAlarm, _foreignKeysFriendDbAlarm, _indicesFriendDbAlarm);
        final TableInfo _existingFriendDbAlarm = TableInfo.read(_db, "friend_db_Alarm");
        if (! _infoFriendDbAlarm.equals(_existingFriendDbAlarm)) {
          throw new IllegalStateException("Migration didn't properly handle friend_db_Alarm(com.ixrafen.fitasa.model.Friends_Db).\n"
                  + " Expected:\n" + _infoFriendDbAlarm + "\n"
                  + " Found:\n" + _existingFriendDbAlarm);
        }
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }
    }, "3b7cd9448bc4a13a6f863b4d98f26f31", "925b971483a68baf881ceb630e27c8f9");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // friend_db_Alarm is the only table whose writes notify observers.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "friend_db_Alarm");
  }

  @Override
  public void clearAllTables() {
    // Refuses the main thread. The delete runs in a transaction, and the checkpoint and VACUUM
    // afterwards reclaim space. VACUUM is skipped while an outer transaction is still open.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `friend_db_Alarm`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public Friends_Db_Alarm_DAO getContactDAO() {
    // Double-checked locking ensures that racing callers share one DAO instance.
    if (_friendsDbAlarmDAO != null) {
      return _friendsDbAlarmDAO;
    } else {
      synchronized(this) {
        if(_friendsDbAlarmDAO == null) {
          _friendsDbAlarmDAO = new Friends_Db_Alarm_DAO_Impl(this);
        }
        return _friendsDbAlarmDAO;
      }
    }
  }
}
