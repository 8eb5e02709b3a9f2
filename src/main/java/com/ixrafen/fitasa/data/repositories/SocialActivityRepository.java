/*
 * Sends the user's acceptance of a group or a challenge to the server, reading the Api-Token from
 * the "user" preferences and building a fresh BaseService on each call. Neither method returns
 * anything. On a reply whose Code is 200, each builds a new TimeLineRepositories from the given
 * Application and calls getNormalGroupList or getNormalChallengeList with context and 1, so any
 * visible result comes through that repository. Other Codes, parse errors and network failures are
 * only printed.
 */
package com.ixrafen.fitasa.data.repositories;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.ixrafen.fitasa.data.api.SocialActivityApi;
import com.ixrafen.fitasa.data.api.service.BaseService;
import com.ixrafen.fitasa.data.json_parser.ParseTimeLine;
import com.google.gson.JsonObject;

import org.json.JSONException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SocialActivityRepository {


    /**
     * The id is logged before sending, but nothing tells the caller whether the acceptance
     * succeeded.
     */
    public void acceptGroup(Context context , int id , Application application) {
        BaseService socialActivityService = new BaseService();
        SocialActivityApi socialActivityApi = socialActivityService.getRetrofit().create(SocialActivityApi.class);
        SharedPreferences sharedPreferences = context.getSharedPreferences("user",Context.MODE_PRIVATE);
        String apiToken = sharedPreferences.getString("Api-Token","");

        Log.e("acceptGroup","id is "+id);


        socialActivityApi.acceptGroup(apiToken,id)
                .enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        ParseTimeLine parseTimeLine = new ParseTimeLine();
                        try {
                            // Any JSONException or NullPointerException raised while reading the
                            // Code is caught and only printed.
                            int code = parseTimeLine.getCode(response.body());
                            if (code == 200){
                                // Uses the Application passed in, because this repository is
                                // created inside the callback after the request returns.
                                TimeLineRepositories timeLineRepositories = new TimeLineRepositories(application);
                                timeLineRepositories.getNormalGroupList(context,1);


                            }

                        }catch (JSONException | NullPointerException e){
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        t.printStackTrace();
                    }
                });


    }

    /**
     * Follows the same flow as acceptGroup but for a challenge id, except that the id is not
     * logged and success calls getNormalChallengeList.
     */
    public void acceptChalleng(Context context , int id , Application application) {
        BaseService socialActivityService = new BaseService();
        SocialActivityApi socialActivityApi = socialActivityService.getRetrofit().create(SocialActivityApi.class);
        SharedPreferences sharedPreferences = context.getSharedPreferences("user",Context.MODE_PRIVATE);
        String apiToken = sharedPreferences.getString("Api-Token","");


        socialActivityApi.acceptChallenging(apiToken,id)
                .enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        ParseTimeLine parseTimeLine = new ParseTimeLine();
                        try {
                            int code = parseTimeLine.getCode(response.body());
                            if (code == 200){
                                TimeLineRepositories repositories = new TimeLineRepositories(application);
                                repositories.getNormalChallengeList(context,1);


                            }

                        }catch (JSONException | NullPointerException e){
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        t.printStackTrace();
                    }
                });


    }
}
