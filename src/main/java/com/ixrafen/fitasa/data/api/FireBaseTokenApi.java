/*
 * Posts a new Firebase token as a form field, with the user's Api-Token header, and returns the
 * reply as a raw JsonObject.
 */
package com.ixrafen.fitasa.data.api;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface FireBaseTokenApi {

    @FormUrlEncoded
    @POST("Notification/challenging/addFirebaseToken")
    Call<JsonObject> sendNewToken(@Header("Api-Token")String token , @Field("fireBaseToken") String fireBaseToken);
}
