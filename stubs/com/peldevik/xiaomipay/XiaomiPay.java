// Stand-in for the app's wrapper of Xiaomi's payment.
package com.peldevik.xiaomipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Nobody is signed in and every payment fails (onPayFailed), unless a test's own calls to
 * setLoggedIn / setPaid say otherwise.
 */
public class XiaomiPay {

    public interface PayCallback {
        void onPaySuccess();

        void onPayCancel();

        void onAlreadyPurchased();

        void onPayFailed();

        void onLoginExpired();
    }

    private static boolean loggedIn;

    private static boolean paid;

    /** For tests only. */
    public static void setLoggedIn(boolean signedIn) {
        loggedIn = signedIn;
    }

    /** For tests only. */
    public static void setPaid(boolean isPaid) {
        paid = isPaid;
    }

    public static boolean isLogin() {
        return loggedIn;
    }

    public static void pay(Activity activity, String productId, final PayCallback callback) {
        final boolean answer = paid;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (answer) {
                    callback.onPaySuccess();
                } else {
                    callback.onPayFailed();
                }
            }
        });
    }
}
