/*
 * The gym finder's table of gym types and their class types, from the string array gym_details:
 * each item is "gymType:classType:name", a type's row (class type 0, its name) first and its
 * classes after it, in type order. The filter dialog's spinners are built from it.
 */
package com.ixrafen.fitasa.model;

import android.content.Context;

import com.ixrafen.fitasa.R;

import java.util.ArrayList;
import java.util.List;

public class GymDetails {

    public List<GymAndClasses> getGymDetails(Context context) {
        List<GymAndClasses> list = new ArrayList<>();
        String gymName = "";
        for (String item : context.getResources().getStringArray(R.array.gym_details)) {
            String[] parts = item.split(":");
            int classType = Integer.parseInt(parts[1]);
            if (classType == 0)
                gymName = parts[2];
            list.add(new GymAndClasses(gymName, Integer.parseInt(parts[0]), parts[2], classType));
        }
        return list;
    }
}
