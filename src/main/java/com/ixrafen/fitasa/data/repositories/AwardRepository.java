/*
 * Loads the user's award scores using the stored API token and exposes them as LiveData that is
 * filled when the call completes.
 */
package com.ixrafen.fitasa.data.repositories;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.ixrafen.fitasa.data.api.AwardApi;
import com.ixrafen.fitasa.data.api.service.BaseService;
import com.ixrafen.fitasa.data.json_parser.ParseAwards;
import com.ixrafen.fitasa.model.AwardModel;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AwardRepository {
    public LiveData<List<AwardModel>> getScores(Context context) {
        MutableLiveData<List<AwardModel>> scores = new MutableLiveData<>();
        BaseService baseService = new BaseService();
        SharedPreferences pref = context.getSharedPreferences("user", Context.MODE_PRIVATE);
        // A missing token yields an empty string, and the request is still sent with it.
        String token = pref.getString("Api-Token", "");
        AwardApi awardApi = baseService.getRetrofit().create(AwardApi.class);
        Call<JsonObject> call = awardApi.getScores(token);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                try {
                    ParseAwards parseAwards = new ParseAwards();
                    // Only code 200 posts a list. Any other code posts nothing, so the LiveData
                    // keeps no value and observers are not called.
                    if (parseAwards.getCode(response.body()) == 200) {
                        List<AwardModel> awardModels = parseAwards.getScores(response.body());
                        scores.postValue(awardModels);
                    }
                } catch (JSONException | NullPointerException e) {
                    e.printStackTrace();
                    // Parse errors fall back to an empty list rather than null.
                    scores.postValue(new ArrayList<AwardModel>());
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                t.printStackTrace();
                // A network failure also posts an empty list, matching the parse-error path.
                scores.postValue(new ArrayList<AwardModel>());
            }
        });
        return scores;
    }

}
