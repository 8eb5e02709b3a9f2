/*
 * Looks up one physical activity by id through a PhysicalActivityRepositories built once from the
 * application in the constructor, and returns the repository's LiveData.
 */
package com.ixrafen.fitasa.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.ixrafen.fitasa.data.repositories.PhysicalActivityRepositories;
import com.ixrafen.fitasa.model.PhysicalActivity;

public class MyActivityViewModel extends AndroidViewModel {

   private PhysicalActivityRepositories physicalActivityRepositories;
    public MyActivityViewModel(@NonNull Application application) {
        super(application);
        physicalActivityRepositories=new PhysicalActivityRepositories(getApplication());
    }
    public LiveData<PhysicalActivity> getSimlePhysicalActivity(int id){
        return  physicalActivityRepositories.getSimlePhysicalActivity(id);
    }
}
