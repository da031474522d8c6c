/*
 * Gson fills it from the login, registration and user-info answers. UserUtil stores data.token
 * after a login and posts data itself on "userData".
 */
package com.zalrotia.adcommon.login;

/**
 * The backend's answer about a user: code 200 and the user's data.
 */
public class UserModel {

    private int code;

    private String msg;

    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * Null when the answer has no data. getUserInfo posts null in its place whenever code is not
     * 200.
     */
    public static class DataBean {

        private String uname;

        private String mobile;

        /** When the membership ends, as a millisecond timestamp; null without one. */
        private String expireDate;

        private String userLevel;

        /** Given with a login or a registration; later requests carry it. */
        private String token;

        public String getUname() {
            return uname;
        }

        public void setUname(String uname) {
            this.uname = uname;
        }

        public String getMobile() {
            return mobile;
        }

        public String getExpireDate() {
            return expireDate;
        }

        public String getUserLevel() {
            return userLevel;
        }

        public String getToken() {
            return token;
        }
    }
}
