/*
 * Fetches timeline and social-activity entries from the remote API and stores them in the local
 * database, which the UI reads back through LiveData. Each fetch method builds a Retrofit client,
 * reads the API token from the "user" shared preferences and enqueues an asynchronous call. When
 * the code parsed from a response body is 200, it converts the JSON into TimeLineModel lists and
 * hands them to insertTimeLineData. That method writes through InsertAsyncTask so the DAO insert
 * runs on a background thread. The only shared state is the DAO obtained in the constructor, and
 * the fetch methods need no particular call order.
 */
package com.ixrafen.fitasa.data.repositories;

import android.app.Application;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import androidx.lifecycle.LiveData;

import com.ixrafen.fitasa.R;
import com.ixrafen.fitasa.data.api.SocialActivityApi;
import com.ixrafen.fitasa.data.api.TimeLineApi;
import com.ixrafen.fitasa.data.api.service.BaseService;
import com.ixrafen.fitasa.data.db.FitasaDB;
import com.ixrafen.fitasa.data.db.dao.TimeLineDao;
import com.ixrafen.fitasa.data.json_parser.ParseSocial;
import com.ixrafen.fitasa.data.json_parser.ParseTimeLine;
import com.ixrafen.fitasa.model.TimeLineModel;
import com.google.gson.JsonObject;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TimeLineRepositories {

    /**
     * DAO taken from the database singleton in the constructor; both the LiveData read and every
     * background insert go through this one instance.
     */
    private TimeLineDao timeLineDao;

    public TimeLineRepositories(Application application)
    {
        FitasaDB fitasaDB = FitasaDB.getFitasaDB(application);
        fitasaDB.physicalActivityDAO();
        timeLineDao = fitasaDB.timeLineDao();
    }

    /**
     * Returns the DAO's LiveData as is, so observers are told of new rows whenever any fetch
     * method below finishes inserting.
     */
    public LiveData<List<TimeLineModel>> getFitasaDataFromDb()
    {
        return timeLineDao.getAllFitasaDataFromDb();
    }


    public void getMapWayDataFromApi(final Context context){
        BaseService baseService = new BaseService();
        // The token is read again on every call rather than cached; when none is stored the
        // default is sent as it is, and the server's reply decides what follows.
        String token = context.getSharedPreferences("user", Context.MODE_PRIVATE).getString("Api-Token", "");
        TimeLineApi timeLineApi = baseService.getRetrofit().create(TimeLineApi.class);
        // This request always asks for page 1.
        Call<JsonObject> timeLineData = timeLineApi.getFitasaData(token, 1);

        timeLineData.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                ParseTimeLine parseTimeLine = new ParseTimeLine();
                try {
                    // The status is taken from the JSON body through ParseTimeLine.getCode, not
                    // from the HTTP status; any other code drops the response without inserting. A
                    // null body or a parse error ends in the catch below, which only prints the
                    // stack trace.
                    if (parseTimeLine.getCode(response.body()) == 200) {
                        // The second argument, 10, is passed to parseTimeLine unchanged.
                        List<TimeLineModel> data = parseTimeLine.parseTimeLine(response.body(), 10);
                        insertTimeLineData(data);
                        Log.w(TimeLineRepositories.class.getName(), "response code is 200 and insert method called");
                    }
                } catch (JSONException | RuntimeException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {

            }
        });
    }

    /**
     * Fetches one page of groups the user administers. Entries are parsed with the make_group
     * label and the role "admin", which sets them apart from the join_group / "user" entries that
     * getNormalGroupList writes to the same table.
     */
    public void getAdminGroupList( final Context context, int page){
        BaseService baseService = new BaseService();
        String token = context.getSharedPreferences("user", Context.MODE_PRIVATE).getString("Api-Token", "");
        SocialActivityApi socialActivityApi = baseService.getRetrofit().create(SocialActivityApi.class);
        Call<JsonObject> paginate = socialActivityApi.getAdminGroup(token,page);

        paginate.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse( Call<JsonObject> call, Response<JsonObject> response) {
                ParseSocial parseSocial = new ParseSocial(context);
                try {
                    // The Gson body is turned into an org.json JSONObject by reparsing its string
                    // form, once for the code check and again for parsing. A null body throws
                    // NullPointerException here, and the catch swallows it along with JSON errors,
                    // so nothing is inserted.
                    if (parseSocial.getCode(new JSONObject(response.body().toString())) == 200) {
                        List<TimeLineModel> data = parseSocial.parseGroup(
                                new JSONObject(response.body().toString()),
                                context.getString(R.string.make_group), "admin");
                        insertTimeLineData(data);
                    }
                } catch (NullPointerException | JSONException e) {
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
     * Same flow as getAdminGroupList, but for joined groups, labelled with join_group and the role
     * "user".
     */
    public void getNormalGroupList( final Context context, int page){
        BaseService baseService = new BaseService();
        String token = context.getSharedPreferences("user", Context.MODE_PRIVATE).getString("Api-Token", "");
        SocialActivityApi socialActivityApi = baseService.getRetrofit().create(SocialActivityApi.class);
        Call<JsonObject> paginate = socialActivityApi.getNormalGroup(token,page);
        paginate.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse( Call<JsonObject> call, Response<JsonObject> response) {
                ParseSocial parseSocial = new ParseSocial(context);
                try {
                    if (parseSocial.getCode(new JSONObject(response.body().toString())) == 200) {
                        List<TimeLineModel> data = parseSocial.parseGroup(
                                new JSONObject(response.body().toString()),
                                context.getString(R.string.join_group), "user");
                        insertTimeLineData(data);
                    }
                } catch (NullPointerException | JSONException e) {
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
     * Same flow through parseChallenge, labelled with make_challenge and the role "admin".
     */
    public void getAdminChallengList( final Context context, int page){
        BaseService baseService = new BaseService();
        String token = context.getSharedPreferences("user", Context.MODE_PRIVATE).getString("Api-Token", "");
        SocialActivityApi socialActivityApi = baseService.getRetrofit().create(SocialActivityApi.class);
        Call<JsonObject> paginate = socialActivityApi.getAdminChallenging(token,page);
        paginate.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse( Call<JsonObject> call, Response<JsonObject> response) {
                ParseSocial parseSocial = new ParseSocial(context);
                try {
                    if (parseSocial.getCode(new JSONObject(response.body().toString())) == 200) {
                        List<TimeLineModel> data = parseSocial.parseChallenge(
                                new JSONObject(response.body().toString()),
                                context.getString(R.string.make_challenge),"admin");
                        insertTimeLineData(data);
                    }
                } catch (NullPointerException | JSONException e) {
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
     * Same flow for joined challenges, labelled with join_challenge and the role "user".
     */
    public void getNormalChallengeList( final Context context, int page){
        BaseService baseService = new BaseService();
        String token = context.getSharedPreferences("user", Context.MODE_PRIVATE).getString("Api-Token", "");
        SocialActivityApi socialActivityApi = baseService.getRetrofit().create(SocialActivityApi.class);
        Call<JsonObject> paginate = socialActivityApi.getNormalChallenging(token,page);

        paginate.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse( Call<JsonObject> call, Response<JsonObject> response) {
                ParseSocial parseSocial = new ParseSocial(context);
                try {
                    if (parseSocial.getCode(new JSONObject(response.body().toString())) == 200) {
                        List<TimeLineModel> data = parseSocial.parseChallenge(
                                new JSONObject(response.body().toString()),
                                context.getString(R.string.join_challenge), "user");
                        insertTimeLineData(data);
                    }
                } catch (NullPointerException | JSONException e) {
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
     * Starts four independent requests for the same page. They may finish in any order, and each
     * inserts its own results when it arrives, so one failing request does not hold back the
     * others.
     */
    public void getSocialActivityFromApi(final Context context, int page){
        getAdminChallengList(context, page);
        getAdminGroupList(context, page);
        getNormalChallengeList(context, page);
        getNormalGroupList(context, page);
    }

    /**
     * Called from Retrofit callbacks, which run on the main thread on Android, so the write is
     * passed to a background task instead of calling the DAO here.
     */
    public void insertTimeLineData(List<TimeLineModel> data)
    {
        new InsertAsyncTask(timeLineDao).execute(data);
    }

    /**
     * Receives exactly one list through execute(data), which is why doInBackground reads only
     * lists[0]. As an inner class it also keeps a reference to the repository while it runs.
     */
    private class InsertAsyncTask extends AsyncTask<List<TimeLineModel>,Void,Void>
    {
        private TimeLineDao timeLineDao;
        private InsertAsyncTask(TimeLineDao timeLineDao){
            this.timeLineDao = timeLineDao;
        }

        @Override
        protected Void doInBackground(List<TimeLineModel>... lists) {

            timeLineDao.insertData(lists[0]);
            return null;
        }
    }


}
