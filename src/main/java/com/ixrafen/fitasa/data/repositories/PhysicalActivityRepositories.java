/*
 * Reads and writes the local physical activity table through the DAO obtained from FitasaDB, and
 * separately reports burned calories to the server. Reads return the DAO's LiveData as it is.
 * Inserts are handed to a one-shot AsyncTask so they do not run on the calling thread. sendCallory
 * does not touch the database: it reads the Api-Token from the "user" preferences, enqueues one
 * request, and returns a LiveData that receives true only when both the HTTP status and the JSON
 * Code are 200.
 */
package com.ixrafen.fitasa.data.repositories;

import android.app.Application;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.ixrafen.fitasa.data.api.APIinterface;
import com.ixrafen.fitasa.data.api.service.BaseService;
import com.ixrafen.fitasa.data.db.FitasaDB;
import com.ixrafen.fitasa.data.db.dao.PhysicalActivityDAO;
import com.ixrafen.fitasa.model.PhysicalActivity;

import java.io.IOException;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PhysicalActivityRepositories {


        private PhysicalActivityDAO physicalActivityDAO;

        public PhysicalActivityRepositories(Application application){
            FitasaDB db = FitasaDB.getFitasaDB(application);
            physicalActivityDAO = db.physicalActivityDAO();
        }

        public LiveData<PhysicalActivity> getSimlePhysicalActivity( int activity){
            return physicalActivityDAO.getSimplePhysicalActivity(activity);
        }

        public void insertPhysicalActivity(PhysicalActivity physicalActivity){
            // Each call creates a new task, because an AsyncTask instance can be executed only
            // once.
            new InsertAsyncTask(physicalActivityDAO).execute(physicalActivity);
        }

        /**
         * The class is static, so it holds no reference to the repository. It keeps only the DAO
         * and inserts the first argument, ignoring any further ones.
         */
        private static class InsertAsyncTask extends AsyncTask<PhysicalActivity,String,String>{
            private PhysicalActivityDAO physicalActivityDAO;
            public InsertAsyncTask(PhysicalActivityDAO asyncPhysicalActivityDAO){
                this.physicalActivityDAO = asyncPhysicalActivityDAO;
            }
            @Override
            protected String doInBackground(PhysicalActivity... physicalActivities) {
                physicalActivityDAO.insertPhysicalActivit(physicalActivities[0]);
                return null;
            }
        }

    /**
     * Posts false for a non-200 HTTP status, a Code other than 200, a body that cannot be parsed,
     * or a network failure. The token is trimmed before sending, so whitespace around the stored
     * value is not sent.
     */
    public LiveData<Boolean> sendCallory(Context context, long activityTime , float activityCallory , int ActivityId){


        final MutableLiveData<Boolean> liveData = new MutableLiveData<>();
        BaseService baseService = new BaseService();
        APIinterface apiinterface = baseService.getRetrofit().create(APIinterface.class);
        String apiToken = context.getSharedPreferences("user",Context.MODE_PRIVATE).getString("Api-Token","");

        apiinterface.saveCalory(ActivityId,activityCallory,activityTime,apiToken.trim()).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                Log.i("save_calery_res","api worked");
                // The response body can only be consumed once, so keep it for parsing below
                String body = "";
                try {

                    if (response.body() != null) {
                        body = response.body().string();
                        Log.i("save_calery_res",body);
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                }
                // The HTTP status and the Code inside the JSON are checked separately, because a
                // 200 response can still report a failure through Code.
                if (response.code() == 200) {
                    try {
                        // If reading the body failed or the body was null, body keeps its initial
                        // value. Parsing then fails here, and the catch posts false.
                        int code = new JSONObject(body).getInt("Code");

                        if (code == 200) {

                            liveData.postValue(true);
                        } else {

                            Log.d("SAVE_ACTIVITY_RESPONSE","error: " + body);
                            liveData.postValue(false);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        liveData.postValue(false);
                    }
                }else {

                    liveData.postValue(false);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                t.printStackTrace();
                liveData.postValue(false);
            }
        });

        return liveData;

    }
    public LiveData<List<PhysicalActivity>> getAllPhysicalActivity (){
        return physicalActivityDAO.getPhysicalActivityList();
    }



}
