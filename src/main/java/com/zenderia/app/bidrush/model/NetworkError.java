package com.zenderia.app.bidrush.model;

/**
 * Client-side error handed to callbacks: a message for the user and the HTTP status, or 0 when
 * there was none.
 */
public class NetworkError {

    private String mMessage;

    private int mCode;

    public String getMessage() {
        return mMessage;
    }

    public NetworkError withMessage(String message) {
        mMessage = message;
        return this;
    }

    public int getCode() {
        return mCode;
    }

    public NetworkError withCode(int code) {
        mCode = code;
        return this;
    }
}
