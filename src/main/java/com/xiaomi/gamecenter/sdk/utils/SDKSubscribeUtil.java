/*
 * Runs the subscription purchase flow and the coupon request. subscribe saves the buy and app info
 * in static fields and sends reports. It checks the appId and tokens in the same way as the
 * payment path, sets the fee to -1, and then requires a subscription buy info. The route depends
 * on the app's account type. An MI account goes straight to paySubscribe. An app account goes
 * first through AccountIsBindCheck with an AccountBindListener. Any other type posts -3203.
 * paySubscribe repeats the token check with its own codes and calls PaySDK. Results reach the
 * platform callback handler as message 300.
 */
package com.xiaomi.gamecenter.sdk.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.wali.gamecenter.report.ReportType;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppEntry;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;
import com.xiaomi.gamecenter.sdk.milink.AccountIsBindCheck;
import com.xiaomi.gamecenter.sdk.pay.PaySDK;
import com.xiaomi.gamecenter.sdk.protocol.ServiceToken;

public class SDKSubscribeUtil {
    /**
     * A handler on the main looper, created when the class loads.
     */
    public static Handler mainHandler = new SubscribeHandler(
            Looper.getMainLooper());
    /**
     * Holds the last request passed to subscribe. Each call overwrites it, so a later call
     * replaces an earlier one that is still in progress.
     */
    static MiBuyInfo subscribeBuyInfo;
    static MiAppInfo subscribeAppInfo;

    /**
     * Submits a RequestQuanTask with the callback and returns null at once. The request itself
     * runs on the executor.
     */
    public static MiAccountInfo requestQuan(Activity activity,
                                            OnLoginProcessListener callback, String subCmd) {
        HyUtils.getExecutor().submit(new RequestQuanTask(activity, subCmd,
                callback));
        return null;
    }

    /**
     * 1.异常检测 2.调用pay
     */
    public static void subscribe(Activity activity, MiBuyInfo buyInfo,
                                 MiAppInfo appInfo) {
        // These fields are stored before any check, so a request that is rejected still replaces
        // them.
        subscribeAppInfo = appInfo;
        subscribeBuyInfo = buyInfo;
        ReporterUtils.ChangeIndex();
        //统计接入方调用API
        ReporterUtils
                .getInstance()
                .reportSubscribe(152);
        ReporterUtils
                .getInstance()
                .xmsdkReport(152, ReportType.PAY, "subscribe");
        ReporterUtils
                .getInstance()
                .xmsdkReport(3078, ReportType.PAY, "subscribe");
        String appId = appInfo.getAppId();
        // This uses the same rule as payment: missing tokens are only started loading, and the
        // call fails with -4001 for now.
        if (TextUtils.isEmpty(appId)
                || ServiceToken.get(appId) == null
                || TokenUtils.getToken() == null) {
            if (ServiceToken.get(appId) == null) {
                ServiceToken.load(appId);
            }
            if (TokenUtils.getToken() == null) {
                TokenUtils.requestToken(activity);
            }
            sendSubscribeResult(-4001, null);
            return;
        }
        // The fee is set to -1 on the caller's buyInfo before the isSubscribe check, so the object
        // is changed even when the request is then rejected.
        buyInfo.setFeeValue(-1);
        if (!buyInfo.isSubscribe()) {
            ReporterUtils
                    .getInstance()
                    .reportSubscribe(
                            154);
            ReporterUtils
                    .getInstance()
                    .xmsdkReport(154, ReportType.PAY, "subscribe");
            sendSubscribeResult(-4002, null);
            return;
        } else {
            // The getInstance result is discarded. The account type comes from the static lookup
            // by appId.
            PackgeInfoHelper.getInstance();
            AccountType type = PackgeInfoHelper.getAccountType(appId);
            // 静默验证帐号类型
            if (AccountType.AccountType_MI == type) {
                paySubscribe(activity, buyInfo, appInfo);
            }
            // 静默验证是绑定过帐号
            else if (AccountType.AccountType_App == type) {
                // The check starts when the object is constructed and the object is not kept. The
                // listener carries activity, buyInfo and appInfo on to the next step.
                new AccountIsBindCheck(activity, new AccountBindListener(
                        activity, buyInfo, appInfo), new MiAppEntry(appInfo));
            } else {
                Log.i("MiAppJointSDK", "BIND ACCOUNT TYPE INVALID.");
                // Any account type other than MI or App posts -3203 with a fixed message string as
                // obj.
                sendSubscribeResult(-3203,
                        "\u8d26\u53f7\u7c7b\u578b\u5f02\u5e38");
            }
        }
    }

    /**
     * 发送订阅结果的消息
     */
    static void sendSubscribeResult(int errorCode, String info) {
        // Uses the same handler and message code 300 as pay results, with info as obj. The result
        // is dropped when no handler is set.
        Handler callbackHandler = MiCommplatform.getInstance().callbackHandler;
        if (callbackHandler != null) {
            Message callbackMessage = callbackHandler.obtainMessage(
                    300, errorCode, -1, info);
            callbackHandler.sendMessage(callbackMessage);
        }
    }

    /**
     * 进入充值环节
     */
    static void paySubscribe(Activity activity, MiBuyInfo buyInfo,
                             MiAppInfo appInfo) {

        // The checks are repeated here with the subscription codes -4201 and -4202. On the MI
        // route from subscribe, the token check has already passed.
        String appId = appInfo.getAppId();
        if (TextUtils.isEmpty(appId)
                || ServiceToken.get(appId) == null
                || TokenUtils.getToken() == null) {
            if (ServiceToken.get(appId) == null) {
                ServiceToken.load(appId);
            }
            if (TokenUtils.getToken() == null) {
                TokenUtils.requestToken(activity);
            }
            sendSubscribeResult(-4201, null);
            return;
        } else if (!buyInfo.isValid()) {
            ReporterUtils
                    .getInstance()
                    .reportSubscribe(
                            154);
            ReporterUtils
                    .getInstance()
                    .xmsdkReport(154, ReportType.PAY, "subscribe");
            sendSubscribeResult(-4202, null);
            return;
        } else {
            // The last argument is true here, while SDKPaymentUtil.pay passes false.
            // PaySubscribeListener receives the outcome.
            PaySDK.getInstance().pay(activity, buyInfo,
                    new MiAppEntry(appInfo),
                    new PaySubscribeListener(appId),
                    true
            );
        }
    }
}
