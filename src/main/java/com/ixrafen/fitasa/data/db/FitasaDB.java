/*
 * Holds the app's single Room database, exposing the reminder, friends, physical activity and
 * timeline DAOs from one lazily created instance.
 */
package com.ixrafen.fitasa.data.db;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.ixrafen.fitasa.data.db.dao.FirendsDAO;
import com.ixrafen.fitasa.data.db.dao.PhysicalActivityDAO;
import com.ixrafen.fitasa.data.db.dao.ReminderDAO;
import com.ixrafen.fitasa.data.db.dao.TimeLineDao;

public abstract class FitasaDB extends RoomDatabase {

    public static volatile FitasaDB INSTANCE;

    public abstract ReminderDAO reminderDAO();

    public abstract FirendsDAO firendsDAO();

    public abstract PhysicalActivityDAO physicalActivityDAO();

    public abstract TimeLineDao timeLineDao();

    public static FitasaDB getFitasaDB(Context context) {
        if (INSTANCE == null) {
            // The lock is taken only while INSTANCE is null, and the second check stops a waiting
            // thread from building a second database.
            synchronized (FitasaDB.class) {
                if (INSTANCE == null) {
                    // The application context keeps the singleton from holding an Activity.
                    // Upgrades from 4 to 5 keep data; any other missing path recreates the tables
                    // empty.
                    INSTANCE = Room.databaseBuilder(context.getApplicationContext(), FitasaDB.class, "fitasa_database")
                            .addMigrations(MIGRATION_4_5)
                            .fallbackToDestructiveMigration()
                            .allowMainThreadQueries()
                            .build();
                }
            }
        }
        return INSTANCE;
    }

    static final Migration MIGRATION_4_5 = new Migration(4, 5) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // SQLite accepts a NOT NULL added column only with a default, which also fills 0 into
            // existing reminder rows.
            database.execSQL("ALTER TABLE reminder_table  ADD COLUMN isForce INTEGER DEFAULT 0 NOT NULL ");

        }
    };
}
