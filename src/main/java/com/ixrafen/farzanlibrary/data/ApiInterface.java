/*
 * Declares the HTTP endpoints as Retrofit service interfaces, grouped by area: accounts, survey
 * notifications, road map and surveys, timeline, advisers, push tokens and evaluation. An
 * implementation comes from handing one nested interface to a Retrofit from ApiClient. The base
 * address of that Retrofit decides which server a relative path reaches. Most road map and survey
 * calls send the token in an Api-Token header and their other arguments as form fields, and
 * receive their result wrapped in BaseResponse. Several calls come in pairs on the same path,
 * where one variant adds a SurveyType field and differs in name only by a doubled last letter.
 */
package com.ixrafen.farzanlibrary.data;

import com.ixrafen.farzanlibrary.data.model.AdviserDetailResponse;
import com.ixrafen.farzanlibrary.data.model.AdviserResponse;
import com.ixrafen.farzanlibrary.data.model.AnswerUserSurvey;
import com.ixrafen.farzanlibrary.data.model.BaseResponse;
import com.ixrafen.farzanlibrary.data.model.ChangeUserInfoResponse;
import com.ixrafen.farzanlibrary.data.model.CurrentStationLevel;
import com.ixrafen.farzanlibrary.data.model.FeedbackStationLevel;
import com.ixrafen.farzanlibrary.data.model.FeedbackSurvey;
import com.ixrafen.farzanlibrary.data.model.RegisterResponse;
import com.ixrafen.farzanlibrary.data.model.RegisterStatusResponse;
import com.ixrafen.farzanlibrary.data.model.SequenceFeedback;
import com.ixrafen.farzanlibrary.data.model.SequenceInfo;
import com.ixrafen.farzanlibrary.data.model.SmsVerification;
import com.ixrafen.farzanlibrary.data.model.StationLevelInfo;
import com.ixrafen.farzanlibrary.data.model.Subject;
import com.ixrafen.farzanlibrary.data.model.SurveyInfo;
import com.ixrafen.farzanlibrary.data.model.SurveyNotificationResponse;
import com.ixrafen.farzanlibrary.data.model.SurveyQuestion;
import com.ixrafen.farzanlibrary.data.model.TimeLine;
import com.ixrafen.farzanlibrary.data.model.Token;
import com.ixrafen.farzanlibrary.data.model.UploadResponse;
import com.ixrafen.farzanlibrary.data.model.UploadUserPhotoResponse;
import com.ixrafen.farzanlibrary.evaluation.model.EvaluationSurveyChild;
import com.ixrafen.farzanlibrary.evaluation.model.EvaluationSurveyParent;
import com.google.gson.JsonObject;

import java.sql.Timestamp;
import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

/**
 * Holds no endpoints itself; only the nested interfaces declare them.
 */
public interface ApiInterface {

    /**
     * register, login, changeUserInfo and uploadPhoto use relative paths, while
     * sendVerificationCode, getToken and checkRegisterStatus use paths with a leading slash that
     * resolve from the host root.
     */
    interface Authentication {

        /**
         * The birth date goes as three fields whose key names contain brackets, which form
         * encoding escapes. Each int is sent as its decimal text, so a month of 5 travels as 5.
         */
        @FormUrlEncoded
        @POST(ApiClient.HOOMA_REGISTER)
        Call<RegisterResponse> register(@Field("mobile") String mobile,
                                        @Field("accid") int accountId,
                                        @Field("pass") String password,
                                        @Field("repass") String passwordRepeat,
                                        @Field("fname") String fname,
                                        @Field("lname") String lname,
                                        @Field("gender") String gender,
                                        @Field("bdate[y]") int bDateYear,
                                        @Field("bdate[m]") int bDateMonth,
                                        @Field("bdate[d]") int bDateDay
        );

        /**
         * The model type is written with its full package name because the enclosing interface
         * shares the simple name Authentication.
         */
        @FormUrlEncoded
        @POST(ApiClient.HOOMA_LOGIN)
        Call<com.ixrafen.farzanlibrary.data.model.Authentication> login(@Field("username") String username,
                                                                                @Field("password") String password
        );

