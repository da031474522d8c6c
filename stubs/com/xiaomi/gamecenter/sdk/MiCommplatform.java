// Stand-in for the Xiaomi game SDK's sign-in (MiCommplatform.miLogin).
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;

/**
 * It answers "not signed in" on the main thread, unless a test's own call to setAccount gave it an
 * account; then it answers -3007 with that account.
 */
public class MiCommplatform {

    private static final int SIGNED_IN = -3007;

    /** Not signed in: any code but -3007, the only one the app's callers take as a sign-in. */
    private static final int NOT_SIGNED_IN = -1;

    private static final MiCommplatform INSTANCE = new MiCommplatform();

    private static MiAccountInfo account;

    public static MiCommplatform getInstance() {
        return INSTANCE;
    }

    /** For tests only. */
    public static void setAccount(MiAccountInfo accountInfo) {
        account = accountInfo;
    }

    public void miLogin(Activity activity, final OnLoginProcessListener listener, int type, String from, String phone) {
        final MiAccountInfo signedIn = account;
        // This stub answers with no sign-in screen and ignores the activity and the other
        // arguments, while the Xiaomi SDK shows its own sign-in flow.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (signedIn != null) {
                    listener.finishLoginProcess(SIGNED_IN, signedIn);
                } else {
                    listener.finishLoginProcess(NOT_SIGNED_IN, null);
                }
            }
        });
    }
}
