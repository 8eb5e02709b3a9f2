/*
 * Room converter pair for a route held as a List<LatLng>: the points are written as a Gson JSON
 * array string and read back as LatLng objects, with null kept as null.
 */
package com.ixrafen.fitasa.data.type_converter;

import androidx.room.TypeConverter;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.List;

public class LatLngTypeConverter implements Serializable {
    @TypeConverter
    public String fromPathList(List<LatLng> pathList) {
        if (pathList == null) {
            return (null);
        }
        Gson gson = new Gson();
        Type type = new TypeToken<List<LatLng>>() {
        }.getType();
        return gson.toJson(pathList, type);
    }

    @TypeConverter
    public List<LatLng> toPathList(String pathList) {
        if (pathList == null) {
            return (null);
        }
        Gson gson = new Gson();
        // Points keep their list order in the JSON array, so a route is read back in the same
        // sequence it was saved.
        Type type = new TypeToken<List<LatLng>>() {
        }.getType();
        return gson.fromJson(pathList, type);
    }
}
