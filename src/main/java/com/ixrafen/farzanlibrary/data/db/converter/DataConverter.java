/*
 * Room type converter for a question's settings: the Data object (answers, logic, feedback,
 * options) is kept in its column as JSON text and read back; null is a NULL column and back.
 */
package com.ixrafen.farzanlibrary.data.db.converter;

import androidx.room.TypeConverter;

import com.ixrafen.farzanlibrary.data.model.Data;
import com.google.gson.Gson;

public class DataConverter {

    private final Gson gson = new Gson();

    @TypeConverter
    public String fromData(Data data) {
        return data == null ? null : gson.toJson(data);
    }

    @TypeConverter
    public Data toDAta(String json) {
        return json == null ? null : gson.fromJson(json, Data.class);
    }
}
