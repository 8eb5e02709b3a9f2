/*
 * Defines the SQLite schema for eight tables (timeline, adviser, roadmap, questions, evaluation,
 * evaluation_child, reminder_table, repeated_reminder) and hands out one shared DAO of each kind.
 * createOpenHelper builds a RoomOpenHelper whose delegate creates, drops or checks those tables
 * when the returned helper opens the file. onOpen then stores the connection and starts the
 * invalidation tracker, which watches the same eight table names listed in
 * createInvalidationTracker. Each DAO getter builds its implementation once, with this database as
 * owner, and caches it in a volatile field. clearAllTables empties every table in one transaction
 * and then compacts the file.
 */
package com.ixrafen.farzanlibrary.data.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.ixrafen.farzanlibrary.data.db.dao.AdviserDao;
import com.ixrafen.farzanlibrary.data.db.dao.AdviserDao_Impl;
import com.ixrafen.farzanlibrary.data.db.dao.EvaluationDao;
import com.ixrafen.farzanlibrary.data.db.dao.EvaluationDao_Impl;
import com.ixrafen.farzanlibrary.data.db.dao.ReminderDAO;
import com.ixrafen.farzanlibrary.data.db.dao.ReminderDAO_Impl;
import com.ixrafen.farzanlibrary.data.db.dao.RoadMapDAO;
import com.ixrafen.farzanlibrary.data.db.dao.RoadMapDAO_Impl;
import com.ixrafen.farzanlibrary.data.db.dao.SurveyQuestionDAO;
import com.ixrafen.farzanlibrary.data.db.dao.SurveyQuestionDAO_Impl;
import com.ixrafen.farzanlibrary.data.db.dao.TimeLineDao;
import com.ixrafen.farzanlibrary.data.db.dao.TimeLineDao_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

/**
 * Schema facts are repeated in several places and must stay in step: a table added to
 * createAllTables also needs a matching check in validateMigration, a DROP in dropAllTables, a
 * DELETE in clearAllTables and a name in createInvalidationTracker.
 */
@SuppressWarnings("unchecked")
public final class NinisaDatabase_Impl extends NinisaDatabase {
  /**
   * Each DAO field starts null and is set at most once by its getter; volatile lets the
   * unsynchronized first check see a fully built object that another thread published inside the
   * lock.
   */
  private volatile TimeLineDao _timeLineDao;

  private volatile AdviserDao _adviserDao;

  private volatile RoadMapDAO _roadMapDAO;

  private volatile SurveyQuestionDAO _surveyQuestionDAO;

  private volatile EvaluationDao _evaluationDao;

  private volatile ReminderDAO _reminderDAO;

