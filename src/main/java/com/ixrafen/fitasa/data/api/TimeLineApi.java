/*
 * Loads timeline data as a raw JsonObject for the given SequenceId, authenticated by the Api-Token
 * header.
 */
package com.ixrafen.fitasa.data.api;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface TimeLineApi {

    @FormUrlEncoded
    @POST("TimeLine/TimeLineClass/GetTimeLine")
    Call<JsonObject> getFitasaData(@Header("Api-Token") String Token , @Field("SequenceId") int SequenceId);

}
