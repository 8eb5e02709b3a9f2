/*
 * Holds one reminder's data. Every field is nullable and defaults to null, so callers must check
 * values before use.
 */
package com.ixrafen.farzanlibrary.reminder.model

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "repeated_reminder")
class Reminder(
    @PrimaryKey(autoGenerate = true)
    var id: Int? = null,
    var title: String? = null,
    var description: String? = null,
    var repeatingDay: Int? = null,
    var repeatingHour: Int? = null,
    var repeatingMinute: Int? = null,
    var ofTimeHour: Int? = null,
    var ofTimeMinute: Int? = null,
    var status: Boolean? = null,
    var timeMin: Int? = null
)
