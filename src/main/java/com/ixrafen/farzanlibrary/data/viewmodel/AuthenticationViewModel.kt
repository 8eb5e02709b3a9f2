/*
 * Forwards authentication and profile requests from the UI to a single AuthenticationRepository
 * and returns its LiveData<ApiCall> results unchanged. A photo upload takes two steps: encode a
 * File or Bitmap with generateBase64, then pass the string to uploadUserPhoto.
 */
package com.ixrafen.farzanlibrary.data.viewmodel

import android.app.Application
import android.graphics.Bitmap

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData

import com.ixrafen.farzanlibrary.data.model.ApiCall
import com.ixrafen.farzanlibrary.data.repositories.AuthenticationRepository

import java.io.File

class AuthenticationViewModel(application: Application) : AndroidViewModel(application) {

    private val repo = AuthenticationRepository(getApplication<Application>())

    fun login(
        mobileNumber: String,
        password: String
    ): LiveData<ApiCall> = repo.login(mobileNumber, password)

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
        // The birth date goes as separate Int parts in year, month, day order.
        return repo.register(mobileNumber, fname, lname, year, month, day, gender, password)
    }

    fun sendVerificationCode(mobileNumber: String): LiveData<ApiCall> =
        repo.sendVerificationCode(mobileNumber)

    fun checkRegisterStatus(mobileNumber: String): LiveData<ApiCall> =
        repo.checkUserRegisterStatus(mobileNumber)

    fun uploadUserPhoto(base64: String): LiveData<ApiCall> = repo.uploadUserPhoto(base64)

    /**
     * Both overloads only produce the encoded string; nothing is sent until uploadUserPhoto is
     * called with it.
     */
    fun generateBase64(photoFile: File): String = repo.generateBase64(photoFile)

    fun generateBase64(photo: Bitmap): String = repo.generateBase64(photo)

    /**
     * Unlike register, the birth date parts here are strings, passed on in y, m, d order.
     */
    fun changeUserInfo(
        fname: String,
        lname: String,
        gender: String,
        y: String,
        m: String,
        d: String
    ): LiveData<ApiCall> = repo.changeUserInfo(fname, lname, gender, y, m, d)

}
