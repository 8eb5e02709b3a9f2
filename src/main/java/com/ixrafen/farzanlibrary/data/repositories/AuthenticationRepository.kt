/*
 * Wraps the account web calls (login, token fetch, registration, registration-status check, SMS
 * code, photo upload and profile change) and mirrors their results into the "user"
 * SharedPreferences file. Each network method builds a Retrofit call, enqueues it and returns a
 * MutableLiveData right away; the callback later fills an ApiCall through initApiCall and posts
 * it. Login and register hand their LiveData to getToken, so on a successful first step the caller
 * sees only the token outcome. The keys FName, LName, Gender, Bdate, Mobile, PhotoUrl and
 * Api-Token are written by saveUserData, saveToken, clearUserData and the success branches, and
 * uploadUserPhoto and changeUserInfo read Api-Token back, so a token must be stored before those
 * two run.
 */
package com.ixrafen.farzanlibrary.data.repositories

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Handler
import android.os.HandlerThread
import android.util.Log

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.ixrafen.farzanlibrary.R
import com.ixrafen.farzanlibrary.data.ApiClient
import com.ixrafen.farzanlibrary.data.ApiInterface
import com.ixrafen.farzanlibrary.data.db.NinisaDatabase
import com.ixrafen.farzanlibrary.data.model.ApiCall
import com.ixrafen.farzanlibrary.data.model.Authentication
import com.ixrafen.farzanlibrary.data.model.BaseResponse
import com.ixrafen.farzanlibrary.data.model.ChangeUserInfoResponse
import com.ixrafen.farzanlibrary.data.model.RegisterResponse
import com.ixrafen.farzanlibrary.data.model.RegisterStatusResponse
import com.ixrafen.farzanlibrary.data.model.SmsVerification
import com.ixrafen.farzanlibrary.data.model.Token
import com.ixrafen.farzanlibrary.data.model.UploadUserPhotoResponse
import com.ixrafen.farzanlibrary.util.FileCommander

import java.io.File

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The constructor context is used for preferences, string resources and the database, and it is
 * passed on to getToken and saveUserData from inside the callbacks.
 */
class AuthenticationRepository(val context: Context) {

    /**
     * Returns a LiveData that receives exactly one ApiCall. On a "success" status it is filled by
     * getToken rather than here. Any other status, a missing body or a transport failure posts
     * status false and wipes the stored user data.
     */
    fun login(mobileNumber: String, password: String): LiveData<ApiCall> {
        val apiCall = ApiCall()
        val data = MutableLiveData<ApiCall>()
        val apiInterface =
            ApiClient.getHoomaRetrofit().create(ApiInterface.Authentication::class.java)
        val call: Call<Authentication> = apiInterface.login(mobileNumber, password)
        call.enqueue(object : Callback<Authentication> {
            override fun onResponse(call: Call<Authentication>, response: Response<Authentication>) {
                try {
                    // The elvis throw sends a null body or null loginStatus into the catch block
                    // below, which reports the connectivity message instead of the login-failed
                    // one.
                    when (response.body()?.loginStatus ?: throw NullPointerException()) {
                        "success" -> {
                            // getToken is asynchronous, so the profile write below is queued
                            // before the token request completes.
                            getToken(mobileNumber, password, context, data)
                            response.body()?.password = password
                            saveUserData(context, response.body())

                        }
                        else -> {
                            Log.e("test","find wrong2")
                            initApiCall(apiCall, false, context.getString(R.string.login_failed_message))
                            data.postValue(apiCall)
                            // Clearing also blanks Api-Token, so after a failed login
                            // uploadUserPhoto and changeUserInfo send an empty token.
                            clearUserData(context)
                        }
                    }
                } catch (e: NullPointerException) {
                    e.printStackTrace()
                    initApiCall(apiCall, false, context.getString(R.string.check_internet_message))
                    data.postValue(apiCall)
                    clearUserData(context)
                }
            }

            override fun onFailure(call: Call<Authentication>, t: Throwable) {
                Log.e("Api Request", "check user auth failed message: ${t.message}")
                initApiCall(apiCall, false, context.getString(R.string.check_internet_message))
                data.postValue(apiCall)
                clearUserData(context)
            }
        })
        return data
    }

