/*
 * Converts a timeline reply's Result array into TimeLineModel entries that all carry one type
 * given by the caller. Each date is normalized to a zero-padded month and day, while titles and
 * times are copied as received.
 */
package com.ixrafen.fitasa.data.json_parser;

import com.ixrafen.fitasa.model.TimeLineModel;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParseTimeLine {
    /**
     * Serialized and reparsed so org.json can read Code from the Gson object.
     */
    public Integer getCode(JsonObject response) throws JSONException, NullPointerException {
        return new JSONObject("" + response.toString()).getInt("Code");
    }

    public List<TimeLineModel> parseTimeLine(JsonObject response, int type) throws JSONException {
        List<TimeLineModel> models = new ArrayList<>();
        JSONObject jsonObj = new JSONObject(response.toString());
        JSONArray jsonArray = jsonObj.getJSONArray("Result");
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject object = jsonArray.getJSONObject(i);
            int id = object.getInt("id");
            String title = object.getString("title");
            String date = object.getString("date");
            String time = object.getString("time");
            TimeLineModel model = new TimeLineModel();
            // The id joins the server id, the digit 1 and the type as text, so id 7 with type 2
            // gives 712 and with type 10 gives 7110.
            int modelId = Integer.parseInt(id + "" + 1 + type);
            model.setMtype(type);
            model.setId(modelId);
            model.setMdate(getDate(date));
            // The time string is stored as received, unlike the date.
            model.setMtime(time);
            model.setMtitle(title);
            models.add(model);
        }
        return models;
    }

    public String getDate(String dateStamp) {
        String date;
        // Unlike the social parser, the whole stamp must be the date with no time part; otherwise
        // parseInt on the day part fails.
        date = dateStamp.trim();
        String[] dateArray = date.split("/");
        int year = Integer.parseInt(dateArray[0]);
        int month = Integer.parseInt(dateArray[1]);
        int day = Integer.parseInt(dateArray[2]);

        String monthStr, dayStr;
        if (month < 10) {
            monthStr = "0" + month;
        } else {
            monthStr = month + "";
        }
        if (day < 10) {
            dayStr = "0" + day;
        } else {
            dayStr = day + "";
        }

        date = year + "/" + monthStr + "/" + dayStr;
        return date;
    }


}
