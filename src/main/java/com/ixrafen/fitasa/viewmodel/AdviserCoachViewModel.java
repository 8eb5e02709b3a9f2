/*
 * Gives screens access to adviser and coach data through one AdviserCoachRepository, created in
 * the constructor and kept for the ViewModel's lifetime. Each method returns the repository's
 * LiveData directly.
 */
package com.ixrafen.fitasa.viewmodel;

import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.ixrafen.fitasa.data.repositories.AdviserCoachRepository;
import com.ixrafen.fitasa.model.AdviserCoach;
import com.ixrafen.fitasa.model.AdviserCoachDetail;

import java.util.ArrayList;

public class AdviserCoachViewModel extends AndroidViewModel {
    private AdviserCoachRepository adviserCoachRepository;

    public AdviserCoachViewModel(@NonNull Application application) {
        super(application);
        adviserCoachRepository=new AdviserCoachRepository();
    }

    public LiveData<ArrayList<AdviserCoach>> getAdvisersFromApi(){
       // Advisers and coaches share the repository's getAdvisers and differ only in its first
       // argument: 2 here and 1 in getCoachesFromApi.
       return adviserCoachRepository.getAdvisers(2,getApplication());
    }
    public LiveData<ArrayList<AdviserCoach>> getCoachesFromApi(){
        return adviserCoachRepository.getAdvisers(1,getApplication());
    }
    /**
     * Unlike the list calls, this one takes the caller's Context instead of the application.
     */
    public LiveData<AdviserCoachDetail> getAdviserDetailsFromApi(int id, Context context){
        return  adviserCoachRepository.getAdvisersDetails(id,context);
    }
}
