/*
 * Gson fills it from the lottery-state, check-in and add-card answers. UserUtil.saveTurntable
 * writes the whole object back as JSON, code and msg included, so readers of the preference parse
 * this same shape.
 */
package com.zalrotia.adcommon.login;

/**
 * The user's state on the daily lottery page: checked in today, experience cards held, draws left.
 * Kept as JSON in the "turntableDataModel" preference.
 */
public class TurntableDataModel {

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

    public static class DataBean {

        private boolean isCheck;

        private int experienceCardNum;

        private int num;

        /**
         * Named after the field isCheck, because Gson matches JSON keys to field names and not to
         * getters.
         */
        public boolean isIsCheck() {
            return isCheck;
        }

        public int getExperienceCardNum() {
            return experienceCardNum;
        }

        public int getNum() {
            return num;
        }
    }
}
