/*
 * Gym lookup calls that return raw Gson JsonObjects: a paged list of nearby gyms and one gym's
 * details, both authenticated by the Api-Token header.
 */
package com.ixrafen.fitasa.data.api;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface LocationFinderApi {

    /**
     * PageId and Chunk page the results; the filter is sent as a single form-encoded string.
     */
    @FormUrlEncoded
    @POST("LocationGym/GymClass/GetGymListByLocation")
    Call<JsonObject> getNearGym(@Header("Api-Token") String Token,
                                 @Field("PageId") int   PageId,
                                 @Field("Chunk") int   Chunk,
                                 @Field("ObjectFilter") String   filter);

    @FormUrlEncoded
    @POST("LocationGym/GymClass/GetGymInfo")
    Call<JsonObject> getGymInfo(@Header("Api-Token") String Token,
                                 @Field("GymId") int   GymId
                                );
}
