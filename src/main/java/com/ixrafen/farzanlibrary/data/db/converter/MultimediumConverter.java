/*
 * Room type converter for a question's pictures: the list is kept in its column as JSON text and
 * read back into MultiMedium objects; a null list is a NULL column and back.
 */
package com.ixrafen.farzanlibrary.data.db.converter;

import androidx.room.TypeConverter;

import com.ixrafen.farzanlibrary.data.model.MultiMedium;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class MultimediumConverter {

    private final Gson gson = new Gson();

    @TypeConverter
    public String fromMultimedium(List<MultiMedium> multimedia) {
        return multimedia == null ? null : gson.toJson(multimedia);
    }

    @TypeConverter
    public List<MultiMedium> toMultimedium(String json) {
        return json == null ? null : gson.<List<MultiMedium>>fromJson(json, new TypeToken<List<MultiMedium>>() {
        }.getType());
    }
}
