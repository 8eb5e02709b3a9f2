/*
 * Fetches evaluation surveys and their child items from the remote API, caches them in the local
 * database, and exposes both the fetch outcome and the cached rows as LiveData. The network
 * methods return a LiveData<ApiCall> whose status says only whether a result arrived and was
 * handed off for insertion, so screens read the surveys themselves by observing the database
 * LiveData. All writes go through AsyncTask subclasses that hold only the DAO, and the clear task
 * empties both the parent and the child tables.
 */
package com.ixrafen.farzanlibrary.data.repositories

import android.content.Context
import android.os.AsyncTask
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.ixrafen.farzanlibrary.data.ApiClient
import com.ixrafen.farzanlibrary.data.ApiInterface
import com.ixrafen.farzanlibrary.data.db.NinisaDatabase
import com.ixrafen.farzanlibrary.data.db.dao.EvaluationDao
import com.ixrafen.farzanlibrary.data.model.ApiCall
import com.ixrafen.farzanlibrary.data.model.BaseResponse
import com.ixrafen.farzanlibrary.evaluation.model.EvaluationSurveyChild
import com.ixrafen.farzanlibrary.evaluation.model.EvaluationSurveyParent
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The Context opens the database and is used again on each request to read the API token from the
 * "user" shared preferences.
 */
class EvaluationRepository(val context: Context) {

    private val db = NinisaDatabase.getNinisaDb(context)
    private val evaluationDao = db.evaluationDao()

    /* Survey List ******************************/
    fun getSurveyListFromApi(): LiveData<ApiCall> {
        // Each call gets its own LiveData and ApiCall, so an observer sees only the outcome of its
        // own request.
        val mutable = MutableLiveData<ApiCall>()
        val data = ApiCall()
        val shared = context.getSharedPreferences("user", Context.MODE_PRIVATE)
        val token = shared.getString("Api-Token", "")
        // With no stored token, no request is sent and the returned LiveData never receives a
        // value.
        if (!token.isNullOrEmpty()) {
            val retrofit: ApiInterface.Evaluation =
                ApiClient.getBaseRetrofit().create(ApiInterface.Evaluation::class.java)
            retrofit.getSurveyList(token, "cc0", "sc4", 1).enqueue(object : Callback<BaseResponse<List<EvaluationSurveyParent>>> {
                override fun onResponse(
                    call: Call<BaseResponse<List<EvaluationSurveyParent>>>,
                    response: Response<BaseResponse<List<EvaluationSurveyParent>>>
                ) {
                    try {
                        // Success is judged by the code field in the response body, not by the
                        // HTTP status. A missing body makes the comparison null, which falls
                        // through to the failure branch.
                        if (response.body()?.code == 200) {
                            val evaluationResponse = response.body()?.result
                            if (evaluationResponse != null) {
                                // Insertion is only queued on a background task, so status true is
                                // posted before the rows are necessarily written. The database
                                // LiveData reports the rows once they land.
                                insertToDb(evaluationResponse!!)
                                data.status = true
                                mutable.postValue(data)
                            } else throw NullPointerException()

                        } else {
                            data.status = false
                            mutable.postValue(data)
                        }
                    } catch (error: NullPointerException) {
                        error.printStackTrace()
                        data.status = false
                        mutable.postValue(data)
                    }
                }

                // Network or conversion errors end here and report failure the same way as a
                // non-200 code.
                override fun onFailure(call: Call<BaseResponse<List<EvaluationSurveyParent>>>, t: Throwable) {
                    t.printStackTrace()
                    data.status = false
                    mutable.postValue(data)
                }
            })
        }
        return mutable
    }

    /**
     * Each call starts a new one-shot task, and AsyncTask's default serial executor runs these
     * tasks in submission order.
     */
    fun insertToDb(evaluationList: List<EvaluationSurveyParent>) {
        InsertEvaluationToDb(evaluationDao).execute(evaluationList)
    }

    fun insertChildToDb(evaluationChildList: List<EvaluationSurveyChild>) {
        InsertEvaluationChildToDb(evaluationDao).execute(evaluationChildList)
    }

    companion object {
        /**
         * Because these tasks are nested in the companion, they keep no reference to the
         * repository or its Context. Each one writes params[0], the single list passed to execute.
         */
        class InsertEvaluationToDb(val evaluationDao: EvaluationDao) :
            AsyncTask<List<EvaluationSurveyParent>, Void, Void>() {
            override fun doInBackground(vararg params: List<EvaluationSurveyParent>): Void? {
                evaluationDao.insert(params[0])
                return null
            }
        }

        class InsertEvaluationChildToDb(val evaluationDao: EvaluationDao) :
            AsyncTask<List<EvaluationSurveyChild>, Void, Void>() {
            override fun doInBackground(vararg params: List<EvaluationSurveyChild>): Void? {
                evaluationDao.insertChild(params[0])
                return null
            }
        }

        /**
         * clearTables runs this task with no arguments, so its list parameter type goes unused.
         * Parent rows are cleared before child rows.
         */
        class ClearEvaluationTable(val evaluationDao: EvaluationDao) :
            AsyncTask<List<EvaluationSurveyChild>, Void, Void>() {
            override fun doInBackground(vararg params: List<EvaluationSurveyChild>): Void? {
                evaluationDao.clearTable()
                evaluationDao.clearTableChild()
                return null
            }
        }
    }

    /* Survey List From Db ******************************/
    fun getSurveyListFromDb(): LiveData<List<EvaluationSurveyParent>> =
        evaluationDao.getEvaluation(true)

    /* Survey Child ******************************/
    fun getSurveyChild(canRequest: Boolean, surveyId: Int): LiveData<List<EvaluationSurveyChild>> {
        return evaluationDao.getChild(surveyId)
    }

    /**
     * Works like getSurveyListFromApi for one survey's child items, but sends the request even
     * when the stored token is empty.
     */
    fun getSurveyDetailsFromAPi(surveyId: Int): LiveData<ApiCall> {
        val mutable = MutableLiveData<ApiCall>()
        val data = ApiCall()
        val shared = context.getSharedPreferences("user", Context.MODE_PRIVATE)
        val token = shared.getString("Api-Token", "")

        val retrofit: ApiInterface.Evaluation =
            ApiClient.getBaseRetrofit().create(ApiInterface.Evaluation::class.java)
        retrofit.getDetailsSurvey(token, surveyId).enqueue(object : Callback<BaseResponse<List<EvaluationSurveyChild>>> {
            override fun onResponse(
                call: Call<BaseResponse<List<EvaluationSurveyChild>>>,
                response: Response<BaseResponse<List<EvaluationSurveyChild>>>
            ) {
                try {
                    if (response.body()?.code == 200) {
                        val evaluationResponse = response.body()?.result
                        if (evaluationResponse != null) {
                            insertChildToDb(evaluationResponse!!)
                            data.status = true
                            mutable.postValue(data)
                        } else throw NullPointerException()

                    } else {
                        data.status = false
                        mutable.postValue(data)
                    }
                } catch (error: NullPointerException) {
                    error.printStackTrace()
                    data.status = false
                    mutable.postValue(data)
                }
            }

            override fun onFailure(call: Call<BaseResponse<List<EvaluationSurveyChild>>>, t: Throwable) {
                t.printStackTrace()
                data.status = false
                mutable.postValue(data)
            }
        })
        return mutable
    }

    fun clearTables() {
        ClearEvaluationTable(evaluationDao).execute()
    }
}
