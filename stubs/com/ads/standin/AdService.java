// Stand-in for the ad network's SDK (banner, native, interstitial and rewarded "stimulate" video).
package com.ads.standin;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * It shows nothing. A rewarded video fails, so no reward is granted, unless a test's own call to
 * setGrantRewards(true) says otherwise.
 */
public class AdService {

    public interface RewardListener {
        void onRewarded();

        void onClosed();

        void onFailed();
    }

    private static boolean grantRewards;

    /** For tests only. */
    public static void setGrantRewards(boolean grant) {
        grantRewards = grant;
    }

    public static void showBanner(Activity activity) {
    }

    public static void showInterstitial(Activity activity) {
    }

    public static void showRewardedVideo(Activity activity, final RewardListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (grantRewards) {
                    listener.onRewarded();
                    listener.onClosed();
                } else {
                    listener.onFailed();
                }
            }
        });
    }
}
