/*
 * Turns gym search responses into GymModel objects. parseGymList maps each element of the "Result"
 * array to a summary model, and getCode reads the response's integer "Code". getGymInfo reads one
 * gym's "Result" object in full: fixed fields, type categories, images, class categories with
 * their weekly class times filtered by the user's gender, a seven-day opening schedule, and option
 * ids. Missing fixed fields and missing type, image or class-category arrays throw out of
 * getGymInfo. Failures in single entries and in the openTimes and optionPlace sections are caught,
 * so the rest of the model is still built.
 */
package com.ixrafen.fitasa.data.json_parser;

import android.util.Log;

import com.ixrafen.fitasa.model.ClassCategory;
import com.ixrafen.fitasa.model.ClassInfo;
import com.ixrafen.fitasa.model.GymModel;
import com.ixrafen.fitasa.model.GymOpenTimeModel;
import com.ixrafen.fitasa.model.GymType;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParseLocationFinder {
    public ArrayList<GymModel> parseGymList(JsonObject jsonObject) throws JSONException, NullPointerException {
        ArrayList<GymModel> gymModelList = new ArrayList<>();
        JSONObject jsonObject1 = new JSONObject(jsonObject.toString());
        JSONArray jsonArray = jsonObject1.getJSONArray("Result");
        for (int i = 0; i < jsonArray.length(); i++) {
            GymModel gymModel = new GymModel();
            JSONObject gymObj = jsonArray.getJSONObject(i);
            gymModel.setId(gymObj.getInt("id"));
            gymModel.setGymTye(gymObj.getInt("gymType"));
            gymModel.setName(gymObj.getString("name"));
            // Coordinates are narrowed from double to float, and the logo path is appended
            // directly to a fixed base URL.
            gymModel.setmLat((float) gymObj.getDouble("latitude"));
            gymModel.setmLong((float) gymObj.getDouble("longitude"));
            gymModel.setAddress(gymObj.getString("address"));
            gymModel.setLogoUrl("https://gymfinder.example/public" + gymObj.getString("logo"));
            gymModelList.add(gymModel);
        }
        return gymModelList;
    }


    public Integer getCode(JsonObject jsonObject) throws JSONException, NullPointerException {
        // The string concatenation only hands the Gson text to org.json as a String; a missing or
        // non-integer "Code" throws JSONException.
        JSONObject jObj = new JSONObject("" + jsonObject.toString());
        return jObj.getInt("Code");
    }

    public GymModel getGymInfo(JsonObject jsonObject, String userGender) throws JSONException, NullPointerException {
        JSONObject jObj = new JSONObject(jsonObject.toString());
        JSONObject gymObj = jObj.getJSONObject("Result");
        GymModel gymModel = new GymModel();
        // Every scalar field here is required: a missing key throws JSONException out of
        // getGymInfo before any list is parsed.
        gymModel.setId(gymObj.getInt("id"));
        gymModel.setGymCoachName(gymObj.getString("gymFirstName"));
        gymModel.setGymCoachLastname(gymObj.getString("gymLastName"));
        gymModel.setGymName(gymObj.getString("gymName"));
        gymModel.setGymTye(gymObj.getInt("gymType"));
        gymModel.setAddress(gymObj.getString("gymAddress"));
        gymModel.setEmail(gymObj.getString("gymEmail"));
        gymModel.setTell(gymObj.getString("gymTell"));
        gymModel.setEmail(gymObj.getString("gymEmail"));
        gymModel.setLogoUrl("https://gymfinder.example/public" + gymObj.getString("gymLogo").trim());
        gymModel.setStateId(gymObj.getInt("gymStateId"));
        gymModel.setCityId(gymObj.getInt("gymCityId"));
        gymModel.setmLat((float) gymObj.getDouble("gymLatitude"));
        gymModel.setmLong((float) gymObj.getDouble("gymLongitude"));
        gymModel.setDescription(gymObj.getString("gymDescription"));
        gymModel.setmGender(gymObj.getInt("gymGenderPlace"));
        JSONArray typeJsonArray = gymObj.getJSONArray("gymTypeCategories");
        List<GymType> gymTypeList = new ArrayList<>();
        // Each category is parsed in its own try, so one bad entry is logged and skipped while the
        // rest are kept; this includes an id text that is not a number.
        for (int k = 0; k < typeJsonArray.length(); k++) {
            // Pulling items from the array
            try {
                JSONObject typeObj = typeJsonArray.getJSONObject(k);
                int id = Integer.parseInt(typeObj.getString("id"));
                String name = typeObj.getString("title");
                gymTypeList.add(new GymType(id, name));
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
        gymModel.setTypeList(gymTypeList);
        JSONArray imageJsonArray = gymObj.getJSONArray("gymImages");
        List<String> stringList = new ArrayList<>();
        // Image paths get the base URL plus a slash, unlike the logo, and each resulting URL is
        // logged.
        for (int i = 0; i < imageJsonArray.length(); i++) {
            JSONObject jsonObject2 = imageJsonArray.getJSONObject(i);
            stringList.add("https://gymfinder.example/public/" + jsonObject2.getString("img_dir"));
            Log.e("ParseLocationFinder", "Image array base:" + "https://gymfinder.example/public/" + jsonObject2.getString("img_dir"));
        }
        gymModel.setImageList(stringList);
        Log.e("ParseLocationFinder", "Image array:" + imageJsonArray.toString());
        List<String> classList = new ArrayList<>();
        ArrayList<ClassCategory> gymClassesList = new ArrayList<>();
        JSONArray jsonArray = gymObj.getJSONArray("classCategory");
        // This try covers every category, so the first failure ends parsing of the remaining
        // categories, while those already added stay in both lists.
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject classObj = jsonArray.getJSONObject(i);
                JSONArray timeArray = classObj.getJSONArray("classes");
                ArrayList<ClassInfo> classList1 = new ArrayList<>();
                for (int k = 0; k < timeArray.length(); k++) {
                    JSONObject timeObj = timeArray.getJSONObject(k);
                    JSONArray timeJsonArray = timeObj.getJSONArray("classTimes");
                    final List<GymOpenTimeModel> gymOpenTimeModels = new ArrayList<>();
                    // a malformed class time stops reading further times of this class
                    try {
                        for (int j = 0; j < timeJsonArray.length(); j++) {
                            JSONObject jsonObject2 = timeJsonArray.getJSONObject(j);
                            String[] timeIn = jsonObject2.getString("timeIn").split(":");
                            String[] timeOut = jsonObject2.getString("timeOut").split(":");
                            int week = jsonObject2.getInt("weekDay");
                            Log.w("ClassTime", timeIn + "|||" + timeOut + "|||" + week);
                            // Parsing the hour as an integer drops its leading zero, so "08:30"
                            // becomes "8:30", and the minute text is kept as it is. A
                            // NumberFormatException, or the index error from a time with no colon,
                            // is caught neither here nor by the outer catch, so it leaves
                            // getGymInfo.
                            String startTime = String.valueOf(Integer.parseInt(timeIn[0] + "")) + ":" + timeIn[1];
                            String endTime = String.valueOf(Integer.parseInt(timeOut[0] + "")) + ":" + timeOut[1];
                            gymOpenTimeModels.add(new GymOpenTimeModel(week, startTime, endTime));
                        }
                    } catch (JSONException | NullPointerException e) {
                        e.printStackTrace();
                    }
                    // Times are ordered by weekDay compared as text, which matches numeric order
                    // while days are single digits. Collections.sort is stable, so times that
                    // share a day keep their response order.
                    Collections.sort(gymOpenTimeModels, new Comparator<GymOpenTimeModel>() {
                        @Override
                        public int compare(GymOpenTimeModel lhs, GymOpenTimeModel rhs) {
                            return String.valueOf(lhs.getDay()).compareTo(String.valueOf(rhs.getDay()));
                        }
                    });
                    Log.w("ClassTime", gymOpenTimeModels.size() + "||||");
                    String className = timeObj.getString("className");
                    String periodicPrice = timeObj.getString("periodicPrice");
                    String metingPrice = timeObj.getString("metingPrice");
                    String trainerName = timeObj.getString("trainerName");
                    int periodId = timeObj.getInt("periodId");
                    int gymId = gymObj.getInt("id");
                    int classId = timeObj.getInt("id");
                    int gender = timeObj.getInt("gender");
                    String trainer = timeObj.getString("trainerName");
                    ClassInfo classInfo = new ClassInfo(className, periodicPrice, metingPrice, trainerName, periodId, gymId, classId, gender, trainer, gymOpenTimeModels);
                    // A user gender of "m" keeps only classes with gender 1, and any other value
                    // keeps every class whose gender is not 1. A null userGender throws
                    // NullPointerException, which the outer catch turns into the end of the
                    // category loop.
                    if (userGender.equals("m")) {
                        if (classInfo.getGender() == 1) classList1.add(classInfo);
                    } else if (classInfo.getGender() != 1) classList1.add(classInfo);
                }
                // The category is added even when the gender filter left it no classes, so
                // classList and gymClassesList stay the same length and order.
                String className = classObj.getString("categoryName");
                classList.add(className);
                gymClassesList.add(new ClassCategory(classObj.getInt("categoryId"),
                        classObj.getString("categoryName"), classList1,classObj.getInt("parentId")));
            }
        } catch (JSONException | NullPointerException e) {
            e.getMessage();
        }
        gymModel.setmClassesList(classList);
        gymModel.setmClassCategory(gymClassesList);



        //Parsing Now
        Log.w("ParseLocationFinder", "hay");
        try {
            Log.w("ParseLocationFinder", "hey");
            JSONArray jsonTimeArray = gymObj.getJSONArray("openTimes");
            //Filling List with dummy data
            List<GymOpenTimeModel> openTimeModels = new ArrayList<>();
            // Slot j holds day j+1 with the text "null" as start and end, so days absent from the
            // response still have an entry in the seven-item list.
            for (int j = 0; j < 7; j++){
                openTimeModels.add(new GymOpenTimeModel(j+1, "null", "null"));
            }

            // Only the first seven entries are read, and each is placed by its own day_of_week
            // rather than its position: day "3" with 06:00–22:30 replaces slot 2 with (3, "6:00",
            // "22:30"). Any error for an entry, such as having fewer than seven entries or a day
            // outside 1–7, is silently dropped.
            for (int i = 0 ; i < 7; i++) {

                try{
                    JSONObject timeObj = jsonTimeArray.getJSONObject(i);
                    int dayOfWeek = Integer.parseInt(timeObj.getString("day_of_week").trim());
                    String startTime = timeObj.getString("start_time");
                    String[] startSpl = startTime.split(":");
                    String endTime = timeObj.getString("end_time");
                    String[] endSpl = endTime.split(":");
                    startTime = String.valueOf(Integer.parseInt(startSpl[0] + "")) + ":" + startSpl[1];
                    endTime = String.valueOf(Integer.parseInt(endSpl[0] + "")) + ":" + endSpl[1];
                    openTimeModels.set(dayOfWeek-1, new GymOpenTimeModel(dayOfWeek, startTime, endTime));
                    Log.w("Start time", startTime);
                    Log.w("Start out", endTime);
                }catch (Throwable t){}
                Log.w("TimeSize", "" + openTimeModels.size());
            }
            gymModel.setGymOpenTimeModels(openTimeModels);
        } catch (JSONException | NullPointerException e) {
            // This is reached when openTimes is missing or is not an array, and
            // setGymOpenTimeModels is then never called.
            e.printStackTrace();
            Log.w("ParseLocationFinder", "hoy");
        }

            //Parsing options place list
            List<Integer> gymOptionsIds = new ArrayList<>();
            // Each option is read in its own try, so one bad entry is skipped. The finally block
            // sets the list even when optionPlace is missing, in which case the list is empty.
            try {
                JSONArray jsonOptionArray = gymObj.getJSONArray("optionPlace");
                for (int r = 0; r < jsonOptionArray.length(); r++) {
                    try{
                        JSONObject optionObj = jsonOptionArray.getJSONObject(r);
                        gymOptionsIds.add(optionObj.getInt("id"));
                    }catch (Exception ex){
                        ex.printStackTrace();
                    }
                }

            } catch (JSONException | NullPointerException e) {
                e.getMessage();
            }finally {
                gymModel.setmGymOptionsList(gymOptionsIds);
            }


        return gymModel;
    }
}
