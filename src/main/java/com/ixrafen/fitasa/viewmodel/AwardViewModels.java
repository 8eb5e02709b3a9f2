/*
 * Exposes score data and the stored physical activities as LiveData. It holds one AwardRepository
 * from construction and passes it the application.
 */
package com.ixrafen.fitasa.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.ixrafen.fitasa.data.repositories.AwardRepository;
import com.ixrafen.fitasa.data.repositories.PhysicalActivityRepositories;
import com.ixrafen.fitasa.model.AwardModel;
import com.ixrafen.fitasa.model.PhysicalActivity;

import java.util.List;

public class AwardViewModels extends AndroidViewModel {
   AwardRepository awardRepository;
    public AwardViewModels(@NonNull Application application) {
        super(application);
        awardRepository=new AwardRepository();
    }
    public LiveData<List<AwardModel>> getSores(){
      return  awardRepository.getScores(getApplication());
    }
    public LiveData<List<PhysicalActivity>> getAllPhysicalActivity(){
        // A new PhysicalActivityRepositories is built on every call, unlike awardRepository, which
        // is kept in a field.
        return   new PhysicalActivityRepositories(getApplication()).getAllPhysicalActivity();
    }

}