    /**
     * Posts into the LiveData owned by login or register. Code 200 stores the token and posts
     * success with the welcome text. Any other code, including a null body where code is null,
     * posts the connectivity message. A transport failure posts the login-failed message.
     */
    fun getToken(
        mobileNumber: String,
        password: String,
        context: Context,
        mutableLiveData: MutableLiveData<ApiCall>
    ) {
        val apiCall = ApiCall()
        val apiInterface =
            ApiClient.getRoadMapRetrofit().create(ApiInterface.Authentication::class.java)
        val call: Call<BaseResponse<Token>> =
            apiInterface.getToken(mobileNumber, 1, password, "com.ixrafen.fitasa_new_link")
        call.enqueue(object : Callback<BaseResponse<Token>> {
            override fun onResponse(call: Call<BaseResponse<Token>>, response: Response<BaseResponse<Token>>) {
                when (response.body()?.code) {
                    200 -> {
                        // The token is saved before the Firebase and reminder requests below are
                        // started, and before success is posted to the caller.
                        saveToken(context, response.body()?.result?.apiToken)
                        Log.e("Api Request", "get token successful")
                        initApiCall(apiCall, true, context.getString(R.string.welcome))
                        // Both of these follow-up requests are fire-and-forget, and their outcome
                        // does not change what is posted to mutableLiveData.
                        FireBaseRepository().sendFireBaseToken(context)
                        mutableLiveData.postValue(apiCall)

                        val reminderRepository=ReminderRepositories(context)
                        reminderRepository.getNotificationsFromApi(context)
                    }
                    else -> {
                        initApiCall(apiCall, false, context.getString(R.string.check_internet_message))
                        mutableLiveData.postValue(apiCall)

                    }
                }
            }

            override fun onFailure(call: Call<BaseResponse<Token>>, t: Throwable) {
                t.printStackTrace()
                initApiCall(apiCall, false, context.getString(R.string.login_failed_message))
                mutableLiveData.postValue(apiCall)
            }
        })
    }

    /**
     * The same password is sent twice, in the two password positions of the request. The server's
     * success flag is compared as the string "true", so a boolean-like value with any other
     * spelling takes the failure path.
     */
    fun register(
        mobileNumber: String,
        fname: String,
        lname: String,
        year: Int,
        month: Int,
        day: Int,
        gender: String,
        password: String
    ): LiveData<ApiCall> {
        val apiCall = ApiCall()
        val data = MutableLiveData<ApiCall>()
        val apiInterface =
            ApiClient.getHoomaRetrofit().create(ApiInterface.Authentication::class.java)
        val call: Call<RegisterResponse> =
            apiInterface.register(
                mobileNumber,
                1,
                password,
                password, fname, lname, gender,
                year, month, day
            )
        call.enqueue(object : Callback<RegisterResponse> {
            override fun onResponse(call: Call<RegisterResponse>, response: Response<RegisterResponse>) {

                when (response.body()?.success) {

                    "true" -> getToken(mobileNumber, password, context, data)

                    else -> {
                        // The first server message is shown when present. A null body, a null list
                        // or an empty list all fall back to the connectivity text.
                        initApiCall(apiCall, false, response.body()?.message?.getOrNull(0) ?: context.getString(R.string.check_internet_message))
                        data.postValue(apiCall)
                    }
                }
            }

            override fun onFailure(call: Call<RegisterResponse>, t: Throwable) {
                Log.e("Api Request", "register failed ${t.message}")
                initApiCall(apiCall, false, context.getString(R.string.check_internet_message))
                data.postValue(apiCall)
            }
        })
        return data
    }

