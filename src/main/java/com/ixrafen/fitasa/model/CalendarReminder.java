/*
 * One calendar reminder, stored as a row of reminder_table. It holds a title (name), a free-text
 * explanation, a Persian date string such as "1403/1/5", a time string such as "09:05", whether
 * its notification has been shown, and whether it is forced (pushed by the server, so the user
 * cannot edit or delete it). Every text column is NOT NULL, so the text fields start as empty
 * strings and should not be set to null before an insert.
 */
package com.ixrafen.fitasa.model;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "reminder_table")
public class CalendarReminder {

    /**
     * Left at 0 for a new reminder; the insert binds 0 as NULL so SQLite assigns the next id.
     */
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id")
    private int id;

    @NonNull
    @ColumnInfo(name = "name")
    private String name = "";

    @NonNull
    @ColumnInfo(name = "explain")
    private String explain = "";

    @NonNull
    @ColumnInfo(name = "date")
    private String date = "";

    @NonNull
    @ColumnInfo(name = "time")
    private String time = "";

    @ColumnInfo(name = "is_reminded")
    private boolean isReminded;

    @ColumnInfo(name = "isForce")
    private boolean isForce;

    public CalendarReminder() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    @NonNull
    public String getName() {
        return name;
    }

    public void setName(@NonNull String name) {
        this.name = name;
    }

    @NonNull
    public String getExplain() {
        return explain;
    }

    public void setExplain(@NonNull String explain) {
        this.explain = explain;
    }

    @NonNull
    public String getDate() {
        return date;
    }

    public void setDate(@NonNull String date) {
        this.date = date;
    }

    @NonNull
    public String getTime() {
        return time;
    }

    public void setTime(@NonNull String time) {
        this.time = time;
    }

    public boolean isReminded() {
        return isReminded;
    }

    public void setReminded(boolean reminded) {
        isReminded = reminded;
    }

    public boolean isForce() {
        return isForce;
    }

    public void setForce(boolean force) {
        isForce = force;
    }
}
