/*
 * Gson envelope of the app server's replies: an integer status under "Code" (200 on success) and
 * the payload under "Result", typed by T, as in Call<BaseResponse<Token>>. A missing Code reads as
 * 0 and a missing Result as null.
 */
package com.ixrafen.fitasa.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BaseResponse<T> {

    @Expose
    @SerializedName("Code")
    private int code;
    @Expose
    @SerializedName("Result")
    private T result;

    public int getCode() {
        return code;
    }

    public T getResult() {
        return result;
    }
}
