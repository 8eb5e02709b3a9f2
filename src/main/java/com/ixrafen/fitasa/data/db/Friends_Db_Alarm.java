/*
 * Declares a separate Room database whose only data access is getContactDAO.
 */
package com.ixrafen.fitasa.data.db;

import androidx.room.RoomDatabase;

import com.ixrafen.fitasa.data.db.dao.Friends_Db_Alarm_DAO;

public abstract class Friends_Db_Alarm extends RoomDatabase {
	public abstract Friends_Db_Alarm_DAO getContactDAO();
}
