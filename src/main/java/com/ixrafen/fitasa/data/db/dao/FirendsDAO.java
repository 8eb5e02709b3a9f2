/*
 * Room DAO for the friend table, where the user's contacts are kept. Inserts replace a row with
 * the same contact id, so saving a contact again updates its name, phone, photo and checked flag;
 * the whole table is read back as LiveData ordered by first name.
 */
package com.ixrafen.fitasa.data.db.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.ixrafen.fitasa.model.Friend;

import java.util.List;

@Dao
public interface FirendsDAO {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertFriend(Friend friend);

    /**
     * Writes the whole list in one transaction, for example every contact read from the device.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertFriends(List<Friend> friends);

    @Query("SELECT * FROM friend ORDER BY first_name")
    LiveData<List<Friend>> getAllFriends();
}
