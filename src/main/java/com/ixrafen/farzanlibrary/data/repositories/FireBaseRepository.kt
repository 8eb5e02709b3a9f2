/*
 * Sends the value stored under "FCT" to the backend through sendNewToken, together with the user's
 * API token, but only when both are present in the "user" shared preferences. The outcome is only
 * logged, and nothing is saved or retried.
 */
package com.ixrafen.farzanlibrary.data.repositories

import android.content.Context
import android.util.Log
import com.ixrafen.farzanlibrary.data.ApiClient
import com.ixrafen.farzanlibrary.data.ApiInterface
import com.google.gson.JsonObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class FireBaseRepository {


    fun sendFireBaseToken(context: Context) {
        val shared = context.getSharedPreferences("user", Context.MODE_PRIVATE)
        val token = shared.getString("Api-Token", "")
        val fct = shared.getString("FCT", "")
        // Both values must be non-blank after trimming, yet the untrimmed strings are what gets
        // sent.
        if (token!!.trim().isNotEmpty() && fct!!.trim().isNotEmpty()) {

            val retrofit = ApiClient.getBaseRetrofit().create(ApiInterface.FireBaseTokenApi::class.java)
            retrofit.sendNewToken(token, fct).enqueue(object : Callback<JsonObject> {
                override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
                    Log.e("FirebaseToken", "${response.message()}||")
                }

                override fun onFailure(call: Call<JsonObject>, t: Throwable) {
                    Log.e("FirebaseToken", "failed${t.message}")
                }
            })
        } else Log.e("Tokens", "failed")
    }
}
