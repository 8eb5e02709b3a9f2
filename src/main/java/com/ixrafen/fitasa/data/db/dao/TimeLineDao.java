/*
 * Room DAO for the local timeline table `_fitasa`: a whole list of entries is written in one
 * call, replacing rows with the same id, and all entries are read back as LiveData, highest id
 * first.
 */
package com.ixrafen.fitasa.data.db.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.ixrafen.fitasa.model.TimeLineModel;

import java.util.List;

@Dao
public interface TimeLineDao {

    /**
     * REPLACE lets a refreshed server page overwrite the entries it already stored.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertData(List<TimeLineModel> timeLineModels);

    @Query("SELECT * FROM _fitasa ORDER BY id DESC")
    LiveData<List<TimeLineModel>> getAllFitasaDataFromDb();
}