    /**
     * Posts status true with the user_exist text only when the response code is 200 and both
     * isRegisterHooma and isRegisterOauth are true.
     */
    fun checkUserRegisterStatus(mobileNumber: String): LiveData<ApiCall> {
        val apiCall = ApiCall()
        val data = MutableLiveData<ApiCall>()
        val apiInterface =
            ApiClient.getRoadMapRetrofit().create(ApiInterface.Authentication::class.java)
        val call: Call<BaseResponse<RegisterStatusResponse>> =
            apiInterface.checkRegisterStatus(1, mobileNumber)
        call.enqueue(object : Callback<BaseResponse<RegisterStatusResponse>> {
            override fun onResponse(
                call: Call<BaseResponse<RegisterStatusResponse>>,
                response: Response<BaseResponse<RegisterStatusResponse>>
            ) {
                when (response.body()?.code) {

                    // For example, with isRegisterHooma true and isRegisterOauth false, the inner
                    // else posts status false with an empty message. A non-200 code or a failed
                    // request posts false with the connectivity text instead.
                    200 -> {
                        when {
                            response.body()?.result?.isRegisterHooma ?: throw NullPointerException() -> {
                                when {
                                    response.body()?.result?.isRegisterOauth ?: throw NullPointerException() -> {
                                        initApiCall(apiCall, true, context.getString(R.string.user_exist))
                                        data.postValue(apiCall)
                                    }
                                    else -> {
                                        initApiCall(apiCall, false, "")
                                        data.postValue(apiCall)
                                    }

                                }
                            }
                            else -> {
                                initApiCall(apiCall, false, "")
                                data.postValue(apiCall)
                            }
                        }

                    }
                    else -> {
                        initApiCall(apiCall, false, context.getString(R.string.check_internet_message))
                        data.postValue(apiCall)
                    }
                }
            }

            override fun onFailure(call: Call<BaseResponse<RegisterStatusResponse>>, t: Throwable) {
                t.printStackTrace()
                initApiCall(apiCall, false, context.getString(R.string.check_internet_message))
                data.postValue(apiCall)
            }

        })
        return data
    }

    /**
     * On code 200 the received SMS code itself becomes the message of a successful ApiCall, so the
     * caller compares the user's input against that message.
     */
    fun sendVerificationCode(mobileNumber: String): LiveData<ApiCall> {
        val apiCall = ApiCall()
        val data = MutableLiveData<ApiCall>()
        val apiInterface =
            ApiClient.getRoadMapRetrofit().create(ApiInterface.Authentication::class.java)
        val call: Call<BaseResponse<SmsVerification>> =
            apiInterface.sendVerificationCode(mobileNumber)
        call.enqueue(object : Callback<BaseResponse<SmsVerification>> {
            override fun onResponse(
                call: Call<BaseResponse<SmsVerification>>,
                response: Response<BaseResponse<SmsVerification>>
            ) {
                try {
                    // A null body throws here and lands in the catch below. That catch takes any
                    // Throwable, so every failure inside onResponse ends with the connectivity
                    // message.
                    when (response.body()?.code ?: throw NullPointerException()) {

                        200 -> {
                            val verificationCode = response.body()?.result?.smsCode
                            // String templating turns a null smsCode into the literal text "null"
                            // rather than an empty message.
                            initApiCall(apiCall, true, "$verificationCode")
                            data.postValue(apiCall)
                        }
                        else -> {
                            initApiCall(apiCall, false, context.getString(R.string.check_internet_message))
                            data.postValue(apiCall)
                        }
                    }
                } catch (e: Throwable) {
                    e.printStackTrace()
                    initApiCall(apiCall, false, context.getString(R.string.check_internet_message))
                    data.postValue(apiCall)
                }
            }

            override fun onFailure(call: Call<BaseResponse<SmsVerification>>, t: Throwable) {
                Log.e("Api Request", "check user auth failed message: ${t.message}")
                initApiCall(apiCall, false, context.getString(R.string.check_internet_message))
                data.postValue(apiCall)
            }
        })
        return data
    }