        /**
         * Unlike register, the birth date parts are strings here, so the caller controls their
         * formatting: "05" is sent as 05, where register's int 5 sends 5. The token travels as a
         * form field, not a header.
         */
        @FormUrlEncoded
        @POST(ApiClient.HOOMA_CHANGE_PROFILE)
        Call<ChangeUserInfoResponse> changeUserInfo(@Field("apitoken") String apitoken,
                                                    @Field("fname") String fname,
                                                    @Field("lname") String lname,
                                                    @Field("gender") String gender,
                                                    @Field("bdate[y]") String bDateYear,
                                                    @Field("bdate[m]") String bDateMonth,
                                                    @Field("bdate[d]") String bDateDay
        );

        @FormUrlEncoded
        @POST(ApiClient.SMS_VERIFICATION)
        Call<BaseResponse<SmsVerification>> sendVerificationCode(@Field("mobile") String mobile);

        /**
         * Also form-encoded, with no multipart part, so the image must already be turned into a
         * string when it is passed as userfile.
         */
        @FormUrlEncoded
        @POST(ApiClient.HOOMA_UPLOAD_PHOTO)
        Call<UploadUserPhotoResponse> uploadPhoto(@Field("apitoken") String apitoken,
                                                  @Field("upload") String upload,
                                                  @Field("userfile") String userfile
        );

        /**
         * Sends no Api-Token header, since this call is what yields the Token.
         */
        @FormUrlEncoded
        @POST(ApiClient.GET_TOKEN)
        Call<BaseResponse<Token>> getToken(@Field("MobileNumber") String MobileNumber,
                                           @Field("AccountId") int AccountId,
                                           @Field("Password") String Password,
                                           @Field("packageName") String packageName
        );

        @FormUrlEncoded
        @POST(ApiClient.CHECK_REGISTER_STATUS)
        Call<BaseResponse<RegisterStatusResponse>> checkRegisterStatus(@Field("AccountId") int AccountId,
                                                                       @Field("MobileNumber") String MobileNumber
        );

    }

    interface SurveyNotification {

        /**
         * Parameters go into the query string, and Retrofit leaves out any query whose argument is
         * null.
         */
        @GET("notification")
        Call<List<SurveyNotificationResponse>> getNotifications(@Query("apitoken") String apiToken,
                                                                @Query("centercode") String centerCode,
                                                                @Query("subjectcode") String subjectCode);
    }

    /**
     * Besides the sequence calls, this group also carries the survey question, info, answer,
     * feedback and upload calls.
     */
    interface RoadMap {

        /**
         * The only call in this group without an Api-Token header. It returns a bare list rather
         * than a BaseResponse.
         */
        @FormUrlEncoded
        @POST(ApiClient.USER_SUBJECTS)
        Call<List<Subject>> getSubjects(
                @Field("userid") int userid,
                @Field("appId") int appId
        );

        /**
         * Takes the plain SequenceId, whereas the station and level calls below take a
         * UserSequenceId.
         */
        @FormUrlEncoded
        @POST(ApiClient.SEQUENCE_GET_INFO)
        Call<BaseResponse<SequenceInfo>> getSeqInfo(@Header("Api-Token") String apiToken,
                                                    @Field("SequenceId") int seqId
        );

        @FormUrlEncoded
        @POST(ApiClient.SEQUENCE_GET_INFO_STATIONLEVEL)
        Call<BaseResponse<StationLevelInfo>> getStationLevelInfo(@Header("Api-Token") String apiToken,
                                                                 @Field("CurrentLevelId") int CurrentLevelId,
                                                                 @Field("CurrentStationId") int CurrentStationId,
                                                                 @Field("UserSequenceId") int UserSequenceId
        );

        @FormUrlEncoded
        @POST(ApiClient.SEQUENCE_GET_CURRENT_STATIONLEVEL)
        Call<BaseResponse<CurrentStationLevel>> getCurrentStationLevel(@Header("Api-Token") String apiToken,
                                                                       @Field("UserSequenceId") int UserSequenceId
        );

        /**
         * Station and level feedback share the FeedbackStationLevel model. They differ in path and
         * in whether CurrentStationId or CurrentLevelId is sent.
         */
        @FormUrlEncoded
        @POST(ApiClient.SEQUENCE_GET_FEEDBACK_STATION)
        Call<BaseResponse<FeedbackStationLevel>> getStationFeedback(@Header("Api-Token") String apiToken,
                                                                    @Field("UserSequenceId") int UserSequenceId,
                                                                    @Field("CurrentStationId") int CurrentStationId
        );

