/*
 * Fetches advisers over Retrofit and mirrors them into a local table through AdviserDao, and
 * fetches one adviser's details straight from the network. getAdvisersFromApi reports only success
 * or failure through an ApiCall flag; the list reaches callers from getAdviserFromDb, which reads
 * the table. Table writes run as AsyncTasks, clear before insert, on the default serial executor.
 * Each network method returns a new LiveData that the callback later fills with postValue.
 */
package com.ixrafen.farzanlibrary.data.repositories

import android.content.Context
import android.os.AsyncTask
import android.util.Log

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.ixrafen.farzanlibrary.data.ApiClient
import com.ixrafen.farzanlibrary.data.ApiInterface
import com.ixrafen.farzanlibrary.data.db.NinisaDatabase
import com.ixrafen.farzanlibrary.data.db.dao.AdviserDao
import com.ixrafen.farzanlibrary.data.model.Adviser
import com.ixrafen.farzanlibrary.data.model.AdviserDetail
import com.ixrafen.farzanlibrary.data.model.AdviserDetailResponse
import com.ixrafen.farzanlibrary.data.model.AdviserResponse
import com.ixrafen.farzanlibrary.data.model.ApiCall

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class AdviserRepository(
    context: Context
) {
    private val ninisaDatabase: NinisaDatabase = NinisaDatabase.getNinisaDb(context)
    private val adviserDao: AdviserDao = ninisaDatabase.adviserDao()
    fun getAdvisersFromApi(context: Context): LiveData<ApiCall> {
        var mutableLiveData = MutableLiveData<ApiCall>()
        var apicall = ApiCall()
        val api = ApiClient.getFaramaRetrofit().create(ApiInterface.AdviserAndCoachApi::class.java)
        api.getAdvisers(
            "get-advisers-top-new",
            "API_KEY_PLACEHOLDER",
            "API_SECRET_PLACEHOLDER",
            "1025",
            10,
            "json"
        )
            .enqueue(object : Callback<AdviserResponse> {
                override fun onResponse(
                    call: Call<AdviserResponse>,
                    response: Response<AdviserResponse>
                ) {
                    try {
                        // body() is null for a non-2xx reply, and adviserCoaches may be null;
                        // either case throws NullPointerException and falls into the catch, which
                        // reports status false.
                        val adviserList = response.body()!!.adviserCoaches

                        // Clearing is queued before inserting on the same serial executor, so
                        // stale rows are gone before the new list is written.
                        clearTable()
                        insertToDb(adviserList!!)

                        // true only means the write tasks were queued, not that they have
                        // finished.
                        apicall.status = true
                        mutableLiveData.postValue(apicall)

                    }catch (e:NullPointerException){
                        e.printStackTrace()
                        apicall.status=false
                        mutableLiveData.postValue(apicall)

                    }
                }

                // Network or conversion errors land here and report status false; the table is not
                // touched, so earlier rows stay.
                override fun onFailure(call: Call<AdviserResponse>, t: Throwable) {
                    Log.e("adviserfail", t.toString())
                    apicall.status = false
                    mutableLiveData.postValue(apicall)
                    mutableLiveData.postValue(apicall)
                }
            })
        return mutableLiveData
    }

    fun getAdviserFromDb(): LiveData<List<Adviser>> {
        return adviserDao.getAdvisers()
    }
    /**
     * The ArrayList is passed as the single vararg item that InsertAdvisers reads as params[0].
     */
    fun insertToDb(adviserList: ArrayList<Adviser>){
        InsertAdvisers(adviserDao).execute(adviserList)
    }

    fun getAdvisersDetails(id: Int,context: Context): LiveData<AdviserDetail> {
        var adviserDeveloperDetail = MutableLiveData<AdviserDetail>()
        val adviserDeveloperDetaiLapi =
            ApiClient.getFaramaRetrofit().create(ApiInterface.AdviserAndCoachApi::class.java)
        val adviser = adviserDeveloperDetaiLapi.getAdviserDetails(
            "get-adviser-details",
            "API_KEY_PLACEHOLDER",
            "API_SECRET_PLACEHOLDER",
            id
        )

        // The try covers only enqueue itself; exceptions thrown later inside the callbacks are not
        // caught here.
        try {
            adviser.enqueue(object : Callback<AdviserDetailResponse?> {
                override fun onResponse(
                    call: Call<AdviserDetailResponse?>,
                    response: Response<AdviserDetailResponse?>
                ) {

                    // A null body or a missing adviserCoachDetail yields null, which is posted as
                    // is, so observers must accept a null detail.
                    val detail: AdviserDetail? = response.body()?.adviserCoachDetail
                    val x = response.body()?.adviserCoachDetail?.services
                    Log.e("servis", x.toString())
                    Log.e("time", response.body()?.adviserCoachDetail?.time.toString())
                    adviserDeveloperDetail.postValue(detail)
                }

                // Failure also posts null, so observers cannot tell a failed request from an empty
                // reply.
                override fun onFailure(call: Call<AdviserDetailResponse?>, t: Throwable) {
                    Log.e("adviser detail fail", t.toString())
                    adviserDeveloperDetail.postValue(null)
                }

            })
        } catch (e: Throwable) {
            e.printStackTrace()
        }

        return adviserDeveloperDetail
    }


    companion object {
        class InsertAdvisers( private val dao: AdviserDao
        ):AsyncTask<List<Adviser>, Void, Void>(){
            /**
             * Only the first vararg list is inserted; any further lists are ignored.
             */
            override fun doInBackground(vararg params: List<Adviser>): Void? {
                val adviserList = params[0]
                dao.insert(adviserList)
                Log.e("TIMELINE","item inserted")
                return null
            }

        }
        /**
         * Declares list params only to match the AsyncTask type; execute is called with none, and
         * the whole table is cleared.
         */
        class ClearAdviserTable (private val dao: AdviserDao): AsyncTask<List<Adviser>, Void, Void>() {
            override fun doInBackground(vararg params: List<Adviser>): Void? {
                dao.clearTable()
                return null

            }

        }
    }

    fun clearTable() {
        ClearAdviserTable(adviserDao).execute()
    }
}
