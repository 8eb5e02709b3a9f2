/*
 * Room converter pair that stores a List<Friend> as one JSON array string through Gson and
 * rebuilds the list on read; a null list and a null column map to each other.
 */
package com.ixrafen.fitasa.data.type_converter;

import android.util.Log;

import androidx.room.TypeConverter;

import com.ixrafen.fitasa.model.Friend;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class FriendsTypeConverter {

    @TypeConverter
    public String fromFriendList(List<Friend> friendList) {
        if (friendList == null) {
            Log.e(getClass().getName(), "friendList is Null");
            return (null);
        }
        Log.e(getClass().getName(), "friendList is NonNull");
        Gson gson = new Gson();
        Type type = new TypeToken<List<Friend>>() {
        }.getType();
        return gson.toJson(friendList, type);
    }

    @TypeConverter
    public List<Friend> fromArrayString(String friendList) {
        if (friendList == null) {
            return (null);
        }
        Gson gson = new Gson();
        // The TypeToken keeps the generic element type, so reading gives Friend objects rather
        // than generic maps.
        Type type = new TypeToken<List<Friend>>() {
        }.getType();
        return gson.fromJson(friendList, type);
    }
}