        @FormUrlEncoded
        @POST(ApiClient.SEQUENCE_GET_FEEDBACK_LEVEL)
        Call<BaseResponse<FeedbackStationLevel>> getLevelFeedback(@Header("Api-Token") String apiToken,
                                                                  @Field("UserSequenceId") int UserSequenceId,
                                                                  @Field("CurrentLevelId") int CurrentLevelId
        );

        @FormUrlEncoded
        @POST(ApiClient.SEQUENCE_GET_FEEDBACK_SEQUENCE)
        Call<BaseResponse<SequenceFeedback>> getSequenceFeedback(@Header("Api-Token") String apiToken,
                                                                  @Field("SequenceId") int SequenceId
        );


        /**
         * BaseResponse is used without a type argument, so Gson does not map the payload to any
         * model class.
         */
        @FormUrlEncoded
        @POST(ApiClient.SEQUENCE_ESCAPE_STATION)
        Call<BaseResponse> escapeStation(@Header("Api-Token") String apiToken,
                                         @Field("UserSequenceId") int UserSequenceId,
                                         @Field("CurrentStationId") int CurrentStationId,
                                         @Field("CurrentLevelId") int CurrentLevelId
        );

        /**
         * Shares its path with getSurveyQuestions below; this variant adds SurveyType.
         */
        @FormUrlEncoded
        @POST(ApiClient.SURVEY_GET_QUESTIONS)
        Call<BaseResponse<List<SurveyQuestion>>> getSurveyQuestionss(@Header("Api-Token") String apiToken,
                                                                     @Field("SurveyId") int SurveyId,
                                                                     @Field("SurveyPubId") int SurveyPubId,
                                                                     @Field("SurveyType") int SurveyType
        );

        /**
         * Variant without SurveyType.
         */
        @FormUrlEncoded
        @POST(ApiClient.SURVEY_GET_QUESTIONS)
        Call<BaseResponse<List<SurveyQuestion>>> getSurveyQuestions(@Header("Api-Token") String apiToken,
                                                                    @Field("SurveyId") int SurveyId,
                                                                    @Field("SurveyPubId") int SurveyPubId
        );

        /**
         * Shares its path with getSurveyInfo; this variant adds SurveyType.
         */
        @FormUrlEncoded
        @POST(ApiClient.SURVEY_GET_INFO)
        Call<BaseResponse<SurveyInfo>> getSurveyInfoo(@Header("Api-Token") String apiToken,
                                                      @Field("AccountId") int AccountId,
                                                      @Field("SurveyId") int SurveyId,
                                                      @Field("SurveyType") int SurveyType
        );


        @FormUrlEncoded
        @POST(ApiClient.SURVEY_GET_INFO)
        Call<BaseResponse<SurveyInfo>> getSurveyInfo(@Header("Api-Token") String apiToken,
                                                     @Field("AccountId") int AccountId,
                                                     @Field("SurveyId") int SurveyId
        );

        /**
         * The Timestamp field has no string converter from Gson, so Retrofit sends its toString
         * text. ObjectQuestion must already hold the answers as a string.
         */
        @FormUrlEncoded
        @POST(ApiClient.SURVEY_SEND_ANSWERS)
        Call<BaseResponse<AnswerUserSurvey>> sendSurveyAnswerss(@Header("Api-Token") String apiToken,
                                                                @Field("SurveyId") int SurveyId,
                                                                @Field("SurveyPubId") int SurveyPubId,
                                                                @Field("SurveyType") int SurveyType,
                                                                @Field("ObjectQuestion") String ObjectQuestion,
                                                                @Field("DateTimeStartSurvey") Timestamp DateTimeStartSurvey,
                                                                @Field("UniqueCode") String UniqueCode
        );

