/*
 * Records physical activities and manages friends through two repositories created once in the
 * constructor. insertPhysicalActivity gives the activity a local id taken from a counter in the
 * "user" preferences, stores it, and then writes a matching timeline entry. The friend methods
 * only forward to FriendsRepository.
 */
package com.ixrafen.fitasa.viewmodel;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.ixrafen.fitasa.data.repositories.FriendsRepository;
import com.ixrafen.fitasa.data.repositories.PhysicalActivityRepositories;
import com.ixrafen.fitasa.data.repositories.TimeLineRepositories;
import com.ixrafen.fitasa.model.Friend;
import com.ixrafen.fitasa.model.PhysicalActivity;
import com.ixrafen.fitasa.model.PhysicalType;
import com.ixrafen.fitasa.model.TimeLineModel;

import java.util.ArrayList;
import java.util.List;

public class PhysicalActivityViewModel extends AndroidViewModel {

    private PhysicalActivityRepositories physicalActivityRepository;
    private FriendsRepository friendsRepository;

    public PhysicalActivityViewModel(@NonNull Application application) {
        super(application);
        physicalActivityRepository = new PhysicalActivityRepositories(application);
        friendsRepository=new FriendsRepository(application);
    }

    public void insertPhysicalActivity(PhysicalActivity physicalActivity) {
        SharedPreferences sharedPreferences= getApplication().getSharedPreferences("user", Context.MODE_PRIVATE);
        // The counter starts at 1 when it is absent. The next value is saved with apply, which
        // updates the in-memory preferences at once and writes to disk later.
        int id=   sharedPreferences.getInt("lastActid",1);
        physicalActivity.setId(id);
       sharedPreferences.edit().putInt("lastActid",id+1).apply();
        physicalActivityRepository.insertPhysicalActivity(physicalActivity);

        // Maps each PhysicalType id to its getFname text so that the timeline entry can carry the
        // type name. A type missing from the enum yields null from SparseArray.get.
        SparseArray<String> activityTypes = new SparseArray<>();
        for (int i = 0; i < PhysicalType.values().length; i++) {
            activityTypes.put(PhysicalType.values()[i].getId(), PhysicalType.values()[i].getFname());
        }
        TimeLineRepositories timeLineRepositories=new TimeLineRepositories(getApplication());
        List<TimeLineModel> timeLineModels=new ArrayList<>();
        // The timeline id is the activity id with "120" appended as digits, so id 7 gives 7120 and
        // id 17 gives 17120. Ids above 2147483 overflow int, and parseInt then throws
        // NumberFormatException.
        timeLineModels.add(new TimeLineModel(Integer.parseInt(id+"120"),physicalActivity.getStartDate(),
                physicalActivity.getStartTime(),String.valueOf(physicalActivity.getDuratin()),physicalActivity.getName(),
                activityTypes.get(physicalActivity.getType()),physicalActivity.getActionType().getId(),
                20,physicalActivity.getCalory(),physicalActivity.getActionType()));
        timeLineRepositories.insertTimeLineData(timeLineModels);

    }
/**
 * The friend is passed to the repository unchanged.
 */
public void insertFriend(Friend friend){
        friendsRepository.insertFriend(friend);
}
    public LiveData<List<Friend>> getAllFriends(){
        return friendsRepository.getAllFriends();
    }
    /**
     * Delegates the contact check entirely to FriendsRepository.
     */
    public void checkAllContacts(){
        friendsRepository.checkAllContacts();
    }



}
