/*
 * ViewModel that passes adviser detail lookups to an AdviserRepository built from the application
 * context, and returns the repository's LiveData unchanged.
 */
package com.ixrafen.farzanlibrary.data.repositories

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData

import com.ixrafen.farzanlibrary.data.model.AdviserDetail

class AdviserDetailsViewModel (application: Application
): AndroidViewModel(application){
    private val adviserCoachRepository: AdviserRepository = AdviserRepository(getApplication<Application>())
    /**
     * Each call starts a new request and yields a new LiveData, so calling it again does not reuse
     * an earlier result.
     */
    fun getAdviserDetailsFromApi(id:Int): LiveData<AdviserDetail> {
        return adviserCoachRepository.getAdvisersDetails(id,getApplication<Application>())
    }
}
