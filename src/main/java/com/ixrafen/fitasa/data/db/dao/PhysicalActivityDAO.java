/*
 * Room DAO for the physical_activity table: one insert that fails on an existing id, a LiveData
 * list of every activity with the newest (highest) id first, and a LiveData of a single activity
 * by id that turns null when no row has that id.
 */
package com.ixrafen.fitasa.data.db.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import com.ixrafen.fitasa.model.PhysicalActivity;

import java.util.List;

@Dao
public interface PhysicalActivityDAO {

    /**
     * Uses the default ABORT strategy, so inserting an id that already exists throws and leaves
     * the table unchanged.
     */
    @Insert
    void insertPhysicalActivit(PhysicalActivity physicalAct);

    @Query("SELECT * from physical_activity ORDER BY id DESC")
    LiveData<List<PhysicalActivity>> getPhysicalActivityList();

    @Query("SELECT * FROM physical_activity WHERE id = :id")
    LiveData<PhysicalActivity> getSimplePhysicalActivity(int id);
}