    /**
     * Before overwriting the profile, compares the stored Mobile with the incoming one. The local
     * database is wiped only when a non-empty number was stored and it differs, so the first
     * login, or a login after clearUserData, keeps existing tables.
     */
    fun saveUserData(context: Context, authentication: Authentication?) {
        val sharedPref = context.getSharedPreferences("user", Context.MODE_PRIVATE)
        val userName = sharedPref.getString("Mobile", "")
        if (userName.isNullOrEmpty().not()) {
            if (userName != authentication?.mobileNumber) {
                // Clear the local database on a background thread
                val dbWorkerThread = HandlerThread("ninisa_main_db")
                dbWorkerThread.start()
                val thread = Handler(dbWorkerThread.looper)
                thread.post {
                    val db = NinisaDatabase.getNinisaDb(context)
                    db.clearAllTables()
                    // The thread quits once the single posted task finishes, so each wipe uses and
                    // discards its own thread.
                    dbWorkerThread.quit()
                }
            }
        }
        // The profile is written whether or not a wipe was scheduled. The wipe runs on another
        // thread, so the two are not ordered relative to each other. A null authentication writes
        // null for every key.
        val editor = sharedPref.edit()
        editor.putString("FName", authentication?.fname)
        editor.putString("LName", authentication?.lname)
        editor.putString("Gender", authentication?.gender)
        // Dates are stored with slashes, so a server value "2001-04-07" is saved as "2001/04/07",
        // the same separator changeUserInfo uses.
        editor.putString("Bdate", authentication?.bdate?.replace("-", "/"))
        editor.putString("Mobile", authentication?.mobileNumber)
        editor.putString("PhotoUrl", authentication?.photoUrl)
        editor.apply()
    }

    /**
     * apply() writes asynchronously, but later reads through the same SharedPreferences instance
     * already see the new token.
     */
    fun saveToken(context: Context, token: String?) {
        val sharedPref = context.getSharedPreferences("user", Context.MODE_PRIVATE)
        val editor = sharedPref.edit()
        editor.putString("Api-Token", token)
        editor.apply()
    }

    /**
     * Keys are set to empty strings rather than removed, so readers get "" instead of their own
     * default value. saveUserData treats that as "no previous user".
     */
    fun clearUserData(context: Context) {
        val sharedPref = context.getSharedPreferences("user", Context.MODE_PRIVATE)
        val editor = sharedPref.edit()
        editor.putString("Api-Token", "")
        editor.putString("FName", "")
        editor.putString("LName", "")
        editor.putString("Gender", "")
        editor.putString("Bdate", "")
        editor.putString("Mobile", "")
        editor.putString("PhotoUrl", "")
        editor.apply()
    }

    /**
     * Mutates the caller's ApiCall in place. Every network method creates its own ApiCall per
     * request, so concurrent calls do not share one.
     */
    fun initApiCall(apiCall: ApiCall, status: Boolean, message: String) {
        apiCall.status = status
        apiCall.message = message

    }

    /**
     * Sends the Base64 image along with the stored token, which is "" when none is saved. On
     * success the server's imageUrl replaces PhotoUrl locally.
     */
    fun uploadUserPhoto(photo64: String): LiveData<ApiCall> {
        val data = MutableLiveData<ApiCall>()
        val apiCall=ApiCall()
        val sharedPreferences = context.getSharedPreferences("user", Context.MODE_PRIVATE)
        val apiToken = sharedPreferences.getString("Api-Token", "")
        val apiInterface =
            ApiClient.getHoomaRetrofit().create(ApiInterface.Authentication::class.java)

        val call: Call<UploadUserPhotoResponse> = apiInterface.uploadPhoto(apiToken, "upload", photo64)

        call.enqueue(object : Callback<UploadUserPhotoResponse> {
            override fun onFailure(call: Call<UploadUserPhotoResponse>, t: Throwable) {
                t.printStackTrace()
                initApiCall(apiCall,false,context.getString(R.string.upload_unsuccess))
                data.postValue(apiCall)

            }

            override fun onResponse(
                call: Call<UploadUserPhotoResponse>,
                response: Response<UploadUserPhotoResponse>
            ) {
                try {

                    // Only the exact status "success" counts. A null body makes the comparison
                    // false and takes the else branch rather than throwing.
                    if (response.body()?.status == "success") {
                        val sharedPref = context.getSharedPreferences("user", Context.MODE_PRIVATE)
                        val editor = sharedPref.edit()
                        editor.putString("PhotoUrl", response.body()?.imageUrl)
                        initApiCall(apiCall,true,context.getString(R.string.upload_success))
                        data.postValue(apiCall)
                        // postValue delivers on the main thread later, so applying the edit after
                        // posting still queues it before observers run.
                        editor.apply()
                    } else {
                        initApiCall(apiCall,false,context.getString(R.string.upload_unsuccess))
                        data.postValue(apiCall)
                    }

                } catch (e: Throwable) {
                    e.printStackTrace()
                    initApiCall(apiCall,false,context.getString(R.string.upload_unsuccess))
                    data.postValue(apiCall)
                }
            }

        })
        return data

    }

