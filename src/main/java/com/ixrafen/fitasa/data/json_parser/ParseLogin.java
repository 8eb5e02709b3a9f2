/*
 * Turns server JSON replies into app objects and stored settings. Login and register replies
 * become a User built from the token pair, and list replies become state and city lists headed by
 * a placeholder entry. The base-data reply is written into shared preferences and into the static
 * AppController.userData. Gson JsonObject inputs are serialized to text and reparsed as org.json
 * objects first, and any missing key reaches the caller as JSONException.
 */
package com.ixrafen.fitasa.data.json_parser;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.ixrafen.fitasa.AppController;
import com.ixrafen.fitasa.model.CityModel;
import com.ixrafen.fitasa.model.StateModel;
import com.ixrafen.fitasa.model.User;
import com.google.gson.JsonObject;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParseLogin {
    /**
     * Expects Result.Api-Token and Result.RefreshToken; the User constructor takes the refresh
     * token first and the API token second.
     */
    public User loginParse(JsonObject jsonObject) throws JSONException, NullPointerException {
        JSONObject json = new JSONObject(jsonObject.toString());
        JSONObject result = json.getJSONObject("Result");
        String token = result.getString("Api-Token");
        String refreshToken = result.getString("RefreshToken");
        User user = new User(refreshToken, token);
        return user;
    }

    /**
     * Reads the same two fields in the same order as loginParse, so both replies must share the
     * Result layout.
     */
    public User registerParse(JsonObject jsonObject) throws JSONException, NullPointerException {
        JSONObject json1 = new JSONObject(jsonObject.toString());
        JSONObject result = json1.getJSONObject("Result");
        String token = result.getString("Api-Token");
        String refreshToken = result.getString("RefreshToken");
        User user = new User(refreshToken, token);
        return user;
    }

    /**
     * org.json getInt also accepts a numeric string, so a Code sent as text still yields its
     * integer.
     */
    public Integer getCode(JsonObject response) throws JSONException, NullPointerException {
        return new JSONObject(response.toString()).getInt("Code");
    }

    public Integer getCode(JSONObject response) throws JSONException, NullPointerException {
        return new JSONObject(response.toString()).getInt("Code");
    }

    /**
     * Index 0 always holds a placeholder with id 0, so real states start at index 1, and an empty
     * StateList still returns that one entry. Each Id is read as text and parsed, so a non-integer
     * Id throws NumberFormatException.
     */
    public ArrayList<StateModel> getStates(JsonObject josnObject) throws JSONException, NullPointerException {
        ArrayList<StateModel> states = new ArrayList<>();
        states.add(new StateModel(0, "استان"));
        JSONObject response = new JSONObject(josnObject.toString());
        JSONArray jsonArray = response.getJSONObject("Result").getJSONArray("StateList");
        for (int i = 0; i < jsonArray.length(); i++) {
            StateModel model = new StateModel(Integer.parseInt(jsonArray.getJSONObject(i).getString("Id"))
                    , jsonArray.getJSONObject(i).getString("Title"));
            states.add(model);
        }
        return states;
    }

    public ArrayList<CityModel> getCity(JsonObject josnObject) throws JSONException, NullPointerException {
        ArrayList<CityModel> cities = new ArrayList<>();
        cities.add(new CityModel(0, "شهر"));
        JSONObject response = new JSONObject(josnObject.toString());
        // Unlike getStates, the city array is Result itself rather than a field inside it.
        JSONArray jsonArray = response.getJSONArray("Result");
        for (int i = 0; i < jsonArray.length(); i++) {
            CityModel model = new CityModel(Integer.parseInt(jsonArray.getJSONObject(i).getString("Id"))
                    , jsonArray.getJSONObject(i).getString("Title"));
            cities.add(model);
        }
        return cities;
    }

    /**
     * Order matters here. A missing base field throws before either apply runs in this call. A
     * missing URL key throws after the user fields are already applied, but before the const file
     * is written and before userData is set.
     */
    public void getBaseData(Context context, JSONObject jsonObject) throws JSONException, NullPointerException {
        JSONObject response = new JSONObject(jsonObject.toString());
        JSONObject result = response.getJSONObject("Result");
        JSONObject base = result.getJSONObject("Base");
        // save en dadehaye base dar zirbaset
        AppController.userEditor.putString("UserName", base.getString("UserName"));
        AppController.userEditor.putString("MobileNumber", base.getString("Mobile"));
        AppController.userEditor.putString("FirstName", base.getString("FirstName"));
        AppController.userEditor.putString("LastName", base.getString("LastName"));
        AppController.userEditor.putString("Avatar", base.getString("Avatar"));
        AppController.userEditor.putString("Email", base.getString("Email"));
        AppController.userEditor.putString("Gender", base.getString("Gender"));
        AppController.userEditor.putString("Datebirth", base.getString("Datebirth"));
        AppController.userEditor.apply();

        SharedPreferences pref = context.getSharedPreferences("const", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("PaymentUrl", result.getString("PaymentUrl"));
        editor.putString("FararuUrl", result.getString("FararuUrl"));
        editor.putString("ForgetPasswordUrl", result.getString("ForgetPasswordUrl"));
        editor.apply();
        Log.i("test_sp", AppController.userSharedPreferences.getString("FirstName", ""));

        // Other code can read the raw base object through this static field, and every call
        // replaces it.
        AppController.userData = base;
        Log.i("p_user_data", base.toString());
        Log.i("p_user_data", AppController.userData.toString());

    }


}
