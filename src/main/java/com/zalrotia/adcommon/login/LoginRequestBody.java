/*
 * Filled by UserUtil.miServerLogin and handed to LoginApi.login. It has only setters because it is
 * built and sent, never read.
 */
package com.zalrotia.adcommon.login;

/**
 * A Xiaomi sign-in for the backend: the Mi session and uid, and the app's code.
 */
public class LoginRequestBody {

    private String session;

    private String userId;

    private String appCode;

    public void setSession(String session) {
        this.session = session;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setAppCode(String appCode) {
        this.appCode = appCode;
    }
}
