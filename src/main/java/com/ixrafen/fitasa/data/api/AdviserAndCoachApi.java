/*
 * Retrofit GET calls to a single app.api.php endpoint. The action query value picks the operation,
 * and ci and cs go along as query parameters on every request.
 */
package com.ixrafen.fitasa.data.api;

import com.ixrafen.fitasa.model.AdviserCoachDetailResponse;
import com.ixrafen.fitasa.model.AdviserCoachResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface AdviserAndCoachApi {

    @GET("app.api.php")
    Call<AdviserCoachResponse> getAdvisers(
            @Query("action") String action,
            @Query("ci") String username,
            @Query("cs") String password,
            @Query("except_technical_category_code") String subjectCode,
            @Query("number-of-adviser") int number_of_adviser,
            @Query("content-type") String contentType
    );

    @GET("app.api.php")
    Call<AdviserCoachDetailResponse> getAdviserDetails(
            @Query("action") String action,
            @Query("ci") String username,
            @Query("cs") String password,
            @Query("adviser-id") int adviserId
    );
}
