/*
 * Lets Room store a PhysicalActivityType column as a JSON string through Gson: fromActionType
 * writes the value and toActionType reads it back. A null value maps to a null column, and a null
 * column maps back to null. Every call logs at error level.
 */
package com.ixrafen.fitasa.data.type_converter;

import android.util.Log;

import androidx.room.TypeConverter;

import com.ixrafen.fitasa.model.PhysicalActivityType;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class ActionTypeConverter {
    @TypeConverter
    public String fromActionType(PhysicalActivityType actionType) {
        if (actionType == null) {
            Log.e("Action", "actionType is fromActionType Null");
            return (null);
        }
        Gson gson = new Gson();
        Type type = new TypeToken<PhysicalActivityType>() {
        }.getType();
        // The JSON is built twice, once for this log line and once for the return value.
        Log.e("Action", "" + gson.toJson(actionType, type));
        return gson.toJson(actionType, type);
    }

    @TypeConverter
    public PhysicalActivityType toActionType(String actionType) {
        if (actionType == null) {
            Log.e("Action", "actionType is toActionType Null");
            return (null);
        }
        Log.e("Action", "actionType is toActionType");
        Gson gson = new Gson();
        Type type = new TypeToken<PhysicalActivityType>() {
        }.getType();
        // Malformed JSON in the column makes Gson throw instead of returning null.
        return gson.fromJson(actionType, type);
    }
}
