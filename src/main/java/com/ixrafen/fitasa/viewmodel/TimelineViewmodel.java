/*
 * Serves the timeline by starting remote refreshes, reading stored entries as LiveData, and
 * sorting lists through Commander. One TimeLineRepositories is kept for all calls.
 */
package com.ixrafen.fitasa.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.ixrafen.fitasa.data.repositories.TimeLineRepositories;
import com.ixrafen.fitasa.data.util.Commander;
import com.ixrafen.fitasa.model.TimeLineModel;

import java.util.List;

public class TimelineViewmodel extends AndroidViewModel {

    /**
     * Field initializers run after super(application), so getApplication() already returns the
     * application here.
     */
    private TimeLineRepositories timeLineRepositories=new TimeLineRepositories(getApplication());
    public TimelineViewmodel(@NonNull Application application) {
        super(application);
    }
    public void sortTimeLineList(List<TimeLineModel> list) {
        Commander.sort(list);
    }
    /**
     * Starts the main data request first and then the social activity request for userId.
     */
    public void refreshAllApi(int userId){
        getFitAsaDataFromApi();
        getSocialActivityFromApi(userId);
    }
    /**
     * Forwards to the repository's getMapWayDataFromApi.
     */
    public void getFitAsaDataFromApi(){
        timeLineRepositories.getMapWayDataFromApi(getApplication());
    }
    public LiveData<List<TimeLineModel>> getFitAsaDataFromDb(){
       return timeLineRepositories.getFitasaDataFromDb();
    }

    public void getSocialActivityFromApi(int userId){
        timeLineRepositories.getSocialActivityFromApi(getApplication(),userId);
    }
}
