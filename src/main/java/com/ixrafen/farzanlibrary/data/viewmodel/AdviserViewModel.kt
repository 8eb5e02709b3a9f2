/*
 * Gives the UI adviser data from one AdviserRepository built from the application context. Each
 * getter returns a lambda, so the repository is queried only when the caller invokes it.
 */
package com.ixrafen.farzanlibrary.data.viewmodel

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData

import com.ixrafen.farzanlibrary.data.model.Adviser
import com.ixrafen.farzanlibrary.data.model.ApiCall
import com.ixrafen.farzanlibrary.data.repositories.AdviserRepository

class AdviserViewModel(application: Application) : AndroidViewModel(application) {

    private val adviserCoachRepository = AdviserRepository(getApplication<Application>())


    fun getAdvisersFromDb() : () -> LiveData<List<Adviser>> = { adviserCoachRepository.getAdviserFromDb() }
    /**
     * Passes the application as context each time the lambda runs.
     */
    fun getAdviserFromApi() : ()-> LiveData<ApiCall> = {
        adviserCoachRepository.getAdvisersFromApi(getApplication<Application>())
    }


}
