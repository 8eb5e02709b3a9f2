/*
 * Account calls: mobile login, token exchange, splash data, registration, password change, profile
 * update and city and state lookups. Only getBaseData, changePass and updateUserInfo send an
 * Api-Token header; the rest go out without one.
 */
package com.ixrafen.fitasa.data.api;

import com.ixrafen.fitasa.model.BaseResponse;
import com.ixrafen.fitasa.model.Token;
import com.google.gson.JsonObject;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface UserLoginApi {
    @FormUrlEncoded
    @POST("Login/LoginClass/LoginByMobile")
    Call<JsonObject> login(
            @Field("MobileNumber") String MobilePhone,
            @Field("Password") String Password
    );

    /**
     * The only call parsed into a typed BaseResponse<Token>; the leading slash makes its path
     * resolve from the host root.
     */
    @FormUrlEncoded
    @POST("/Login/LoginClass/CheckPassword")
    Call<BaseResponse<Token>> getToken(
            @Field("MobileNumber") String mobileNumber,
            @Field("AccountId") int AccountId,
            @Field("Password") String password,
            @Field("packageName") String packageName
    );

    @POST("Splash/SplashClass/GetSplashInfo")
    Call<JsonObject> getBaseData(@Header("Api-Token") String Token);

    /**
     * The oauth argument goes out as the Password field and InputOauth as RepeatPassword.
     */
    @FormUrlEncoded
    @POST("Register/RegisterClass/CheckUserByOauth")
    Call<JsonObject> checkUserOnRegister(
            @Field("MobileNumber") String mobielPhone,
            @Field("Password") String oauth,
            @Field("RepeatPassword") String InputOauth
    );


    /**
     * The trailing slash stays in the requested path.
     */
    @FormUrlEncoded
    @POST("Register/RegisterClass/Register/")
    Call<JsonObject> register(
            @Field("MobileNumber") String mobilePhone,
            @Field("ObjectRegister") String objectRegister
    );

    /**
     * Returns the raw ResponseBody, which the caller must close.
     */
    @FormUrlEncoded
    @POST("Splash/SplashClass/ChangePassword")
    Call<ResponseBody> changePass(
            @Header("Api-Token") String Token,
            @Field("Password") String Password,
            @Field("RepeatPassword") String RepeatPassword
    );

    @FormUrlEncoded
    @POST("Accounting/AccountingClass/UpdateUserInfo")
    Call<JsonObject> updateUserInfo(
            @Header("Api-Token") String Token,
            @Field("firstname") String firstname,
            @Field("lastname") String lastname,
            @Field("gender") String gender,
            @Field("birthdate") String birthdate
    );
    /**
     * StateId picks the state whose cities are returned.
     */
    @FormUrlEncoded
    @POST("Base/BaseClass/GetCityList")
    Call<JsonObject> getCity(@Field("StateId") int StateId);

    @POST("Base/BaseClass/GetBaseInfo")
    Call<JsonObject> getState();
}
