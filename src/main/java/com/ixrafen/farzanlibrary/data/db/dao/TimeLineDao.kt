/*
 * Room DAO for the timeLine table; rows are upserted by primary key, read back as LiveData sorted
 * by fetpCoefficient from smallest to largest, and wiped with clearTable.
 */
package com.ixrafen.farzanlibrary.data.db.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import com.ixrafen.farzanlibrary.data.model.TimeLine

@Dao
interface TimeLineDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(timeLine: List<TimeLine>)

    @Query("SELECT * FROM timeLine ORDER BY fetpCoefficient ASC")
     fun getData(): LiveData<List<TimeLine>>

    @Query("DELETE FROM timeLine ")
    fun clearTable()

}
