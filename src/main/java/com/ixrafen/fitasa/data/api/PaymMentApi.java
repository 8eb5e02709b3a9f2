/*
 * Payment calls that return raw JsonObjects; each sends the Api-Token header and one form field.
 */
package com.ixrafen.fitasa.data.api;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface PaymMentApi {

    @FormUrlEncoded
    @POST("Payment/Payment/sendRequest")
    Call<JsonObject> getFC(@Header("Api-Token")String token, @Field("paymentInfo") String paymentInfo);


    /**
     * These two paths start with a slash, so they resolve from the host root rather than from the
     * base URL's path.
     */
    @FormUrlEncoded
    @POST("/Payment/Payment/addCreditFactor")
    Call<JsonObject> addCreditFactor(@Header("Api-Token") String Token , @Field("amount") int amount);

    @FormUrlEncoded
    @POST("/Payment/Payment/addCredit")
    Call<JsonObject> addCredit( @Header("Api-Token") String Token
                                , @Field("FC") String fc);

    /**
     * FC is an int here but a String in addCredit; both go out as form text.
     */
    @FormUrlEncoded
    @POST("Payment/Payment/payment")
    Call<JsonObject> getPaymentUrl(@Header("Api-Token")String token, @Field("FC") int fc);
}
