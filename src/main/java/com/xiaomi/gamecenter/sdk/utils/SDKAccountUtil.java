/*
 * Starts SDK login and setup, and returns login outcomes to the platform's login callback handler.
 * login first checks that the user agent is available. For the appId "app" it also needs a
 * non-empty cookie. A failed check posts an error code at once through sendLoginResult. Otherwise
 * login sends reports and submits an AppLoginTask or a LoginTask to the shared executor.
 * couponInfo, appEntry and mainHandler are static and shared across the SDK. initSdk sets up
 * device info and loads migame.cfg from the app's files directory.
 */
package com.xiaomi.gamecenter.sdk.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.wali.gamecenter.report.ReportType;
import com.xiaomi.gamecenter.sdk.GameConfigLoader;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.bean.ActivityCouponInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppEntry;

import java.io.File;

public class SDKAccountUtil {


    public static ActivityCouponInfo couponInfo;
    public static MiAppEntry appEntry;

    /**
     * Created when the class loads. It is bound to the main looper, so its messages are handled on
     * the UI thread.
     */
    public static Handler mainHandler = new LoginHandler(Looper.getMainLooper());


    /**
     * Runs through SDKSubscribeUtil.requestQuan with the sub-command "quan" and a
     * CouponLoginListener for this activity. The work happens on the executor, not on the caller's
     * thread.
     */
    public static void requestCoupon(Activity activity) {
        SDKSubscribeUtil.requestQuan(activity, new CouponLoginListener(activity),
                "quan");
    }

    public static void login(Activity activity, int loginType, String appId,
                             String cookie, MiAppEntry miAppEntry) {

        if (!UserAgentUtils.isAvailable(activity)) {
            // On this early exit touch is set to false before -1002 is posted. No report is sent
            // and no task is submitted.
            MiCommplatform.getInstance().setTouch(false);
            sendLoginResult(-1002, null);
            return;
        }

        if ("app".equals(appId)) {
            if (TextUtils.isEmpty(cookie)) {
                // An empty or null cookie for the "app" login ends here with -3003, before any
                // report.
                MiCommplatform.getInstance().setTouch(false);
                sendLoginResult(-3003, null);
                return;
            }
            // Report failures are only printed, so a reporting error cannot stop the login task
            // below from being submitted.
            try {
                ReporterUtils.getInstance().xmsdkReport(1,
                        ReportType.LOGIN);
                // 快速登录上报
                ReporterUtils.FastXmsdkReport(activity, 1);
            } catch (Exception e) {
                e.printStackTrace();
            }
            ReporterUtils.getInstance().xmsdkReport(2400, ReportType.LOGIN);
            // appId "app" logs in with the cookie and app entry through AppLoginTask. Any other
            // appId uses LoginTask with loginType, and the cookie is ignored.
            HyUtils.getExecutor().submit(new AppLoginTask(activity, cookie, miAppEntry));
        } else {
            try {
                ReporterUtils.getInstance().xmsdkReport(1,
                        ReportType.LOGIN);
                // 快速登录上报
                ReporterUtils.FastXmsdkReport(activity, 1);
            } catch (Exception e) {
                e.printStackTrace();
            }
            ReporterUtils.getInstance().xmsdkReport(2044, ReportType.LOGIN);
            HyUtils.getExecutor().submit(new LoginTask(loginType, activity));
        }

    }


    public static void initSdk(Context context) {
        try {
            // Each step has its own try, so a DeviceInfo failure still lets the config file load.
            // Both steps use the application context.
            DeviceInfo.init(context.getApplicationContext());
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

        // 处理 migame.cfg 配置文件
        try {
            GameConfigLoader.load(context.getApplicationContext(), new File(context.getFilesDir(), "migame.cfg"));
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * 发送登陆结果的消息
     */
    static void sendLoginResult(int errorCode, MiAccountInfo MiAccountInfo) {
        // Posts message 200 with errorCode as arg1 and the account (null on errors) as obj. If no
        // login callback handler is set, the result is dropped.
        Handler callbackHandler = MiCommplatform.getInstance()
                .loginCallbackHandler;
        if (callbackHandler != null) {
            Message callbackMessage = callbackHandler.obtainMessage(
                    200, errorCode, -1, MiAccountInfo);
            callbackHandler.sendMessage(callbackMessage);
        }
    }
}
