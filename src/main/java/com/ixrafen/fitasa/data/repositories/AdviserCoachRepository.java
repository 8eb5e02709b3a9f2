/*
 * Fetches adviser lists and adviser details through Retrofit and hands each result to the caller
 * as LiveData. Each call makes a fresh MutableLiveData, returns it at once, and fills it later
 * from the asynchronous callback. The callback posts the parsed body on a response and null on a
 * network failure, so observers must handle a null value.
 */
package com.ixrafen.fitasa.data.repositories;

import android.content.Context;
import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.ixrafen.fitasa.data.api.AdviserAndCoachApi;
import com.ixrafen.fitasa.data.api.service.FararuService;
import com.ixrafen.fitasa.model.AdviserCoach;
import com.ixrafen.fitasa.model.AdviserCoachDetail;
import com.ixrafen.fitasa.model.AdviserCoachDetailResponse;
import com.ixrafen.fitasa.model.AdviserCoachResponse;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AdviserCoachRepository {
    /**
     * One service instance is kept per repository, and each method builds its API interface from
     * that service's Retrofit.
     */
    private FararuService fararuService = new FararuService();

    public LiveData<ArrayList<AdviserCoach>> getAdvisers(int num, Context context) {
        MutableLiveData<ArrayList<AdviserCoach>> advisers = new MutableLiveData<>();
        AdviserAndCoachApi adviserAndCoachApi = fararuService.getRetrofit().create(AdviserAndCoachApi.class);
        Call<AdviserCoachResponse> adviserCoachResponseCall = adviserAndCoachApi.getAdvisers(
                "get-advisers-top-new",
                "YOUR_API_KEY",
                "YOUR_API_SECRET",
                "1025",
                3,
                "json"
        );
        adviserCoachResponseCall.enqueue(new Callback<AdviserCoachResponse>() {
            @Override
            public void onResponse(Call<AdviserCoachResponse> call, Response<AdviserCoachResponse> response) {
                // Retrofit calls onResponse for any HTTP reply, including error statuses, so this
                // path runs whenever the server answered.
                ArrayList<AdviserCoach> list = response.body() != null ? response.body().getAdviserCoaches() : null;
                // postValue may be called from any thread and delivers the list to observers on
                // the main thread.
                advisers.postValue(list);
            }

            @Override
            public void onFailure(Call<AdviserCoachResponse> call, Throwable t) {
                Log.e("adviserfail", t.toString());
                advisers.postValue(null);

            }
        });
        return advisers;
    }

    public LiveData<AdviserCoachDetail> getAdvisersDetails(int id, Context context) {

        MutableLiveData<AdviserCoachDetail> advisersDetail = new MutableLiveData<>();
        AdviserAndCoachApi api = fararuService.getRetrofit().create(AdviserAndCoachApi.class);
        Call<AdviserCoachDetailResponse> responseCall = api.getAdviserDetails("get-adviser-details",
                "YOUR_API_KEY"
                , "YOUR_API_SECRET"
                , id
        );
        // The detail call follows the same pattern, posting the detail object on a response or
        // null on failure.
        responseCall.enqueue(new Callback<AdviserCoachDetailResponse>() {
            @Override
            public void onResponse(Call<AdviserCoachDetailResponse> call, Response<AdviserCoachDetailResponse> response) {
                AdviserCoachDetail detail = response.body() != null ? response.body().getAdviserCoachDetail() : null;
                // Logs the services and time fields of the detail before posting it.
                Log.e("servis", String.valueOf(detail != null ? detail.getServices() : null));
                Log.e("time", String.valueOf(detail != null ? detail.getTime() : null));
                advisersDetail.postValue(detail);
            }

            @Override
            public void onFailure(Call<AdviserCoachDetailResponse> call, Throwable t) {
                Log.e("adviser detail fail", t.toString());
                advisersDetail.postValue(null);

            }
        });

        return advisersDetail;
    }
}
