/*
 * Room converter pair that saves a list of image path strings as a JSON array through Gson and
 * parses it back, passing null through unchanged in both directions.
 */
package com.ixrafen.fitasa.data.type_converter;

import androidx.room.TypeConverter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class ImagePathTypeConverter {
    @TypeConverter
    public String fromImageListArray(List<String> ImagepathList) {
        if (ImagepathList == null) {
            return (null);
        }
        Gson gson = new Gson();
        Type type = new TypeToken<List<String>>() {
        }.getType();
        // For example, a list of two paths becomes ["a.jpg","b.jpg"], and an empty list becomes
        // [].
        return gson.toJson(ImagepathList, type);
    }

    @TypeConverter
    public List<String> toImageListString(String ImagepathList) {
        if (ImagepathList == null) {
            return (null);
        }
        Gson gson = new Gson();
        Type type = new TypeToken<List<String>>() {
        }.getType();
        return gson.fromJson(ImagepathList, type);
    }
}
