/*
 * One group alarm, stored as a row of friend_db_Alarm: the group's id (the server's text id, which
 * is the key), its name, the alarm time as "HH:mm" and the alarm weekdays as a comma-separated
 * list of day numbers, Saturday being 1, such as "1,3,5".
 */
package com.ixrafen.fitasa.model;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "friend_db_Alarm")
public class Friends_Db {

    /**
     * The key column is NOT NULL, so an insert with no id set fails with a constraint error.
     */
    @NonNull
    @PrimaryKey
    @ColumnInfo(name = "id")
    private String id;

    @ColumnInfo(name = "name")
    private String name;

    @ColumnInfo(name = "time")
    private String time;

    @ColumnInfo(name = "day")
    private String day;

    public Friends_Db() {
    }

    @NonNull
    public String getId() {
        return id;
    }

    public void setId(@NonNull String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }
}
