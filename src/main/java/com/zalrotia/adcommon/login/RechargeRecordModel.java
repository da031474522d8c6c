/*
 * Gson fills it from the backend's answer. code follows the same 200 rule as the other models, and
 * each order's amount and time stay the unparsed strings the backend sent.
 */
package com.zalrotia.adcommon.login;

import java.util.List;

/**
 * The user's paid orders: code 200 and one entry per order.
 */
public class RechargeRecordModel {

    private int code;

    private String msg;

    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String orderNo;

        private String payAmount;

        private String payTime;

        public String getOrderNo() {
            return orderNo;
        }

        public String getPayAmount() {
            return payAmount;
        }

        public String getPayTime() {
            return payTime;
        }
    }
}
