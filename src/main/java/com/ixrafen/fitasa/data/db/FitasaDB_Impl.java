/*
 * Builds the concrete Room database behind FitasaDB. It supplies the SQLite open helper whose
 * callback creates, checks and drops four tables, and registers those tables with an invalidation
 * tracker. It also lazily hands out one DAO object per accessor. Room calls createOpenHelper and
 * createInvalidationTracker while the database is being built. The callback's onOpen then stores
 * the opened connection and starts the tracker, and only after that can DAO queries run. Every DAO
 * is constructed with this object, so they all share its connection and transaction state.
 */
package com.ixrafen.fitasa.data.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.ixrafen.fitasa.data.db.dao.FirendsDAO;
import com.ixrafen.fitasa.data.db.dao.FirendsDAO_Impl;
import com.ixrafen.fitasa.data.db.dao.PhysicalActivityDAO;
import com.ixrafen.fitasa.data.db.dao.PhysicalActivityDAO_Impl;
import com.ixrafen.fitasa.data.db.dao.ReminderDAO;
import com.ixrafen.fitasa.data.db.dao.ReminderDAO_Impl;
import com.ixrafen.fitasa.data.db.dao.TimeLineDao;
import com.ixrafen.fitasa.data.db.dao.TimeLineDao_Impl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public final class FitasaDB_Impl extends FitasaDB {
  /**
   * Volatile so the unlocked fast-path read in physicalActivityDAO sees an instance that was fully
   * built under the lock, never a half-published one.
   */
  private volatile PhysicalActivityDAO _physicalActivityDAO;

  /**
   * Same lock-guarded lazy caching as _physicalActivityDAO; the same holds for the two fields
   * below.
   */
  private volatile TimeLineDao _timeLineDao;

  private volatile ReminderDAO _reminderDAO;

  private volatile FirendsDAO _firendsDAO;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate version 5 is the schema version. RoomOpenHelper compares it with the version stored
    // in the file, then either runs migrations or calls createAllTables for a new file. On open it
    // checks the hash stored in room_master_table against the two hash strings passed after this
    // delegate and throws if neither matches. Any change to the CREATE statements therefore has to
    // change those strings and the inserted hash together.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(5) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // The key id is a plain INTEGER PRIMARY KEY without AUTOINCREMENT, so inserting a row
        // whose id already exists collides with the key. Every other column may hold null, and
        // validateMigration expects exactly that.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `physical_activity` (`id` INTEGER NOT NULL, `type` INTEGER, `met` REAL, `name` TEXT, `path_list` TEXT, `duration` INTEGER, `distance` REAL, `calory` REAL, `steps_count` INTEGER, `avg_speed` REAL, `pace` REAL, `friends` TEXT, `image_list` TEXT, `to_insta` INTEGER, `to_faranet` INTEGER, `start_time` TEXT, `start_date` TEXT, `action_type` TEXT, PRIMARY KEY(`id`))");
        // AUTOINCREMENT makes SQLite never reuse the id of a deleted reminder. Every column is NOT
        // NULL, so an insert with any null field fails.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `reminder_table` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT NOT NULL, `explain` TEXT NOT NULL, `date` TEXT NOT NULL, `time` TEXT NOT NULL, `is_reminded` INTEGER NOT NULL, `isForce` INTEGER NOT NULL)");
        // Only id is the key. actTypeId, physicaltype, mtype and mCalory are also NOT NULL, so
        // rows missing them are rejected.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `_fitasa` (`actTypeId` INTEGER NOT NULL, `physicaltype` INTEGER NOT NULL, `id` INTEGER NOT NULL, `date` TEXT, `title` TEXT, `time` TEXT, `mdurationtime` TEXT, `mnameact` TEXT, `actType` TEXT, `mtype` INTEGER NOT NULL, `mCalory` REAL NOT NULL, `isDate` INTEGER, `physicalActivityType` TEXT, PRIMARY KEY(`id`))");
        // Apart from the id key, only is_checked must be non-null.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `friend` (`id` INTEGER NOT NULL, `first_name` TEXT, `last_name` TEXT, `phone` TEXT, `image` TEXT, `is_checked` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // The single fixed row of room_master_table stores the schema identity hash that
        // RoomOpenHelper reads on every later open.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The value written here must equal the first hash string passed to RoomOpenHelper;
        // otherwise the next open fails the identity check.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '9a41e3ba283eb45e8a04c4c97a70f520')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // No table declares foreign keys, so the drop order does not matter. Room uses this method
        // when it rebuilds the schema destructively.
        _db.execSQL("DROP TABLE IF EXISTS `physical_activity`");
        _db.execSQL("DROP TABLE IF EXISTS `reminder_table`");
        _db.execSQL("DROP TABLE IF EXISTS `_fitasa`");
        _db.execSQL("DROP TABLE IF EXISTS `friend`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // mCallbacks holds the callbacks added on the builder and is null when none were added.
        // They run only for a freshly created file, after the tables exist.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The connection is stored before the tracker is set up and before user callbacks run,
        // because both of those steps use the database. The tracker's tables and triggers are what
        // let DAO observers learn about writes.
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
        // Removes full-text sync triggers before migrations run. This schema declares no full-text
        // tables, so the call only matters if such triggers are left over in the file.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // Runs after migrations. For each table it builds the expected shape and compares it with
        // TableInfo.read of the real file, and any difference throws and stops the open. Column
        // arguments are name, type affinity, not-null flag and position in the primary key: 1 for
        // the single key column, 0 otherwise. The map capacity of 18 equals the column count.
        final HashMap<String, TableInfo.Column> _columnsPhysicalActivity = new HashMap<String, TableInfo.Column>(18);
        _columnsPhysicalActivity.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsPhysicalActivity.put("type", new TableInfo.Column("type", "INTEGER", false, 0));
        _columnsPhysicalActivity.put("met", new TableInfo.Column("met", "REAL", false, 0));
        _columnsPhysicalActivity.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsPhysicalActivity.put("path_list", new TableInfo.Column("path_list", "TEXT", false, 0));
        _columnsPhysicalActivity.put("duration", new TableInfo.Column("duration", "INTEGER", false, 0));
        _columnsPhysicalActivity.put("distance", new TableInfo.Column("distance", "REAL", false, 0));
        _columnsPhysicalActivity.put("calory", new TableInfo.Column("calory", "REAL", false, 0));
        _columnsPhysicalActivity.put("steps_count", new TableInfo.Column("steps_count", "INTEGER", false, 0));
        _columnsPhysicalActivity.put("avg_speed", new TableInfo.Column("avg_speed", "REAL", false, 0));
        _columnsPhysicalActivity.put("pace", new TableInfo.Column("pace", "REAL", false, 0));
        _columnsPhysicalActivity.put("friends", new TableInfo.Column("friends", "TEXT", false, 0));
        _columnsPhysicalActivity.put("image_list", new TableInfo.Column("image_list", "TEXT", false, 0));
        _columnsPhysicalActivity.put("to_insta", new TableInfo.Column("to_insta", "INTEGER", false, 0));
        _columnsPhysicalActivity.put("to_faranet", new TableInfo.Column("to_faranet", "INTEGER", false, 0));
        _columnsPhysicalActivity.put("start_time", new TableInfo.Column("start_time", "TEXT", false, 0));
        _columnsPhysicalActivity.put("start_date", new TableInfo.Column("start_date", "TEXT", false, 0));
        _columnsPhysicalActivity.put("action_type", new TableInfo.Column("action_type", "TEXT", false, 0));
        // No foreign keys and no indices are expected. An index that a migration added to the file
        // would make the comparison fail.
        final HashSet<TableInfo.ForeignKey> _foreignKeysPhysicalActivity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPhysicalActivity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPhysicalActivity = new TableInfo("physical_activity", _columnsPhysicalActivity, _foreignKeysPhysicalActivity, _indicesPhysicalActivity);
        final TableInfo _existingPhysicalActivity = TableInfo.read(_db, "physical_activity");
        // For example, if a migration left calory declared as INTEGER instead of REAL, the column
        // affinities differ and this throws with both table descriptions in the message.
        if (! _infoPhysicalActivity.equals(_existingPhysicalActivity)) {
          throw new IllegalStateException("Migration didn't properly handle physical_activity(com.ixrafen.fitasa.model.PhysicalActivity).\n"
                  + " Expected:\n" + _infoPhysicalActivity + "\n"
                  + " Found:\n" + _existingPhysicalActivity);
        }
        // reminder_table expects every column to be not-null, matching its CREATE statement;
        // isForce keeps its camel-case spelling.
        final HashMap<String, TableInfo.Column> _columnsReminderTable = new HashMap<String, TableInfo.Column>(7);
        _columnsReminderTable.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsReminderTable.put("name", new TableInfo.Column("name", "TEXT", true, 0));
        _columnsReminderTable.put("explain", new TableInfo.Column("explain", "TEXT", true, 0));
        _columnsReminderTable.put("date", new TableInfo.Column("date", "TEXT", true, 0));
        _columnsReminderTable.put("time", new TableInfo.Column("time", "TEXT", true, 0));
        _columnsReminderTable.put("is_reminded", new TableInfo.Column("is_reminded", "INTEGER", true, 0));
        _columnsReminderTable.put("isForce", new TableInfo.Column("isForce", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysReminderTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesReminderTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoReminderTable = new TableInfo("reminder_table", _columnsReminderTable, _foreignKeysReminderTable, _indicesReminderTable);
        final TableInfo _existingReminderTable = TableInfo.read(_db, "reminder_table");
        if (! _infoReminderTable.equals(_existingReminderTable)) {
          throw new IllegalStateException("Migration didn't properly handle reminder_table(com.ixrafen.fitasa.model.CalendarReminder).\n"
                  + " Expected:\n" + _infoReminderTable + "\n"
                  + " Found:\n" + _existingReminderTable);
        }
        // Entries are listed in map order, not column order; only the flags and the key position
        // take part in the comparison.
        final HashMap<String, TableInfo.Column> _columnsFitasa = new HashMap<String, TableInfo.Column>(13);
        _columnsFitasa.put("actTypeId", new TableInfo.Column("actTypeId", "INTEGER", true, 0));
        _columnsFitasa.put("physicaltype", new TableInfo.Column("physicaltype", "INTEGER", true, 0));
        _columnsFitasa.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsFitasa.put("date", new TableInfo.Column("date", "TEXT", false, 0));
        _columnsFitasa.put("title", new TableInfo.Column("title", "TEXT", false, 0));
        _columnsFitasa.put("time", new TableInfo.Column("time", "TEXT", false, 0));
        _columnsFitasa.put("mdurationtime", new TableInfo.Column("mdurationtime", "TEXT", false, 0));
        _columnsFitasa.put("mnameact", new TableInfo.Column("mnameact", "TEXT", false, 0));
        _columnsFitasa.put("actType", new TableInfo.Column("actType", "TEXT", false, 0));
        _columnsFitasa.put("mtype", new TableInfo.Column("mtype", "INTEGER", true, 0));
        _columnsFitasa.put("mCalory", new TableInfo.Column("mCalory", "REAL", true, 0));
        _columnsFitasa.put("isDate", new TableInfo.Column("isDate", "INTEGER", false, 0));
        _columnsFitasa.put("physicalActivityType", new TableInfo.Column("physicalActivityType", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFitasa = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFitasa = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFitasa = new TableInfo("_fitasa", _columnsFitasa, _foreignKeysFitasa, _indicesFitasa);
        final TableInfo _existingFitasa = TableInfo.read(_db, "_fitasa");
        if (! _infoFitasa.equals(_existingFitasa)) {
          throw new IllegalStateException("Migration didn't properly handle _fitasa(com.ixrafen.fitasa.model.TimeLineModel).\n"
                  + " Expected:\n" + _infoFitasa + "\n"
                  + " Found:\n" + _existingFitasa);
        }
        // friend expects only id and is_checked to be not-null.
        final HashMap<String, TableInfo.Column> _columnsFriend = new HashMap<String, TableInfo.Column>(6);
        _columnsFriend.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsFriend.put("first_name", new TableInfo.Column("first_name", "TEXT", false, 0));
        _columnsFriend.put("last_name", new TableInfo.Column("last_name", "TEXT", false, 0));
        _columnsFriend.put("phone", new TableInfo.Column("phone", "TEXT", false, 0));
        _columnsFriend.put("image", new TableInfo.Column("image", "TEXT", false, 0));
        _columnsFriend.put("is_checked", new TableInfo.Column("is_checked", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFriend = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFriend = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFriend = new TableInfo("friend", _columnsFriend, _foreignKeysFriend, _indicesFriend);
        final TableInfo _existingFriend = TableInfo.read(_db, "friend");
        if (! _infoFriend.equals(_existingFriend)) {
          throw new IllegalStateException("Migration didn't properly handle friend(com.ixrafen.fitasa.model.Friend).\n"
                  + " Expected:\n" + _infoFriend + "\n"
                  + " Found:\n" + _existingFriend);
        }
      }

      // No work is needed after migration.
      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }
    }, "9a41e3ba283eb45e8a04c4c97a70f520", "c32cace1bab4f89e11dedac2412a22b4");
    // The file name comes from the builder configuration; a null name gives an in-memory database.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory chosen on the builder decides which SQLite implementation actually opens the
    // file.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Both maps are empty because there are no full-text shadow tables or views. The names listed
    // below are the only tables whose writes notify observers, so a table added to createAllTables
    // must also be added here.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "physical_activity","reminder_table","_fitasa","friend");
  }

  @Override
  public void clearAllTables() {
    // Blocking writes are refused on the main thread.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All four deletes share one transaction, so on failure none of the tables is emptied.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `physical_activity`");
      _db.execSQL("DELETE FROM `reminder_table`");
      _db.execSQL("DELETE FROM `_fitasa`");
      _db.execSQL("DELETE FROM `friend`");
      super.setTransactionSuccessful();
    } finally {
      // Ends the transaction even after an exception, and rolls it back if
      // setTransactionSuccessful was not reached. The checkpoint and VACUUM then reclaim disk
      // space. VACUUM cannot run inside a transaction, so it is skipped when a caller still holds
      // an outer one.
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  /**
   * Double-checked locking. The fast path reads the volatile field without a lock, and the
   * re-check under the lock ensures that two racing threads create only one DAO.
   */
  @Override
  public PhysicalActivityDAO physicalActivityDAO() {
    if (_physicalActivityDAO != null) {
      return _physicalActivityDAO;
    } else {
      synchronized(this) {
        if(_physicalActivityDAO == null) {
          _physicalActivityDAO = new PhysicalActivityDAO_Impl(this);
        }
        return _physicalActivityDAO;
      }
    }
  }

  /**
   * Same double-checked creation as physicalActivityDAO; the DAO shares this database's
   * connection.
   */
  @Override
  public TimeLineDao timeLineDao() {
    if (_timeLineDao != null) {
      return _timeLineDao;
    } else {
      synchronized(this) {
        if(_timeLineDao == null) {
          _timeLineDao = new TimeLineDao_Impl(this);
        }
        return _timeLineDao;
      }
    }
  }

  /**
   * Same pattern; one ReminderDAO_Impl serves all callers.
   */
  @Override
  public ReminderDAO reminderDAO() {
    if (_reminderDAO != null) {
      return _reminderDAO;
    } else {
      synchronized(this) {
        if(_reminderDAO == null) {
          _reminderDAO = new ReminderDAO_Impl(this);
        }
        return _reminderDAO;
      }
    }
  }

  /**
   * Same pattern for the friend DAO.
   */
  @Override
  public FirendsDAO firendsDAO() {
    if (_firendsDAO != null) {
      return _firendsDAO;
    } else {
      synchronized(this) {
        if(_firendsDAO == null) {
          _firendsDAO = new FirendsDAO_Impl(this);
        }
        return _firendsDAO;
      }
    }
  }
}
