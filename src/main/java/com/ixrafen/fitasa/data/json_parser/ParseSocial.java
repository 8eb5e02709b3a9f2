/*
 * Builds timeline entries for groups and challenges from a Result array. For each entry it picks
 * the timestamp field, type code and id suffix by whether the caller passes admin or user. Both
 * parsers share getDate and getTime, which split a space-separated timestamp into a zero-padded
 * date and the raw time part. The context is held only to look up the title string.
 */
package com.ixrafen.fitasa.data.json_parser;

import android.content.Context;

import com.ixrafen.fitasa.R;
import com.ixrafen.fitasa.model.TimeLineModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParseSocial {
    private Context mContext;

    public ParseSocial(Context mContext) {
        this.mContext = mContext;
    }

    public Integer getCode(JSONObject response) throws JSONException, NullPointerException {
        return response.getInt("Code");
    }

    public List<TimeLineModel> parseGroup(JSONObject response, String nameact, String type) throws JSONException, NullPointerException {
        List<TimeLineModel> models = new ArrayList<>();
        JSONArray jsonArray = response.getJSONArray("Result");
        for (int i = 0; i < jsonArray.length(); i++) {
            TimeLineModel model = new TimeLineModel();
            model.setMtitle(mContext.getString(R.string.group_challenge_activity));
            model.setMnameact(nameact + " " + jsonArray.getJSONObject(i).getString("name"));
            int id = jsonArray.getJSONObject(i).getInt("id");
            String time = "";
            String date = "";
            // For admin, the duration field holds the contactList size (0 when the list is empty)
            // and the stamp comes from created_at; for user, the stamp comes from joined. Any
            // other type leaves time and date empty and sets no type or id.
            if (type.equals("admin")) {
                JSONArray array = jsonArray.getJSONObject(i).getJSONArray("contactList");
                model.setMdurationtime(String.valueOf(array.length() > 0 ? array.length() : 0));
                time = getTime(jsonArray.getJSONObject(i).getString("created_at"));
                date = getDate(jsonArray.getJSONObject(i).getString("created_at"));
                model.setMtype(30);
                // The id is built by appending digits to the server id as text, so id 12 becomes
                // 12330. An id long enough to push that string past the int range makes parseInt
                // throw NumberFormatException.
                model.setId(Integer.parseInt(id + "330"));
            } else if (type.equals("user")) {
                time = getTime(jsonArray.getJSONObject(i).getString("joined"));
                date = getDate(jsonArray.getJSONObject(i).getString("joined"));
                model.setMtype(32);
                model.setId(Integer.parseInt(id + "330"));
            }
            model.setMtime(time);
            model.setMdate(date);
            models.add(model);
        }
        return models;
    }

    public List<TimeLineModel> parseChallenge(JSONObject response, String nameact, String type) throws JSONException, NullPointerException {
        List<TimeLineModel> models = new ArrayList<>();
        JSONArray jsonArray = response.getJSONArray("Result");
        for (int i = 0; i < jsonArray.length(); i++) {
            TimeLineModel model = new TimeLineModel();
            model.setMtitle(mContext.getString(R.string.group_challenge_activity));
            model.setMnameact(nameact + " " + jsonArray.getJSONObject(i).getString("name"));
            int id = jsonArray.getJSONObject(i).getInt("id");
            String time = "";
            String date = "";
            // Works like parseGroup except for the type codes and id suffixes: admin appends 331
            // and user appends 333.
            if (type.equals("admin")) {
                JSONArray array = jsonArray.getJSONObject(i).getJSONArray("contactList");
                model.setMdurationtime(String.valueOf(array.length() > 0 ? array.length() : 0));
                time = getTime(jsonArray.getJSONObject(i).getString("created_at"));
                date = getDate(jsonArray.getJSONObject(i).getString("created_at"));
                model.setMtype(31);
                model.setId(Integer.parseInt(id + "331"));
            } else if (type.equals("user")) {
                time = getTime(jsonArray.getJSONObject(i).getString("joined"));
                date = getDate(jsonArray.getJSONObject(i).getString("joined"));
                model.setMtype(33);
                model.setId(Integer.parseInt(id + "333"));
            }
            model.setMtime(time);
            model.setMdate(date);
            models.add(model);
        }
        return models;
    }

    public String getDate(String dateStamp) {
        // Only the part before the first space is used. The month and day lose any leading zero in
        // parseInt and are then padded to two digits, while the year is kept unpadded, so year 5,
        // month 3, day 12 gives 5/03/12.
        String date = dateStamp.trim().split(" ")[0].trim();
        String[] dateArray = date.split("/");
        int year = Integer.parseInt(dateArray[0]);
        int month = Integer.parseInt(dateArray[1]);
        int day = Integer.parseInt(dateArray[2]);
        String monthStr;
        if (month < 10)
            monthStr = "0" + month;
        else
            monthStr = month + "";
        String dayStr;
        if (day < 10)
            dayStr = "0" + day;
        else
            dayStr = day + "";
        date = year + "/" + monthStr + "/" + dayStr;
        return date;
    }

    public String getTime(String dateStamp) {
        // Returns the second space-separated token; a stamp without a space throws
        // ArrayIndexOutOfBoundsException.
        return dateStamp.trim().split(" ")[1];
    }
}
