/*
 * One calendar reminder of the library, stored as a row of reminder_table: a title (name), a
 * free-text explanation, a Persian date string such as "1403/1/5", a time string such as "09:05",
 * whether its notification has been shown, and whether it is forced (a survey notification from
 * the server). Every text column is NOT NULL, so the text fields start as empty strings.
 */
package com.ixrafen.farzanlibrary.data.model;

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
    private int id;

    @NonNull
    private String name = "";

    @NonNull
    private String explain = "";

    @NonNull
    private String date = "";

    @NonNull
    private String time = "";

    @ColumnInfo(name = "is_reminded")
    private boolean isReminded;

    @ColumnInfo(name = "is_force")
    private boolean isForce;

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
