package com.alipay.standin;

import android.app.Activity;

/**
 * Stand-in for Alipay's payment of an order. It answers unpaid, unless a test's own call to
 * setPaid(true) says otherwise.
 */
public class PayService {

    private static boolean paid;

    /** For tests only. */
    public static void setPaid(boolean isPaid) {
        paid = isPaid;
    }

    /** Pays the order with this number; true when it was paid. */
    public static boolean pay(Activity activity, String orderNo) {
        return paid;
    }
}
