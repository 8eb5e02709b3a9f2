/*
 * Keeps a local timeline table in step with a remote timeline endpoint, and exposes both the
 * stored rows and the outcome of each fetch as LiveData. getTimeLineDataFromApi reads the saved
 * token and requests the data. On success it empties the table and inserts the new list through
 * two AsyncTasks that share one DAO from the app database. InsertTimeLine reshapes the list before
 * writing it: it trims times and adds a separator row after each run of items that share a date.
 * Callers observe getTimeLineFromDb for the rows and the returned LiveData for success, token
 * expiry or failure.
 */
package com.ixrafen.farzanlibrary.data.repositories

import android.content.Context
import android.content.SharedPreferences
import android.os.AsyncTask
import android.util.Log

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.ixrafen.farzanlibrary.R
import com.ixrafen.farzanlibrary.data.ApiClient
import com.ixrafen.farzanlibrary.data.ApiInterface
import com.ixrafen.farzanlibrary.data.db.NinisaDatabase
import com.ixrafen.farzanlibrary.data.db.dao.TimeLineDao
import com.ixrafen.farzanlibrary.data.model.ApiCall
import com.ixrafen.farzanlibrary.data.model.BaseResponse
import com.ixrafen.farzanlibrary.data.model.TimeLine

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class TimeLineRepository(val context: Context) {
    /**
     * The database and DAO are fetched once per repository, and the background tasks and the read
     * query all use this same DAO.
     */
    val db = NinisaDatabase.getNinisaDb(context)
    val timeLineDao = db.timeLineDao()

    fun clearTable() {
        ClearTimeLineDb(timeLineDao).execute()
    }

    fun insertToDb(timeLine: List<TimeLine>) {
        // Every inserted row is stamped with this localized string as its category, replacing
        // whatever category the server sent.
        InsertTimeLine(timeLineDao, context.getString(R.string.growth_baby_title)).execute(timeLine)
    }

    fun getTimeLineFromDb(): LiveData<List<TimeLine>> {
        // Returns the DAO's LiveData as is, so observers see the rows written by clearTable and
        // insertToDb without calling this again.
        return timeLineDao.getData()
    }


    //get data from api
    fun getTimeLineDataFromApi(): LiveData<ApiCall> {
        // A new LiveData and ApiCall are made on every call. The method returns at once, and the
        // result is posted later from the Retrofit callback with postValue.
        val mTimeLineData = MutableLiveData<ApiCall>()
        val apiCall = ApiCall()

        val sharedPref = context.getSharedPreferences(
            "user", Context.MODE_PRIVATE
        )
        // With no saved token, the request is still sent, carrying an empty string.
        val apiToken = sharedPref.getString("Api-Token", "")

        ApiClient.getBaseRetrofit().create(ApiInterface.TimeLineApi::class.java)
            .getFitasaData(
                apiToken, 31
            )
            .enqueue(object : Callback<BaseResponse<List<TimeLine>>> {
                override fun onResponse(
                    call: Call<BaseResponse<List<TimeLine>>>,
                    response: Response<BaseResponse<List<TimeLine>>>
                ) {
                    // A missing body gives a null code here, which falls through to the generic
                    // failure branch.
                    if (response.body()?.code == 200) {
                        val result = response.body()?.result
                        // Both tasks go through AsyncTask.execute, which runs them one at a time
                        // on a shared serial executor, so the table is emptied before the new rows
                        // are written.
                        clearTable()
                        insertToDb(result!!)
                        // The hideTimeline flag is only ever set to true here, and only when the
                        // server returned at least one item; an empty result leaves it unchanged.
                        if (result.isNotEmpty()){
                            val sharedPreferences: SharedPreferences =
                                context.getSharedPreferences("main", Context.MODE_PRIVATE)
                            val editor = sharedPreferences.edit()
                            editor.putBoolean("hideTimeline", true)
                            editor.apply()
                        }
                        apiCall.message = ""
                        apiCall.status = true
                        mTimeLineData.postValue(apiCall)
                    }else {
                        // A 403 code inside the body is treated as an expired token. The status is
                        // posted first, then the stored token is blanked, so the next call sends
                        // an empty one.
                        if (response.body()?.code == 403) {
                            apiCall.message = "expire_token"
                            apiCall.status = false
                            mTimeLineData.postValue(apiCall)
                            context.getSharedPreferences(
                                "user",
                                Context.MODE_PRIVATE
                            )
                                .edit()
                                .putString(
                                    "Api-Token",
                                    ""
                                )
                                .apply()
                        } else {
                            apiCall.message = ""
                            apiCall.status = false
                            mTimeLineData.postValue(apiCall)
                        }
                    }
                }

                // Network and parsing errors end here and report the same status as an
                // unrecognized code, with an empty message.
                override fun onFailure(call: Call<BaseResponse<List<TimeLine>>>, t: Throwable) {
                    t.printStackTrace()
                    Log.e("TIMELINE", "failed to get timeline data")
                    apiCall.message = ""
                    apiCall.status = false
                    mTimeLineData.postValue(apiCall)
                }

            })
        return mTimeLineData
    }

    companion object {

        /**
         * Turns fetched items into display rows. Each item becomes a row with its id times ten.
         * Each run of consecutive items sharing a date is closed by a separator row that has the
         * run's last id times ten plus one, that item's date, empty text fields and the flag true.
         * Example: ids 3 and 4 on date A, then 7 on date B, give rows 30, 40, 70, 71 for B, then
         * 41 for A.
         */
        class InsertTimeLine(private val dao: TimeLineDao, private val categoryName: String) :
            AsyncTask<List<TimeLine>, Void, Void>() {
            override fun doInBackground(vararg params: List<TimeLine>?): Void? {

                // Changes the caller's objects in place. A time like 08:30:00 becomes 08:30, so
                // each time must contain at least one colon, and the category is overwritten with
                // categoryName.
                for (i in params[0]!!.indices) {
                    val timeList: List<String> = params[0]!![i].time!!.split(":")
                    params[0]!![i].time = "${timeList[0]}:${timeList[1]}"
                    params[0]!![i].category = categoryName
                }

                // Any null required field throws inside this block and is caught below, so nothing
                // from the batch is inserted.
                try {
                    val tempInsert: MutableList<TimeLine> = mutableListOf()
                    for (i in params[0]!!.indices) {
                        // Index 0 is matched first, so the first item gets its own row, and its
                        // separator only when it is the whole list; other separators appear where
                        // the date changes or at the end of the list.
                        when (i) {
                            0 -> {
                                tempInsert.add(
                                    TimeLine(
                                        params[0]!![i].id!! * 10,
                                        params[0]!![i].type!!,
                                        params[0]!![i].category!!,
                                        params[0]!![i].title!!,
                                        params[0]!![i].date!!,
                                        params[0]!![i].time!!,
                                        false
                                    )
                                )
                                if (params[0]!!.size == 1) {
                                    tempInsert.add(
                                        TimeLine(
                                            params[0]!![i].id!! * 10 + 1,
                                            "",
                                            "",
                                            "",
                                            params[0]!![i].date!!,
                                            "",
                                            true
                                        )
                                    )
                                }
                            }
                            // The last item gets its row and its own separator. If its date
                            // differs from the one before it, the previous run's separator is
                            // added after them.
                            params[0]!!.size -1 -> {
                                tempInsert.add(
                                    TimeLine(
                                        params[0]!![i].id!! * 10,
                                        params[0]!![i].type!!,
                                        params[0]!![i].category!!,
                                        params[0]!![i].title!!,
                                        params[0]!![i].date!!,
                                        params[0]!![i].time!!,
                                        false
                                    )
                                )
                                tempInsert.add(
                                    TimeLine(
                                        params[0]!![i].id!! * 10 + 1,
                                        "",
                                        "",
                                        "",
                                        params[0]!![i].date!!,
                                        "",
                                        true
                                    )
                                )

                                if (params[0]!![i].date!! != params[0]!![i-1].date!!) {
                                    tempInsert.add(
                                        TimeLine(
                                            params[0]!![i-1].id!! * 10 + 1,
                                            "",
                                            "",
                                            "",
                                            params[0]!![i-1].date!!,
                                            "",
                                            true
                                        )
                                    )
                                }
                            }
                            else -> {
                                // When the date changes, the separator closing the previous run is
                                // added before the current item starts the next run.
                                if (params[0]!![i].date!! == params[0]!![i - 1].date!!) {
                                    tempInsert.add(
                                        TimeLine(
                                            params[0]!![i].id!! * 10,
                                            params[0]!![i].type!!,
                                            params[0]!![i].category!!,
                                            params[0]!![i].title!!,
                                            params[0]!![i].date!!,
                                            params[0]!![i].time!!,
                                            false
                                        )
                                    )
                                } else {
                                    tempInsert.add(
                                        TimeLine(
                                            params[0]!![i - 1].id!! * 10 + 1,
                                            "",
                                            "",
                                            "",
                                            params[0]!![i - 1].date!!,
                                            "",
                                            true
                                        )
                                    )
                                    tempInsert.add(
                                        TimeLine(
                                            params[0]!![i].id!! * 10,
                                            params[0]!![i].type!!,
                                            params[0]!![i].category!!,
                                            params[0]!![i].title!!,
                                            params[0]!![i].date!!,
                                            params[0]!![i].time!!,
                                            false
                                        )
                                    )
                                }
                            }
                        }
                    }
                    // All rows go in a single DAO call, and only after the whole list is built.
                    dao.insert(tempInsert)
                } catch (e: Throwable) {
                    e.printStackTrace()
                }
                return null
            }

        }

        /**
         * Empties the timeline table on a background thread. It shares the serial executor with
         * InsertTimeLine, so its order relative to an insert follows the order of the execute
         * calls.
         */
        class ClearTimeLineDb(private val dao: TimeLineDao) : AsyncTask<List<TimeLine>, Void, Void>() {
            override fun doInBackground(vararg params: List<TimeLine>?): Void? {
                dao.clearTable()
                return null
            }
        }
    }

}
