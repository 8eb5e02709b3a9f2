/*
 * Holds the numeric SMS code, which Gson reads and writes under the key VerificationCode.
 */
package com.ixrafen.farzanlibrary.data.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class SmsVerification(@SerializedName("VerificationCode")
                      @Expose
                      val smsCode: Int)
