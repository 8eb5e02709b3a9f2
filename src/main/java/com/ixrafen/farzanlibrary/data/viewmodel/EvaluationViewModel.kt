/*
 * Passes evaluation survey requests from the UI to EvaluationRepository. The survey list is read
 * from the database getter, API fetches report their status as LiveData<ApiCall>, and child items
 * are fetched per survey id.
 */
package com.ixrafen.farzanlibrary.data.viewmodel

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData

import com.ixrafen.farzanlibrary.data.model.ApiCall
import com.ixrafen.farzanlibrary.data.repositories.EvaluationRepository
import com.ixrafen.farzanlibrary.evaluation.model.EvaluationSurveyChild
import com.ixrafen.farzanlibrary.evaluation.model.EvaluationSurveyParent

class EvaluationViewModel(application : Application) : AndroidViewModel(application){

    /**
     * This is public, so callers can reach the repository directly, and it is built from the
     * constructor argument rather than getApplication.
     */
    val repo = EvaluationRepository(application)

    fun getSurveyList() : LiveData<List<EvaluationSurveyParent>> = repo.getSurveyListFromDb()
    fun getSurveyListFromApi() : LiveData<ApiCall> = repo.getSurveyListFromApi()
    /**
     * canRequest is forwarded unchanged, and the repository decides what it does.
     */
    fun getSurveyChild(canRequest:Boolean,surveyId:Int) : LiveData<List<EvaluationSurveyChild>> = repo.getSurveyChild(canRequest,surveyId)
    fun getSurveyDetailsFromId(surveyId: Int) : LiveData<ApiCall> = repo.getSurveyDetailsFromAPi(surveyId)
}
