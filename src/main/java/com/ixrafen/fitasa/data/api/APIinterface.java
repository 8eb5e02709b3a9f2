/*
 * Retrofit service for the app's main backend calls: SMS verification, daily physical activity,
 * wallet credit, groups, challenges, gym attendance, surveys and transactions. Retrofit builds the
 * implementation from the annotations. Each method returns an unexecuted Call, which the caller
 * must enqueue or execute once. Most calls authenticate with an Api-Token header and send
 * form-encoded fields; a few take their full URL and headers from the caller instead.
 */
package com.ixrafen.fitasa.data.api;

import com.ixrafen.farzanlibrary.data.model.BaseResponse;
import com.ixrafen.farzanlibrary.data.model.SmsVerification;
import com.ixrafen.fitasa.model.ExampleBody;
import com.ixrafen.fitasa.model.ExampleGetDailyPhysical;

import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface APIinterface {

    /**
     * A leading slash resolves the path from the host root and drops any path in the base URL.
     * Paths without one, like the next, are appended to the base URL's path.
     */
    @FormUrlEncoded
    @POST("/User/SendVerificationSMS")
    Call<BaseResponse<SmsVerification>> sendVerificationCode(
            @Field("mobile") String mobilePhone,
            @Field("app_name") String AppName
    );

    @POST("api/sequence/show")
    Call<ExampleBody> userTopRequest();

    @POST("/Health/HealthClass/getDailyPhysicalActivity")
    Call<ExampleGetDailyPhysical> getDailyPhysical(@Header("Api-Token") String token);


    /**
     * The caller supplies the whole body with its media type, and must read or close the raw
     * ResponseBody.
     */
    @POST("Health/HealthClass/AddDailyPhysicalActivity")
    Call<ResponseBody> AddDailyPhysicalActivit(@Body RequestBody json, @Header("Api-Token") String token);


    /**
     * Calory is boxed, and Retrofit leaves out a form field whose value is null, so a null calorie
     * sends only the type and step count.
     */
    @FormUrlEncoded
    @POST("Health/HealthClass/AddPhysicalActivity")
    Call<ResponseBody> saveCalory(@Field("ActivityType") int type,
                                  @Field("Calorie") Float Calory,
                                  @Field("StepCount") long Step,
                                  @Header("Api-Token") String token);

    @POST("Splash/SplashClass/GetWallet")
    Call<ResponseBody> getCreditionAmount(@Header("Api-Token") String token);


    @FormUrlEncoded
    @POST
    Call<ResponseBody> increaseCredit(@Url String url, @Field("") int amount, @HeaderMap Map<String, String> headers);



    @FormUrlEncoded
    @POST("Group/GroupCLass/CheckContacts")
    Call<ResponseBody> checkContacts(@Field("ObjectContacts") String Contacts , @Header("Api-Token") String token);


    @FormUrlEncoded
    @POST("Group/GroupCLass/AddGroup")
    Call<ResponseBody> addGroup(@Field("ObjectAddGroup") String ObjectAddGroup, @Header("Api-Token") String token);


    /**
     * GroupId comes after the header in the signature, but Retrofit places each parameter by its
     * annotation, not by its position.
     */
    @FormUrlEncoded
    @POST("Group/GroupCLass/EditGroup")
    Call<ResponseBody> editGroup(
            @Field("ObjectAddGroup") String ObjectAddGroup,
            @Header("Api-Token") String token,
            @Field("GroupId") String groupId);


    @FormUrlEncoded
    @POST("Group/GroupCLass/DeleteGroup")
    Call<ResponseBody> getDeleteGroup(
            @Field("GroupId") String groupId,
            @Header("Api-Token") String token);

    /**
     * Paged list: PageId selects the page, and the endpoint comes from the caller.
     */
    @FormUrlEncoded
    @POST
    Call<ResponseBody> getNormalGroups(@Url String url, @Field("PageId") int pageId, @HeaderMap Map<String, String> headers);


    @FormUrlEncoded
    @POST
    Call<ResponseBody> getAdminGroup(@Url String url, @Field("PageId") int pageId, @HeaderMap Map<String, String> headers);


    @FormUrlEncoded
    @POST
    Call<ResponseBody> getLeaveGroup(@Url String url, @Field("GroupId") String groupId, @HeaderMap Map<String, String> headers);


    @FormUrlEncoded
    @POST("Challenging/ChallengingCLass/AddChallenging")
    Call<ResponseBody> addChallenge(
            @Field("ObjectAddChallenging") String ObjectAddChallenging,
            @Header("Api-Token") String token);


    @FormUrlEncoded
    @POST("Challenging/ChallengingCLass/EditChallenging")
    Call<ResponseBody> editChallenge(
            @Field("ObjectEditChallenging") String ObjectAddGroup,
            @Field("ChallengingId") String challengingId,
            @Header("Api-Token") String token);


    @FormUrlEncoded
    @POST("Challenging/ChallengingCLass/DeleteChallenging")
    Call<ResponseBody> getDeleteChallenge(
            @Field("ChallengingId") String challengingId,
            @Header("Api-Token") String token);

    @FormUrlEncoded
    @POST("Challenging/ChallengingCLass/LeftChallenging")
    Call<ResponseBody> getLeaveChallenge(
            @Field("ChallengingId") String challengingId,
            @Header("Api-Token") String token);


    /**
     * Unlike the group list calls, these take the token as a single header rather than a map.
     */
    @FormUrlEncoded
    @POST
    Call<ResponseBody> getNormalChellenges(@Url String url, @Field("PageId") int pageId, @Header("Api-Token") String token);


    @FormUrlEncoded
    @POST
    Call<ResponseBody> getAdminChellenges(@Url String url, @Field("PageId") int pageId, @Header("Api-Token") String token);


    /**
     * The QR code is sent exactly as given; nothing here parses it.
     */
    @FormUrlEncoded
    @POST("LocationGym/GymClass/PresenceAbsentGym")
    Call<ResponseBody> getUserAttendValidate(
            @Field("QRCode") String qRCode,
            @Header("Api-Token") String token);

    //---------------------------- Survey ------------------------------

    @FormUrlEncoded
    @POST("Survey/SurveyClass/GetDetailSurvey")
    Call<ResponseBody> getEvaluationDetail(
            @Field("SurveyId") int SurveyId,
            @Header("Api-Token") String token
    );

    /**
     * Three form fields plus the token; the int sequence is sent as its decimal text, like every
     * int field in this interface.
     */
    @FormUrlEncoded
    @POST("Survey/SurveyClass/GetSurveyList")
    Call<ResponseBody> getEvaluationList(
            @Field("SubjectCode") String sub,
            @Field("CenterCode") String centerId,
            @Field("sequenceid") int sequence,
            @Header("Api-Token") String token);

    //-------------- Transaction ----------------

    @FormUrlEncoded
    @POST("Accounting/AccountingClass/GetPaymentList")
    Call<ResponseBody> getTransactionList(
            @Field("PageId") int pageId,
            @Header("Api-Token") String token);


}
