/*
 * Room DAO of the Friends_Db_Alarm database, which keeps one alarm row per group: an insert that
 * fails on an existing group id, a delete of one row by id, a delete of every row, and a plain
 * list of all rows for the alarm receiver.
 */
package com.ixrafen.fitasa.data.db.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;

import com.ixrafen.fitasa.model.Friends_Db;

import java.util.List;

@Dao
public interface Friends_Db_Alarm_DAO {

    /**
     * Uses the default ABORT strategy: an id that is already stored throws
     * SQLiteConstraintException, which the caller catches per row.
     */
    @Insert
    void inser(Friends_Db friends_db);

    /**
     * Deletes the row whose id equals the entity's id; an entity with no matching row deletes
     * nothing.
     */
    @Delete
    void delete(Friends_Db friends_db);

    @Query("DELETE FROM friend_db_Alarm")
    void deleteAll();

    /**
     * Despite its name this returns every stored alarm row, in no particular order.
     */
    @Query("SELECT * FROM friend_db_Alarm")
    List<Friends_Db> getContactDAO();
}
