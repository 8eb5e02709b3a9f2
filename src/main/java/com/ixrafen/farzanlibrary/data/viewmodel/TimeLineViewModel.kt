/*
 * Gives the UI timeline entries from the database and a LiveData<ApiCall> for the API fetch, both
 * delegated to one TimeLineRepository built from the application context.
 */
package com.ixrafen.farzanlibrary.data.viewmodel

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData

import com.ixrafen.farzanlibrary.data.model.ApiCall
import com.ixrafen.farzanlibrary.data.model.TimeLine
import com.ixrafen.farzanlibrary.data.repositories.TimeLineRepository

class TimeLineViewModel(application : Application) : AndroidViewModel(application) {

    /**
     * This is public, so callers may use the repository directly.
     */
    val timeLineRepository = TimeLineRepository(getApplication<Application>())

    fun getTimeLineData() : LiveData<List<TimeLine>> = timeLineRepository.getTimeLineFromDb()

    fun getDataFromApi() : LiveData<ApiCall> = timeLineRepository.getTimeLineDataFromApi()


}
