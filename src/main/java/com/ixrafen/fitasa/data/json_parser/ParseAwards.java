/*
 * Converts a Gson response object into org.json form and reads it: getScores turns each element of
 * the "Result" array into an AwardModel with its score, type and name, and getCode reads the
 * integer "Code" field. Both throw JSONException when a required key is missing or has the wrong
 * type.
 */
package com.ixrafen.fitasa.data.json_parser;

import com.ixrafen.fitasa.model.AwardModel;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParseAwards {

    public List<AwardModel> getScores(JsonObject jsonObject) throws JSONException {

        // Re-parsing the Gson object's text lets the org.json getters be used, and every key read
        // below is required.
        JSONObject jObj = new JSONObject(jsonObject.toString());
        String result = "Result";
        JSONArray jArray = jObj.getJSONArray(result);
        List<AwardModel> scores = new ArrayList<>();
        for (int i = 0; i < jArray.length(); i++) {
            JSONObject oneObject = jArray.getJSONObject(i);
            // Pulling items from the array
            int score = oneObject.getInt("score");
            int type = oneObject.getInt("type");
            String name = oneObject.getString("name");
            //new award
            AwardModel awardModel = new AwardModel();
            awardModel.setScores(score);
            awardModel.setType(type);
            awardModel.setName(name);
            scores.add(awardModel);
        }

        return scores;
    }

    public Integer getCode(JsonObject jsonObject) throws JSONException, NullPointerException {
        JSONObject jObj = new JSONObject("" + jsonObject.toString());
        return jObj.getInt("Code");
    }
}