  /**
   * The base class calls this to get its helper; nothing is opened here, and the delegate methods
   * below only run once the returned helper actually opens the database file.
   */
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The delegate's argument 2 is the schema version, and the two trailing strings are the
    // identity hash and legacy hash RoomOpenHelper checks against room_master_table; the first
    // must stay identical to the value inserted in createAllTables, or opening an existing file
    // fails the identity check.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
      // Runs when the file has no schema yet, before onCreate. Nullability written here must match
      // the notNull flags in validateMigration: timeline.id has no NOT NULL, so its check passes
      // false, while isDate is NOT NULL and passes true.
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // isDate is the only NOT NULL column in timeline, so every inserted row must supply it;
        // the other columns accept null.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `timeline` (`id` INTEGER, `type` TEXT, `category` TEXT, `title` TEXT, `date` TEXT, `time` TEXT, `isDate` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `adviser` (`id` INTEGER NOT NULL, `name` TEXT, `imageUrl` TEXT, `sex` TEXT, `expertise` TEXT, `categoryParent` TEXT, `categoryChild` TEXT, `score` TEXT, `categoryCode` TEXT, PRIMARY KEY(`id`))");
        // Backticks let order, an SQL keyword, serve as a column name. Because id is
        // AUTOINCREMENT, SQLite never hands out the id of a deleted row again.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `roadmap` (`text` TEXT, `extra` TEXT, `extra_text` TEXT, `question_pub_id` TEXT, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `order` INTEGER NOT NULL, `gravity` INTEGER NOT NULL, `type` INTEGER NOT NULL, `owner` INTEGER NOT NULL)");
        // Non-unique index on owner so lookups filtered by owner avoid a full scan;
        // validateMigration expects exactly this index name and column.
        _db.execSQL("CREATE  INDEX `index_roadmap_owner` ON `roadmap` (`owner`)");
        // Column names keep their mixed case, and validateMigration must use the same spelling,
        // because the expected columns are keyed by name.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `questions` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `SectionTitle` TEXT, `SectionBrief` TEXT, `QuestionId` INTEGER, `QuestionPubId` INTEGER, `SurveyId` INTEGER, `SurveyPubId` INTEGER, `QuestionNumber` INTEGER, `QuestionType` TEXT, `MatrixType` TEXT, `MatrixRow` INTEGER, `Question` TEXT, `QuestionMultimedia` TEXT, `Data` TEXT, `owner` INTEGER NOT NULL)");
        _db.execSQL("CREATE  INDEX `index_questions_owner` ON `questions` (`owner`)");
        // score is REAL here but TEXT in evaluation_child, so SQLite stores, compares and sorts
        // the two score columns by different rules.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `evaluation` (`id` INTEGER, `title` TEXT, `date` TEXT, `time` TEXT, `score` REAL, `iconUrl` TEXT, `categoryTitle` TEXT, `isFinish` INTEGER, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `evaluation_child` (`id` INTEGER, `surveyId` INTEGER, `date` TEXT, `time` TEXT, `score` TEXT, `pdfUrl` TEXT, `feedbackUrl` TEXT, PRIMARY KEY(`id`))");
        // Every column of reminder_table is NOT NULL, so inserts must fill all of them; the
        // matching checks all pass true.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `reminder_table` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT NOT NULL, `explain` TEXT NOT NULL, `date` TEXT NOT NULL, `time` TEXT NOT NULL, `is_reminded` INTEGER NOT NULL, `is_force` INTEGER NOT NULL)");
        // id is AUTOINCREMENT without NOT NULL, which is why its validateMigration check passes
        // false for notNull.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `repeated_reminder` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `title` TEXT, `description` TEXT, `repeatingDay` INTEGER, `repeatingHour` INTEGER, `repeatingMinute` INTEGER, `ofTimeHour` INTEGER, `ofTimeMinute` INTEGER, `status` INTEGER, `timeMin` INTEGER)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keyed on a fixed id keeps room_master_table at a single row, so
        // running this again overwrites the stored hash instead of adding a second row.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"5f8664ba0594b90b5caf3567ef552a63\")");
      }

      // RoomOpenHelper calls this when it falls back to a destructive migration. Dropping a table
      // also drops its indices; room_master_table is left in place and is rewritten when
      // createAllTables runs next.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `timeline`");
        _db.execSQL("DROP TABLE IF EXISTS `adviser`");
        _db.execSQL("DROP TABLE IF EXISTS `roadmap`");
        _db.execSQL("DROP TABLE IF EXISTS `questions`");
        _db.execSQL("DROP TABLE IF EXISTS `evaluation`");
        _db.execSQL("DROP TABLE IF EXISTS `evaluation_child`");
        _db.execSQL("DROP TABLE IF EXISTS `reminder_table`");
        _db.execSQL("DROP TABLE IF EXISTS `repeated_reminder`");
      }

      // Called only when the file is freshly created, after createAllTables, and not after a
      // migration; mCallbacks is null when no callbacks were registered, hence the guard.
      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          // The size is read once before looping, and callbacks run in registration order.
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // Runs on every open, including right after creation or migration.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The connection is stored first so the base class and the tracker set up on the next line
        // work against this same database.
        mDatabase = _db;
        // The tracker is prepared before user callbacks are notified, so it is ready on this
        // connection by the time they run.
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Runs after migrations and compares what each table should look like with what the file
      // actually holds. TableInfo.Column takes name, type, notNull and primary-key position, where
      // 1 means first key column and 0 means not part of the key.
      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsTimeline = new HashMap<String, TableInfo.Column>(7);
        // timeline.id is nullable because its CREATE statement has no NOT NULL, and it is key
        // position 1.
        _columnsTimeline.put("id", new TableInfo.Column("id", "INTEGER", false, 1));
        _columnsTimeline.put("type", new TableInfo.Column("type", "TEXT", false, 0));
        _columnsTimeline.put("category", new TableInfo.Column("category", "TEXT", false, 0));
        _columnsTimeline.put("title", new TableInfo.Column("title", "TEXT", false, 0));
        _columnsTimeline.put("date", new TableInfo.Column("date", "TEXT", false, 0));
        _columnsTimeline.put("time", new TableInfo.Column("time", "TEXT", false, 0));
        _columnsTimeline.put("isDate", new TableInfo.Column("isDate", "INTEGER", true, 0));
        // No foreign keys and no indices are expected on timeline, so both sets stay empty.
        final HashSet<TableInfo.ForeignKey> _foreignKeysTimeline = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTimeline = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTimeline = new TableInfo("timeline", _columnsTimeline, _foreignKeysTimeline, _indicesTimeline);
        // Reads the live structure of the timeline table from the open database for the
        // comparison.
        final TableInfo _existingTimeline = TableInfo.read(_db, "timeline");
        // Any difference in columns, types, nullability, keys or indices throws with both
        // descriptions in the message; the exception propagates out of opening, so the database
        // cannot be used.
        if (! _infoTimeline.equals(_existingTimeline)) {
          throw new IllegalStateException("Migration didn't properly handle timeline(com.ixrafen.farzanlibrary.data.model.TimeLine).\n"
                  + " Expected:\n" + _infoTimeline + "\n"
                  + " Found:\n" + _existingTimeline);
        }
        final HashMap<String, TableInfo.Column> _columnsAdviser = new HashMap<String, TableInfo.Column>(9);
        // adviser.id is declared INTEGER NOT NULL, so here notNull is true, unlike timeline.id.
        _columnsAdviser.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsAdviser.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsAdviser.put("imageUrl", new TableInfo.Column("imageUrl", "TEXT", false, 0));
        _columnsAdviser.put("sex", new TableInfo.Column("sex", "TEXT", false, 0));
        _columnsAdviser.put("expertise", new TableInfo.Column("expertise", "TEXT", false, 0));
        _columnsAdviser.put("categoryParent", new TableInfo.Column("categoryParent", "TEXT", false, 0));
        _columnsAdviser.put("categoryChild", new TableInfo.Column("categoryChild", "TEXT", false, 0));
        _columnsAdviser.put("score", new TableInfo.Column("score", "TEXT", false, 0));
        _columnsAdviser.put("categoryCode", new TableInfo.Column("categoryCode", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAdviser = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAdviser = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAdviser = new TableInfo("adviser", _columnsAdviser, _foreignKeysAdviser, _indicesAdviser);
        final TableInfo _existingAdviser = TableInfo.read(_db, "adviser");
        if (! _infoAdviser.equals(_existingAdviser)) {
          throw new IllegalStateException("Migration didn't properly handle adviser(com.ixrafen.farzanlibrary.data.model.Adviser).\n"
                  + " Expected:\n" + _infoAdviser + "\n"
                  + " Found:\n" + _existingAdviser);
        }
        final HashMap<String, TableInfo.Column> _columnsRoadmap = new HashMap<String, TableInfo.Column>(9);
        _columnsRoadmap.put("text", new TableInfo.Column("text", "TEXT", false, 0));
        _columnsRoadmap.put("extra", new TableInfo.Column("extra", "TEXT", false, 0));
        _columnsRoadmap.put("extra_text", new TableInfo.Column("extra_text", "TEXT", false, 0));
        _columnsRoadmap.put("question_pub_id", new TableInfo.Column("question_pub_id", "TEXT", false, 0));
        // Declared as INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, so notNull is true and it is key
        // position 1.
        _columnsRoadmap.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsRoadmap.put("order", new TableInfo.Column("order", "INTEGER", true, 0));
        _columnsRoadmap.put("gravity", new TableInfo.Column("gravity", "INTEGER", true, 0));
        _columnsRoadmap.put("type", new TableInfo.Column("type", "INTEGER", true, 0));
        _columnsRoadmap.put("owner", new TableInfo.Column("owner", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysRoadmap = new HashSet<TableInfo.ForeignKey>(0);
        // The set is sized for the single index that createAllTables adds to roadmap.
        final HashSet<TableInfo.Index> _indicesRoadmap = new HashSet<TableInfo.Index>(1);
        // Arguments are index name, unique flag and indexed columns; they must match the CREATE
        // INDEX statement for roadmap exactly, or validation fails.
        _indicesRoadmap.add(new TableInfo.Index("index_roadmap_owner", false, Arrays.asList("owner")));
        final TableInfo _infoRoadmap = new TableInfo("roadmap", _columnsRoadmap, _foreignKeysRoadmap, _indicesRoadmap);
        final TableInfo _existingRoadmap = TableInfo.read(_db, "roadmap");
        if (! _infoRoadmap.equals(_existingRoadmap)) {
          throw new IllegalStateException("Migration didn't properly handle roadmap(com.ixrafen.farzanlibrary.roadmap.model.Message).\n"
                  + " Expected:\n" + _infoRoadmap + "\n"
                  + " Found:\n" + _existingRoadmap);
        }
        final HashMap<String, TableInfo.Column> _columnsQuestions = new HashMap<String, TableInfo.Column>(15);
        // questions.id is AUTOINCREMENT NOT NULL, so notNull is true.
        _columnsQuestions.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsQuestions.put("SectionTitle", new TableInfo.Column("SectionTitle", "TEXT", false, 0));
        _columnsQuestions.put("SectionBrief", new TableInfo.Column("SectionBrief", "TEXT", false, 0));
        _columnsQuestions.put("QuestionId", new TableInfo.Column("QuestionId", "INTEGER", false, 0));
        _columnsQuestions.put("QuestionPubId", new TableInfo.Column("QuestionPubId", "INTEGER", false, 0));
        _columnsQuestions.put("SurveyId", new TableInfo.Column("SurveyId", "INTEGER", false, 0));
        _columnsQuestions.put("SurveyPubId", new TableInfo.Column("SurveyPubId", "INTEGER", false, 0));
        _columnsQuestions.put("QuestionNumber", new TableInfo.Column("QuestionNumber", "INTEGER", false, 0));
        _columnsQuestions.put("QuestionType", new TableInfo.Column("QuestionType", "TEXT", false, 0));
        _columnsQuestions.put("MatrixType", new TableInfo.Column("MatrixType", "TEXT", false, 0));
        _columnsQuestions.put("MatrixRow", new TableInfo.Column("MatrixRow", "INTEGER", false, 0));
        _columnsQuestions.put("Question", new TableInfo.Column("Question", "TEXT", false, 0));
        _columnsQuestions.put("QuestionMultimedia", new TableInfo.Column("QuestionMultimedia", "TEXT", false, 0));
        _columnsQuestions.put("Data", new TableInfo.Column("Data", "TEXT", false, 0));
        _columnsQuestions.put("owner", new TableInfo.Column("owner", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysQuestions = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesQuestions = new HashSet<TableInfo.Index>(1);
        // Mirrors the index on questions.owner created in createAllTables; a renamed or unique
        // index there would break this comparison.
        _indicesQuestions.add(new TableInfo.Index("index_questions_owner", false, Arrays.asList("owner")));
        final TableInfo _infoQuestions = new TableInfo("questions", _columnsQuestions, _foreignKeysQuestions, _indicesQuestions);
        final TableInfo _existingQuestions = TableInfo.read(_db, "questions");
        if (! _infoQuestions.equals(_existingQuestions)) {
          throw new IllegalStateException("Migration didn't properly handle questions(com.ixrafen.farzanlibrary.data.model.SurveyQuestion).\n"
                  + " Expected:\n" + _infoQuestions + "\n"
                  + " Found:\n" + _existingQuestions);
        }
        final HashMap<String, TableInfo.Column> _columnsEvaluation = new HashMap<String, TableInfo.Column>(8);
        // evaluation.id has no NOT NULL in its CREATE statement, so notNull is false.
        _columnsEvaluation.put("id", new TableInfo.Column("id", "INTEGER", false, 1));
        _columnsEvaluation.put("title", new TableInfo.Column("title", "TEXT", false, 0));
        _columnsEvaluation.put("date", new TableInfo.Column("date", "TEXT", false, 0));
        _columnsEvaluation.put("time", new TableInfo.Column("time", "TEXT", false, 0));
        // Expected type REAL matches the evaluation CREATE statement; evaluation_child.score is
        // checked as TEXT below.
        _columnsEvaluation.put("score", new TableInfo.Column("score", "REAL", false, 0));
        _columnsEvaluation.put("iconUrl", new TableInfo.Column("iconUrl", "TEXT", false, 0));
        _columnsEvaluation.put("categoryTitle", new TableInfo.Column("categoryTitle", "TEXT", false, 0));
        _columnsEvaluation.put("isFinish", new TableInfo.Column("isFinish", "INTEGER", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysEvaluation = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesEvaluation = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoEvaluation = new TableInfo("evaluation", _columnsEvaluation, _foreignKeysEvaluation, _indicesEvaluation);
        final TableInfo _existingEvaluation = TableInfo.read(_db, "evaluation");
        if (! _infoEvaluation.equals(_existingEvaluation)) {
          throw new IllegalStateException("Migration didn't properly handle evaluation(com.ixrafen.farzanlibrary.evaluation.model.EvaluationSurveyParent).\n"
                  + " Expected:\n" + _infoEvaluation + "\n"
                  + " Found:\n" + _existingEvaluation);
        }
        final HashMap<String, TableInfo.Column> _columnsEvaluationChild = new HashMap<String, TableInfo.Column>(7);
        // Same nullable primary key pattern as evaluation: notNull false, key position 1.
        _columnsEvaluationChild.put("id", new TableInfo.Column("id", "INTEGER", false, 1));
        _columnsEvaluationChild.put("surveyId", new TableInfo.Column("surveyId", "INTEGER", false, 0));
        _columnsEvaluationChild.put("date", new TableInfo.Column("date", "TEXT", false, 0));
        _columnsEvaluationChild.put("time", new TableInfo.Column("time", "TEXT", false, 0));
        _columnsEvaluationChild.put("score", new TableInfo.Column("score", "TEXT", false, 0));
        _columnsEvaluationChild.put("pdfUrl", new TableInfo.Column("pdfUrl", "TEXT", false, 0));
        _columnsEvaluationChild.put("feedbackUrl", new TableInfo.Column("feedbackUrl", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysEvaluationChild = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesEvaluationChild = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoEvaluationChild = new TableInfo("evaluation_child", _columnsEvaluationChild, _foreignKeysEvaluationChild, _indicesEvaluationChild);
        final TableInfo _existingEvaluationChild = TableInfo.read(_db, "evaluation_child");
        if (! _infoEvaluationChild.equals(_existingEvaluationChild)) {
          throw new IllegalStateException("Migration didn't properly handle evaluation_child(com.ixrafen.farzanlibrary.evaluation.model.EvaluationSurveyChild).\n"
                  + " Expected:\n" + _infoEvaluationChild + "\n"
                  + " Found:\n" + _existingEvaluationChild);
        }
        final HashMap<String, TableInfo.Column> _columnsReminderTable = new HashMap<String, TableInfo.Column>(7);
        // Every reminder_table column is NOT NULL, so all checks in this block pass true.
        _columnsReminderTable.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsReminderTable.put("name", new TableInfo.Column("name", "TEXT", true, 0));
        _columnsReminderTable.put("explain", new TableInfo.Column("explain", "TEXT", true, 0));
        _columnsReminderTable.put("date", new TableInfo.Column("date", "TEXT", true, 0));
        _columnsReminderTable.put("time", new TableInfo.Column("time", "TEXT", true, 0));
        _columnsReminderTable.put("is_reminded", new TableInfo.Column("is_reminded", "INTEGER", true, 0));
        _columnsReminderTable.put("is_force", new TableInfo.Column("is_force", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysReminderTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesReminderTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoReminderTable = new TableInfo("reminder_table", _columnsReminderTable, _foreignKeysReminderTable, _indicesReminderTable);
        final TableInfo _existingReminderTable = TableInfo.read(_db, "reminder_table");
        if (! _infoReminderTable.equals(_existingReminderTable)) {
          throw new IllegalStateException("Migration didn't properly handle reminder_table(com.ixrafen.farzanlibrary.data.model.CalendarReminder).\n"
                  + " Expected:\n" + _infoReminderTable + "\n"
                  + " Found:\n" + _existingReminderTable);
        }
        final HashMap<String, TableInfo.Column> _columnsRepeatedReminder = new HashMap<String, TableInfo.Column>(10);
        // Nullable AUTOINCREMENT key, matching the repeated_reminder CREATE statement.
        _columnsRepeatedReminder.put("id", new TableInfo.Column("id", "INTEGER", false, 1));
        _columnsRepeatedReminder.put("title", new TableInfo.Column("title", "TEXT", false, 0));
        _columnsRepeatedReminder.put("description", new TableInfo.Column("description", "TEXT", false, 0));
        _columnsRepeatedReminder.put("repeatingDay", new TableInfo.Column("repeatingDay", "INTEGER", false, 0));
        _columnsRepeatedReminder.put("repeatingHour", new TableInfo.Column("repeatingHour", "INTEGER", false, 0));
        _columnsRepeatedReminder.put("repeatingMinute", new TableInfo.Column("repeatingMinute", "INTEGER", false, 0));
        _columnsRepeatedReminder.put("ofTimeHour", new TableInfo.Column("ofTimeHour", "INTEGER", false, 0));
        _columnsRepeatedReminder.put("ofTimeMinute", new TableInfo.Column("ofTimeMinute", "INTEGER", false, 0));
        _columnsRepeatedReminder.put("status", new TableInfo.Column("status", "INTEGER", false, 0));
        _columnsRepeatedReminder.put("timeMin", new TableInfo.Column("timeMin", "INTEGER", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysRepeatedReminder = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesRepeatedReminder = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoRepeatedReminder = new TableInfo("repeated_reminder", _columnsRepeatedReminder, _foreignKeysRepeatedReminder, _indicesRepeatedReminder);
        final TableInfo _existingRepeatedReminder = TableInfo.read(_db, "repeated_reminder");
        // Last table check; if it passes, validation returns normally and opening continues.
        if (! _infoRepeatedReminder.equals(_existingRepeatedReminder)) {
          throw new IllegalStateException("Migration didn't properly handle repeated_reminder(com.ixrafen.farzanlibrary.reminder.model.Reminder).\n"
                  + " Expected:\n" + _infoRepeatedReminder + "\n"
                  + " Found:\n" + _existingRepeatedReminder);
        }
      }
    }, "5f8664ba0594b90b5caf3567ef552a63", "eaa2890b864108c4ed081a8a0fc02478");
    // The helper configuration carries the context, the file name and the callback above; a null
    // name from an in-memory configuration gives a database that lives only in memory.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory supplied with the configuration decides which helper implementation backs this
    // database.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  /**
   * The tracker watches exactly these eight names; they must match the real table names, or writes
   * to a missing table would not reach observers.
   */
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    return new InvalidationTracker(this, "timeline","adviser","roadmap","questions","evaluation","evaluation_child","reminder_table","repeated_reminder");
  }

  /**
   * Deletes every row of all eight tables without dropping them, then shrinks the file.
   */
  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, because the deletes, checkpoint and VACUUM all block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All eight deletes run in one transaction, so either every table is emptied or none is.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `timeline`");
      _db.execSQL("DELETE FROM `adviser`");
      _db.execSQL("DELETE FROM `roadmap`");
      _db.execSQL("DELETE FROM `questions`");
      _db.execSQL("DELETE FROM `evaluation`");
      _db.execSQL("DELETE FROM `evaluation_child`");
      _db.execSQL("DELETE FROM `reminder_table`");
      _db.execSQL("DELETE FROM `repeated_reminder`");
      // If any DELETE throws, this is skipped and endTransaction rolls the whole batch back.
      super.setTransactionSuccessful();
    } finally {
      // Runs even after a failure, so the transaction is always closed before the checkpoint.
      super.endTransaction();
      // A full WAL checkpoint moves logged pages into the main file before VACUUM; the returned
      // cursor is closed at once because only the side effect matters.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction, so when the caller still holds an outer
      // transaction the compaction step is skipped.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  /**
   * Double-checked locking: the fast path reads the volatile field without locking, and only the
   * first calls enter the lock, where the null check is repeated so two threads cannot each build
   * an instance.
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
   * Same lazy pattern; every caller gets the one AdviserDao_Impl bound to this database.
   */
  @Override
  public AdviserDao adviserDao() {
    if (_adviserDao != null) {
      return _adviserDao;
    } else {
      synchronized(this) {
        if(_adviserDao == null) {
          _adviserDao = new AdviserDao_Impl(this);
        }
        return _adviserDao;
      }
    }
  }

  /**
   * Same lazy pattern for the roadmap DAO; the lock is the database object itself, shared with the
   * other getters.
   */
  @Override
  public RoadMapDAO roadMapDao() {
    if (_roadMapDAO != null) {
      return _roadMapDAO;
    } else {
      synchronized(this) {
        if(_roadMapDAO == null) {
          _roadMapDAO = new RoadMapDAO_Impl(this);
        }
        return _roadMapDAO;
      }
    }
  }

  /**
   * Same lazy pattern; the instance is created on first use and then reused.
   */
  @Override
  public SurveyQuestionDAO surveyQuestionDAO() {
    if (_surveyQuestionDAO != null) {
      return _surveyQuestionDAO;
    } else {
      synchronized(this) {
        if(_surveyQuestionDAO == null) {
          _surveyQuestionDAO = new SurveyQuestionDAO_Impl(this);
        }
        return _surveyQuestionDAO;
      }
    }
  }

  /**
   * Same lazy pattern for the evaluation DAO.
   */
  @Override
  public EvaluationDao evaluationDao() {
    if (_evaluationDao != null) {
      return _evaluationDao;
    } else {
      synchronized(this) {
        if(_evaluationDao == null) {
          _evaluationDao = new EvaluationDao_Impl(this);
        }
        return _evaluationDao;
      }
    }
  }

  /**
   * Same lazy pattern; the shared lock means getters on different threads briefly wait for each
   * other only during first creation.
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
}
