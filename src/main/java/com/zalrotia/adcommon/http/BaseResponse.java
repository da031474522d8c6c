/*
 * Gson fills the private fields from the backend's JSON by reflection, so the class has only
 * getters; a key missing from the JSON leaves 0 or null.
 */
package com.zalrotia.adcommon.http;

/**
 * The backend's plain answer: code 200 on success, 401 when the login is missing or expired, and
 * a message to show; data is what the call returns (a token, an order number), often null.
 */
public class BaseResponse<T> {

    private int code;

    private String msg;

    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
