/*
 * Defines the Room database that caches timeline, adviser, survey question, roadmap, evaluation
 * and reminder rows, and hands out one shared instance of it. Callers get the database through
 * getNinisaDb, then reach each table through its DAO accessor. The companion also holds a 1-to-2
 * schema migration as a standalone value.
 */
package com.ixrafen.farzanlibrary.data.db

import android.content.Context
import android.database.SQLException

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

import com.ixrafen.farzanlibrary.data.db.dao.AdviserDao
import com.ixrafen.farzanlibrary.data.db.dao.EvaluationDao
import com.ixrafen.farzanlibrary.data.db.dao.ReminderDAO
import com.ixrafen.farzanlibrary.data.db.dao.RoadMapDAO
import com.ixrafen.farzanlibrary.data.db.dao.SurveyQuestionDAO
import com.ixrafen.farzanlibrary.data.db.dao.TimeLineDao
import com.ixrafen.farzanlibrary.data.model.Adviser
import com.ixrafen.farzanlibrary.data.model.CalendarReminder
import com.ixrafen.farzanlibrary.data.model.SurveyQuestion
import com.ixrafen.farzanlibrary.data.model.TimeLine
import com.ixrafen.farzanlibrary.evaluation.model.EvaluationSurveyChild
import com.ixrafen.farzanlibrary.evaluation.model.EvaluationSurveyParent
import com.ixrafen.farzanlibrary.reminder.model.Reminder
import com.ixrafen.farzanlibrary.roadmap.model.Message

/**
 * Listing an entity here is what makes Room create its table; raising the version past 2 needs a
 * migration path, or the destructive fallback below applies.
 */
@Database(entities = [TimeLine::class, Adviser::class, SurveyQuestion::class
    , Message::class, EvaluationSurveyParent::class, EvaluationSurveyChild::class, CalendarReminder::class, Reminder::class]
    , version = 2, exportSchema = false)
abstract class NinisaDatabase : RoomDatabase() {

    abstract fun timeLineDao(): TimeLineDao
    abstract fun adviserDao(): AdviserDao
    abstract fun surveyQuestionDAO(): SurveyQuestionDAO
    abstract fun roadMapDao(): RoadMapDAO
    abstract fun evaluationDao(): EvaluationDao
    abstract fun reminderDAO(): ReminderDAO

    companion object {

        @Volatile
        var INSTANCE: NinisaDatabase? = null


        @JvmStatic
        fun getNinisaDb(context: Context): NinisaDatabase {
            if (INSTANCE == null) {
                synchronized(NinisaDatabase::class.java) {
                    if (INSTANCE == null) {
                        INSTANCE = Room.databaseBuilder<NinisaDatabase>(
                            context.applicationContext, NinisaDatabase::class.java,
                            "ninisa_database"
                        )
                            .fallbackToDestructiveMigration()
                            .build()

                    }
                }
            }
            return INSTANCE!!
        }

        /**
         * Adds a nullable INTEGER owner column to roadmap and questions and indexes it; an
         * SQLException is printed and then rethrown.
         */
        val MIGRATION_1_2: Migration = object : Migration(1, 2) {
            override fun migrate(database: SupportSQLiteDatabase) {
                try {
                    database.execSQL("ALTER TABLE roadmap ADD COLUMN owner INTEGER; ")
                    database.execSQL("ALTER TABLE questions ADD COLUMN owner INTEGER; ")

                    database.execSQL("CREATE INDEX ninisa_database ON questions (owner)")

                    database.execSQL("CREATE INDEX ninisa_database ON roadmap (owner)")
                } catch (e: SQLException) {
                    e.printStackTrace()
                    throw e
                }
            }
        }

    }


}
