/*
 * Reads the stored physical activities and sends calorie values. It holds no fields and builds a
 * new PhysicalActivityRepositories on each call.
 */
package com.ixrafen.fitasa.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.ixrafen.fitasa.data.repositories.PhysicalActivityRepositories;
import com.ixrafen.fitasa.model.PhysicalActivity;

import java.util.List;

public class RecordPhysicalActivityViewModel extends AndroidViewModel {
    public RecordPhysicalActivityViewModel(@NonNull Application application) {
        super(application);
    }

    public LiveData<List<PhysicalActivity>> getAllPhysicalActivity() {
        return new PhysicalActivityRepositories(getApplication()).getAllPhysicalActivity();
    }

    /**
     * Forwards the record id, the calorie value and fitasaId together with the application, and
     * returns the repository's LiveData of the outcome.
     */
    public LiveData<Boolean> sendCallory(long id, float callory, int fitasaId) {
        PhysicalActivityRepositories physicalActivityRepositories = new PhysicalActivityRepositories(getApplication());
        return physicalActivityRepositories.sendCallory(getApplication(), id, callory, fitasaId);

    }


}
