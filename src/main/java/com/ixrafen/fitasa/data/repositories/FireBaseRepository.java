/*
 * Sends the stored messaging token to the server together with the user's API token, both read
 * from the user preferences. The call is fire-and-forget and only logs its outcome.
 */
package com.ixrafen.fitasa.data.repositories;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.ixrafen.fitasa.data.api.FireBaseTokenApi;
import com.ixrafen.fitasa.data.api.service.BaseService;
import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FireBaseRepository {
    public void sendFireBaseToken(Context context) {
        BaseService baseService = new BaseService();
        SharedPreferences pref = context.getSharedPreferences("user", Context.MODE_PRIVATE);
        String token = pref.getString("Api-Token", "");
        String FCT = pref.getString("FCT", "");
        // The request is made only when both values are non-blank after trimming; otherwise
        // nothing is sent and only a log line is written.
        if (token.trim().length() > 0 && FCT.trim().length() > 0) {
            FireBaseTokenApi fireBaseTokenApi = baseService.getRetrofit().create(FireBaseTokenApi.class);
            Call<JsonObject> call = fireBaseTokenApi.sendNewToken(token, FCT);
            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    // onResponse also runs for HTTP error replies, so this logs the status message
                    // either way.
                    Log.e("FirebaseToken", response.message() + "||");
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    Log.e("FirebaseToken", "failed" + t.getMessage());
                }
            });
        } else {
            Log.e("Tokens", "failed");
        }
    }
}
