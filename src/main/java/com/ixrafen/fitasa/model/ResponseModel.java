/*
 * Holds the outcome of an operation as two int codes, a nullable Boolean result and an untyped
 * payload; callers must cast what getObject returns.
 */
package com.ixrafen.fitasa.model;

public class ResponseModel<T> {

    private int message;
    private int code;
    private Object object;
    private Boolean result;

    public ResponseModel(int message, int code, Boolean result,Object o) {
        this.message = message;
        this.code = code;
        this.object = o;
        this.result = result;
    }

    public int getMessage() {
        return message;
    }

    public int getCode() {
        return code;
    }

    public Boolean getResult() {
        return result;
    }

    public Object getObject() {
        return object;
    }
}
