/*
 * Fetches award scores as a raw Gson JsonObject, authenticated only by the Api-Token header.
 */
package com.ixrafen.fitasa.data.api;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface AwardApi {

    @POST("TimeLine/TimeLineClass/awards")
    Call<JsonObject> getScores(@Header("Api-Token")String token);
}