    /**
     * Decodes the file into a Bitmap with BitmapFactory, which yields null for an unreadable or
     * non-image file, and passes the result to the shared Base64 conversion.
     */
    fun generateBase64(photoFile: File): String {
        val fileCommander = FileCommander()
        val imageBitmap = BitmapFactory.decodeFile(photoFile.absolutePath)
        return fileCommander.bitMapToString(imageBitmap)
    }


    /**
     * Same conversion as above for a Bitmap already in memory, so both entry points produce text
     * in one format for uploadUserPhoto.
     */
    fun generateBase64(photo: Bitmap): String {
        val fileCommander = FileCommander()
        return fileCommander.bitMapToString(photo)
    }

    /**
     * Date parts arrive as strings and are stored joined with slashes: y "2001", m "4", d "7"
     * become "2001/4/7". No zero padding is added, unlike dates saved by saveUserData.
     */
    fun changeUserInfo(
        fname: String,
        lname: String,
        gender: String,
        y: String,
        m: String,
        d: String
    ): LiveData<ApiCall> {

        val data = MutableLiveData<ApiCall>()
        val apiCall = ApiCall()
        val sharedPreferences = context.getSharedPreferences("user", Context.MODE_PRIVATE)
        val apiToken = sharedPreferences.getString("Api-Token", "")
        val apiInterface =
            ApiClient.getHoomaRetrofit().create(ApiInterface.Authentication::class.java)


        val call: Call<ChangeUserInfoResponse> = apiInterface.changeUserInfo(
            apiToken,
            fname,
            lname,
            gender,
            y,
            m,
            d
        )

        call.enqueue(object : Callback<ChangeUserInfoResponse> {
            override fun onFailure(call: Call<ChangeUserInfoResponse>, t: Throwable) {
                t.printStackTrace()
                initApiCall(apiCall, false, context.getString(R.string.change_profile_unsuccess))
                data.postValue(apiCall)
            }

            override fun onResponse(
                call: Call<ChangeUserInfoResponse>,
                response: Response<ChangeUserInfoResponse>
            ) {
                try {
                    Log.e("Change info", response.body()?.status.toString())

                    // Local preferences are changed only after the server reports "success", so a
                    // rejected change leaves the stored profile as it was.
                    if (response.body()?.status == "success") {
                        val sharedPref = context.getSharedPreferences("user", Context.MODE_PRIVATE)
                        val editor = sharedPref.edit()
                        editor.putString("FName", fname)
                        editor.putString("LName", lname)
                        editor.putString("Gender", gender)
                        editor.putString("Bdate", "$y/$m/$d")
                        editor.apply()

                        initApiCall(
                            apiCall,
                            true,
                            context.getString(R.string.change_profile_success)
                        )
                        data.postValue(apiCall)
                    } else {
                        initApiCall(
                            apiCall,
                            false,
                            context.getString(R.string.change_profile_unsuccess)
                        )
                        data.postValue(apiCall)
                    }

                } catch (e: Throwable) {
                    e.printStackTrace()
                    Log.e("catch called", e.message.toString())
                    initApiCall(apiCall, false, context.getString(R.string.change_profile_unsuccess))
                    data.postValue(apiCall)
                }
            }

        })
        return data
    }



}
