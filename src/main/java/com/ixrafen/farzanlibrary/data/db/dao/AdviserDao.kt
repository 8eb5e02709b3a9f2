/*
 * Room DAO for the adviser table: a bulk insert that overwrites rows with an existing id, a
 * LiveData read of every row, and a full delete.
 */
package com.ixrafen.farzanlibrary.data.db.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import com.ixrafen.farzanlibrary.data.model.Adviser

@Dao
interface AdviserDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(adviserList: List<Adviser>)

    @Query("SELECT * FROM adviser")
    fun getAdvisers(): LiveData<List<Adviser>>

    @Query("DELETE FROM adviser")
    fun clearTable()

}
