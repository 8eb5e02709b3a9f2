/*
 * Asks the gym finder's server calls through LocationFinderApi and parses the replies with
 * ParseLocationFinder. Each method returns a new LiveData that the callback fills once: the gyms
 * of one page (an empty list when the call fails or its Code is not 200, so that the lists can
 * append it as is), or one gym's details (null when they can't be had).
 */
package com.ixrafen.fitasa.data.repositories;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.ixrafen.fitasa.data.api.LocationFinderApi;
import com.ixrafen.fitasa.data.api.service.BaseService;
import com.ixrafen.fitasa.data.json_parser.ParseLocationFinder;
import com.ixrafen.fitasa.model.GymModel;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LocationFinderRepository {

    public LiveData<List<GymModel>> getNearGym(String token, int pageId, int chunk, String filter) {
        MutableLiveData<List<GymModel>> liveData = new MutableLiveData<>();
        LocationFinderApi api = new BaseService().getRetrofit().create(LocationFinderApi.class);
        api.getNearGym(token, pageId, chunk, filter).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                ParseLocationFinder parse = new ParseLocationFinder();
                List<GymModel> gyms = new ArrayList<>();
                try {
                    if (parse.getCode(response.body()) == 200)
                        gyms = parse.parseGymList(response.body());
                } catch (JSONException | NullPointerException e) {
                    e.printStackTrace();
                }
                liveData.postValue(gyms);
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                t.printStackTrace();
                liveData.postValue(new ArrayList<>());
            }
        });
        return liveData;
    }

    public LiveData<GymModel> getGymInfo(int gymId, String token, String gender) {
        MutableLiveData<GymModel> liveData = new MutableLiveData<>();
        LocationFinderApi api = new BaseService().getRetrofit().create(LocationFinderApi.class);
        api.getGymInfo(token, gymId).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                ParseLocationFinder parse = new ParseLocationFinder();
                GymModel gym = null;
                try {
                    if (parse.getCode(response.body()) == 200)
                        gym = parse.getGymInfo(response.body(), gender);
                } catch (JSONException | NullPointerException e) {
                    e.printStackTrace();
                }
                liveData.postValue(gym);
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                t.printStackTrace();
                liveData.postValue(null);
            }
        });
        return liveData;
    }
}
