// Stand-in for Alipay's payment of an order.
package com.alipay.standin;

import android.app.Activity;

import com.zalrotia.adcommon.http.util.RetrofitClient;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * It answers unpaid, unless a test's own call to setPaid(true) says otherwise; then it also tells
 * the backend the order was paid.
 */
public class PayService {

    private static boolean paid;

    /** For tests only. */
    public static void setPaid(boolean isPaid) {
        paid = isPaid;
    }

    /**
     * Pays the order with this number; true when it was paid. A paid order is reported to the
     * backend at RetrofitClient's base URL, as Alipay notifies the seller's server.
     */
    public static boolean pay(Activity activity, final String orderNo) {
        if (paid) {
            Thread notify = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        HttpURLConnection connection = (HttpURLConnection) new URL(RetrofitClient.getBaseUrl() + "order/notify").openConnection();
                        connection.setDoOutput(true);
                        connection.getOutputStream().write(("orderNo=" + URLEncoder.encode(orderNo, "UTF-8")).getBytes("UTF-8"));
                        connection.getResponseCode();
                        connection.disconnect();
                    } catch (IOException ignored) {
                    }
                }
            });
            notify.start();
            try {
                notify.join();
            } catch (InterruptedException ignored) {
            }
        }
        return paid;
    }
}
