/*
 * Holds the request paths and shared constants for the app's HTTP calls, and hands out four
 * Retrofit instances, one for each server base address. Each getter builds its Retrofit on the
 * first call, stores it in a static field and returns that same instance afterwards. Every
 * instance gets its own OkHttpClient from getClient. That client logs request lines, stamps fixed
 * User-Agent and Accept headers on every request and applies 60-second timeouts. A path constant
 * only takes effect once it is resolved against the base address of whichever Retrofit serves the
 * calling interface.
 */
package com.ixrafen.farzanlibrary.data;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {
    public static final String API_TAG = "Api Request";

    /**
     * Three separate success markers: the status as the string "true" rather than a boolean, the
     * numeric code 200, and the word "success".
     */
    public static final String RESPONSE_STATUS_SUCCESS = "true";
    public static final int RESPONSE_CODE_SUCCESS = 200;
    public static final String RESPONSE_STATUS_SUCCESS_TEXT = "success";

    public static final int ACCOUNT_ID = 1;

    public static final int FARZAN_ACCOUNT_ID = 1;

    public final static int GROWTH_BABY_SEQUENCE_ID = 31;
    public final static int GROWTH_BABY_SEQUENCE_Levelless_ID = 86;
    public final static int DIABETE_SEQUENCE_ID = 3;
    /**
     * Applied in seconds to the connect, read and write timeouts in getClient. As a boxed Long it
     * is unboxed at each use.
     */
    private static final Long CONNECTION_TIMEOUT = 60L;
    /**
     * The leading slash makes Retrofit resolve this path from the host root, dropping any path
     * segment of the base address it is paired with.
     */
    public static final String SMS_VERIFICATION = "/User/SendVerificationSMS";


    // Base Url of Apis
    private static final String ROADMAP_BASE_URL = "https://roadmap.wellness-map.example";
    private static final String BASE_URL = "https://api.health-portal.example";
    /**
     * Ends with a path and a trailing slash. Relative constants such as HOOMA_LOGIN are appended
     * after it, while a path that starts with a slash would replace it.
     */
    private static final String HOOMA_BASE_URL = "https://accounts.health-portal.example/api/";
    private static final String FARAMA_BASE_URL = "https://forms.health-portal.example/";

    // File Upload Url
    static final String SURVEY_UPLOAD = "survey/upload_file";

    // Authentication Urls
    static final String HOOMA_REGISTER = "register";
    static final String HOOMA_LOGIN = "login";
    static final String HOOMA_UPLOAD_PHOTO = "changeavatar";
    static final String HOOMA_CHANGE_PROFILE = "changeprofile";

    // Subject End Point
    static final String USER_SUBJECTS = "/apiFarzanSubject/getUserSequencesByAppId";

    // Road Map End Points
    static final String SEQUENCE_GET_CURRENT_STATIONLEVEL = "/Sequence/SequenceClass/GetCurrentLevelStation";
    /**
     * These road map paths start with a slash, so they resolve from the root of whichever host
     * serves them.
     */
    static final String SEQUENCE_GET_INFO_STATIONLEVEL = "/Sequence/SequenceClass/GetInfoLevelAndStation";
    static final String SEQUENCE_ESCAPE_STATION = "/Sequence/SequenceClass/EscapeStation";
    static final String SEQUENCE_GET_FEEDBACK_STATION = "/Sequence/SequenceClass/GetFeedbackStation";
    static final String SEQUENCE_GET_FEEDBACK_LEVEL = "/Sequence/SequenceClass/GetFeedbackLevel";
    static final String SEQUENCE_GET_FEEDBACK_SEQUENCE = "/Sequence/Feedback";

    static final String SEQUENCE_GET_INFO = "/Sequence/SequenceClass/GetSequenceInfo";

    // Register End Points
    static final String GET_TOKEN = "/Login/LoginClass/CheckPassword";
    static final String CHECK_REGISTER_STATUS = "/Login/LoginClass/LoginByMobile";

    // Survey Urls
    static final String SURVEY_GET_INFO = "/Survey/SurveyClass/GetSurveyInfo";
    static final String SURVEY_GET_QUESTIONS = "/Survey/SurveyClass/GetSurveyQuestion";
    static final String SURVEY_SEND_ANSWERS = "/Survey/SurveyClass/AddAnswerUserSurvey";
    static final String SURVEY_GET_FEEDBACK = "/Survey/SurveyClass/GetFeedbackSurvey";
    static final String TIMELINE = "/TimeLine/TimeLineClass/GetTimeLine";
    static final String GET_SURVEY_LIST = "/Survey/SurveyClass/GetSurveyList";
    static final String GET_DETAILS_SURVEY = "/Survey/SurveyClass/GetDetailSurvey";

    /**
     * Null until the matching getter first runs; after that each one is reused for as long as the
     * class stays loaded, since nothing shown resets it.
     */
    private static Retrofit roadMapRetrofit = null;
    private static Retrofit baseRetroofit = null;
    private static Retrofit hoomaRetrofit = null;
    private static Retrofit faramaRetrofit = null;

    public static Retrofit getFaramaRetrofit() {

        // Built only on the first call. Later calls return the cached instance, so an edit to
        // getClient reaches only instances that have not been built yet.
        if (faramaRetrofit == null) {

            // Gson converts the JSON bodies to and from the model types named in ApiInterface.
            faramaRetrofit = new Retrofit.Builder()
                    .client(getClient())
                    .baseUrl(FARAMA_BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return faramaRetrofit;
    }

    public static Retrofit getRoadMapRetrofit() {

        if (roadMapRetrofit == null) {

            roadMapRetrofit = new Retrofit.Builder()
                    .client(getClient())
                    .baseUrl(ROADMAP_BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return roadMapRetrofit;
    }

    public static Retrofit getBaseRetrofit() {

        if (baseRetroofit == null) {

            baseRetroofit = new Retrofit.Builder()
                    .client(getClient())
                    .baseUrl(BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return baseRetroofit;
    }

    public static Retrofit getHoomaRetrofit() {

        if (hoomaRetrofit == null) {

            hoomaRetrofit = new Retrofit.Builder()
                    .client(getClient())
                    .baseUrl(HOOMA_BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return hoomaRetrofit;
    }

    private static OkHttpClient getClient() {
        // A fresh builder on every call, so the four Retrofit instances do not share a connection
        // pool or dispatcher. Interceptors run in the order they are added.
        return new OkHttpClient.Builder()
                // request bodies and headers carry passwords and tokens, so only the request line is logged
                .addInterceptor(new HttpLoggingInterceptor()
                        .setLevel(HttpLoggingInterceptor.Level.BASIC))
                .addInterceptor(userAgentInterceptor())
                .connectTimeout(CONNECTION_TIMEOUT, TimeUnit.SECONDS)
                .readTimeout(CONNECTION_TIMEOUT, TimeUnit.SECONDS)
                .writeTimeout(CONNECTION_TIMEOUT, TimeUnit.SECONDS)
                .build();
    }

    /**
     * Rewrites every outgoing request. header() replaces any value a call already set under these
     * names rather than adding a second one.
     */
    private static Interceptor userAgentInterceptor() {
        return new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request originalRequest = chain.request();

                // The original method and body are carried over unchanged, so form and multipart
                // POST bodies still reach the server.
                Request requestWithUserAgent = originalRequest.newBuilder()
                        .header("User-Agent", "com.ixrafen.employeehealth")
                        .header("Accept", "application/vnd.yourapi.v1.full+json")
                        .method(originalRequest.method(), originalRequest.body())
                        .build();

                // Passes the rewritten request on down the chain and returns the response
                // untouched.
                return chain.proceed(requestWithUserAgent);
            }
        };
    }

}