        /**
         * Drops SurveyType but adds center_id, the only snake_case field name in this group.
         */
        @FormUrlEncoded
        @POST(ApiClient.SURVEY_SEND_ANSWERS)
        Call<BaseResponse<AnswerUserSurvey>> sendSurveyAnswers(@Header("Api-Token") String apiToken,
                                                               @Field("SurveyId") int SurveyId,
                                                               @Field("SurveyPubId") int SurveyPubId,
                                                               @Field("ObjectQuestion") String ObjectQuestion,
                                                               @Field("DateTimeStartSurvey") Timestamp DateTimeStartSurvey,
                                                               @Field("UniqueCode") String UniqueCode,
                                                               @Field("center_id") int CenterId
        );

        /**
         * Shares its path with getSurveyFeedback; this variant adds SurveyType.
         */
        @FormUrlEncoded
        @POST(ApiClient.SURVEY_GET_FEEDBACK)
        Call<BaseResponse<FeedbackSurvey>> getSurveyFeedbackk(@Header("Api-Token") String apiToken,
                                                              @Field("UserSurveyId") int UserSurveyId,
                                                              @Field("SurveyType") int SurveyType
        );

        @FormUrlEncoded
        @POST(ApiClient.SURVEY_GET_FEEDBACK)
        Call<BaseResponse<FeedbackSurvey>> getSurveyFeedback(@Header("Api-Token") String apiToken,
                                                             @Field("UserSurveyId") int UserSurveyId
        );

        @Multipart
        @POST(ApiClient.SURVEY_UPLOAD)
        Call<UploadResponse> uploadAnswer(@Part("apitoken") RequestBody apiToken,
                                          @Part("pubid") RequestBody pubid,
                                          @Part MultipartBody.Part file
        );
    }

    interface TimeLineApi {

        /**
         * Unlike ApiClient.TIMELINE, this path has no leading slash, so it is appended to the base
         * address's path instead of replacing it.
         */
        @FormUrlEncoded
        @POST("TimeLine/TimeLineClass/GetTimeLine")
        Call<BaseResponse<List<TimeLine>>> getFitasaData(@Header("Api-Token") String apiToken,
                                                         @Field("SequenceId") int SequenceId);
    }

    interface AdviserAndCoachApi {

        /**
         * Both adviser calls hit the same script, and the action query value tells them apart. The
         * hyphenated names are sent exactly as written, and the int count is sent as decimal text.
         */
        @GET("app.apiservice.php")
        Call<AdviserResponse> getAdvisers(@Query("action") String action,
                                          @Query("ci") String ci,
                                          @Query("cs") String cs,
                                          @Query("technical-category-code") String technicalCategoryCode,
                                          @Query("number-of-adviser") int numberOfAdviser,
                                          @Query("content-type") String contentType);

        /**
         * adviser-id goes as the int's decimal text under its hyphenated name.
         */
        @GET("app.apiservice.php")
        Call<AdviserDetailResponse> getAdviserDetails(@Query("action") String action,
                                                      @Query("ci") String ci,
                                                      @Query("cs") String cs,
                                                      @Query("adviser-id") int adviser_id);
    }

    interface FireBaseTokenApi {

        /**
         * Returns a raw JsonObject, so Gson parses the reply without a model class.
         */
        @FormUrlEncoded
        @POST("Notification/challenging/addFirebaseToken")
        Call<JsonObject> sendNewToken(@Header("Api-Token") String apiToken,
                                      @Field("fireBaseToken") String fireBaseToken);
    }

    interface Evaluation {

        /**
         * CenterCode and SubjectCode go as strings, while SequenceId is an int.
         */
        @FormUrlEncoded
        @POST(ApiClient.GET_SURVEY_LIST)
        Call<BaseResponse<List<EvaluationSurveyParent>>> getSurveyList(@Header("Api-Token") String apiToken,
                                                                       @Field("CenterCode") String CenterCode,
                                                                       @Field("SubjectCode") String SubjectCode,
                                                                       @Field("SequenceId") int SequenceId
        );

        /**
         * Sends a single SurveyId and receives a list of EvaluationSurveyChild entries.
         */
        @FormUrlEncoded
        @POST(ApiClient.GET_DETAILS_SURVEY)
        Call<BaseResponse<List<EvaluationSurveyChild>>> getDetailsSurvey(@Header("Api-Token") String apiToken,
                                                                         @Field("SurveyId") int SurveyId
        );
    }
}
