/*
 * Derives dropdown-style lists from the GymAndClasses records that GymDetails supplies for a
 * Context, and serialises a FilterModel into a JSON string. getGyms gives one GymModel per run of
 * equal gym types, and getClassInfos gives the classes that belong to one gym type. Both place a
 * leading entry whose type is -1 ahead of the real ones. getObjectFilter adds a key only for each
 * filter criterion that is set.
 */
package com.ixrafen.fitasa.data.json_parser;

import android.content.Context;

import com.ixrafen.fitasa.model.ClassInfo;
import com.ixrafen.fitasa.model.FilterModel;
import com.ixrafen.fitasa.model.GymAndClasses;
import com.ixrafen.fitasa.model.GymDetails;
import com.ixrafen.fitasa.model.GymModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ParseGymDetails {
    public List<GymModel> getGyms(Context context) {

        List<GymModel> gymModelList = new ArrayList<>();
        List<GymAndClasses> gymAndClassesList = new GymDetails().getGymDetails(context);
        // This relies on records of the same gym type being adjacent, because only a change from
        // the previous record adds an entry: types 1,1,2,2,1 yield the header, then 1, 2 and 1
        // again. An empty source list returns an empty list with no header.
        for (int i = 0; i < gymAndClassesList.size(); i++) {
            if (i == 0) {
                gymModelList.add(new GymModel("نوع باشگاه", -1));
                gymModelList.add(new GymModel(gymAndClassesList.get(0).getGymName(),
                        gymAndClassesList.get(0).getGymType()));
            } else {
                if (gymAndClassesList.get(i).getGymType() != gymAndClassesList.get(i-1).getGymType()){
                    gymModelList.add(new GymModel(gymAndClassesList.get(i).getGymName(),
                            gymAndClassesList.get(i).getGymType()));
                }
            }
        }
        return gymModelList;
    }

    public List<ClassInfo> getClassInfos(int gymTyp, Context context) {
        List<GymAndClasses> gymAndClassesList = new GymDetails().getGymDetails(context);

        List<ClassInfo> classInfoList = new ArrayList<>();

        // Index 0 also produces the header first. Records are kept when their gym type equals
        // gymTyp and their class type is non-zero.
        for (int i = 0; i < gymAndClassesList.size(); i++) {
            if (i == 0) {
                classInfoList.add(new ClassInfo("نوع کلاس", -1, gymTyp));
            }
            if (gymAndClassesList.get(i).getGymType() == gymTyp &&
                    gymAndClassesList.get(i).getClassType() != 0){
                classInfoList.add(new ClassInfo(gymAndClassesList.get(i).getClassName(),
                        gymAndClassesList.get(i).getClassType(), gymTyp));
            }
        }
        return classInfoList;
    }

    public String getObjectFilter(FilterModel filterModel) throws JSONException, NullPointerException {
        JSONObject jsonObject = new JSONObject();
        // The location object is added only when both coordinates are non-null.
        if (filterModel.getLng() != null && filterModel.getLat() != null) {
            JSONObject userLocation = new JSONObject();
            userLocation.put("lat", "#");
            userLocation.put("long", "#");
            jsonObject.put("userLocation", userLocation);
        }
        // A gym or class type of zero or below means no filter; a set value is wrapped in an
        // object keyed "0".
        if (filterModel.getGymType() > 0) {
            JSONObject jGymType = new JSONObject();
            jGymType.put("0", filterModel.getGymType());
            jsonObject.put("gymTypes", jGymType);
        } else {
            jsonObject.remove("gymTypes");
        }
        if (filterModel.getClassType() > 0) {
            JSONObject jClassType = new JSONObject();
            jClassType.put("0", filterModel.getClassType());
            jsonObject.put("classTypes", jClassType);
        } else {
            jsonObject.remove("classTypes");
        }
        if (filterModel.getDayList() != null) {
            if (filterModel.getDayList().size() > 0) {
                JSONObject weekDays = new JSONObject();
                // The keys are the list positions as text, and each day is sent one higher than
                // stored, so a list [0, 4] becomes {"0":1,"1":5}.
                for (int i = 0; i < filterModel.getDayList().size(); i++) {
                    weekDays.put("" + i, filterModel.getDayList().get(i) + 1);
                }
                jsonObject.put("weekDays", weekDays);
            } else {
                jsonObject.remove("weekDays");
            }
        } else {
            jsonObject.remove("weekDays");
        }
        if (filterModel.getOptionList() != null) {
            if (filterModel.getOptionList().size() > 0) {
                JSONObject optionList = new JSONObject();
                for (int i = 0; i < filterModel.getOptionList().size(); i++) {
                    optionList.put("" + i, filterModel.getOptionList().get(i));
                }
                jsonObject.put("optionList", optionList);
            } else {
                jsonObject.remove("optionList");
            }
        } else {
            jsonObject.remove("optionList");
        }
        if (filterModel.getName() != null) {
            // A name made only of whitespace counts as absent, but a non-blank name is sent
            // untrimmed.
            if (filterModel.getName().trim().length() > 0) {
                jsonObject.put("gymName", filterModel.getName());
            } else {
                jsonObject.remove("gymName");
            }
        } else {
            jsonObject.remove("gymName");
        }
        return jsonObject + "";
    }
}
