/*
 * Checks payment requests and either hands them to a payment backend or posts an error code to the
 * platform callback handler. pay and payWithChannel run the same checks in the same order. First,
 * appId, the cached service token for it and the user token must all be present; if not, a missing
 * token is loaded or requested and -4001 is posted. Second, buyInfo must be valid, or -4002 is
 * posted. pay then calls PaySDK with a PayListener, and payWithChannel calls IndependentPay with
 * the channel and a PayWithChannelListener.
 */
package com.xiaomi.gamecenter.sdk.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.wali.gamecenter.report.ReportType;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.entry.MiAppEntry;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;
import com.xiaomi.gamecenter.sdk.pay.IndependentPay;
import com.xiaomi.gamecenter.sdk.pay.PaySDK;
import com.xiaomi.gamecenter.sdk.protocol.ServiceToken;

public class SDKPaymentUtil {
    /**
     * 1.异常检测 2.调用pay
     */
    public static void pay(Activity activity, MiBuyInfo buyInfo, MiAppInfo appInfo) {
        // Reports are sent before any check, so calls that are later rejected are still counted.
        ReporterUtils.ChangeIndex();
        //统计接入方调用API
        ReporterUtils.getInstance().report(
                152);
        ReporterUtils
                .getInstance()
                .xmsdkReport(152, ReportType.PAY);
        ReporterUtils.getInstance().xmsdkReport(3078, ReportType.PAY);
        String appId = appInfo.getAppId();

        if (TextUtils.isEmpty(appId)
                || ServiceToken.get(appId) == null
                || TokenUtils.getToken() == null) {
            // Loading the service token and requesting the user token are only started here. The
            // current call still ends with -4001, and nothing in this method retries the payment.
            if (ServiceToken.get(appId) == null) {
                ServiceToken.load(appId);
            }
            if (TokenUtils.getToken() == null) {
                TokenUtils.requestToken(activity);
            }
            sendPayResult(-4001);
        } else if (!buyInfo.isValid()) {
            ReporterUtils.getInstance().report(154);
            ReporterUtils.getInstance().xmsdkReport(154, ReportType.PAY);
            sendPayResult(-4002);
        } else {
            // The last argument is false here, while SDKSubscribeUtil.paySubscribe passes true.
            PaySDK.getInstance().pay(activity, buyInfo,
                    new MiAppEntry(appInfo),
                    new PayListener(appId),
                    false
            );
        }
    }

    public static void payWithChannel(Activity activity, MiBuyInfo buyInfo, MiAppInfo appInfo, final String channel) {
        ReporterUtils.ChangeIndex();
        //统计接入方调用API
        ReporterUtils.getInstance().report(
                152);
        ReporterUtils
                .getInstance()
                .xmsdkReport(152, ReportType.PAY);
        ReporterUtils
                .getInstance()
                .report(3102);
        ReporterUtils
                .getInstance()
                .xmsdkReport(3102, ReportType.PAY);

        // Only ALIPAY and WXWAP get an extra channel report. Any other channel string still goes
        // to IndependentPay unchanged.
        if ("ALIPAY".equals(channel)) {
            ReporterUtils
                    .getInstance()
                    .xmsdkReport(168, ReportType.PAY);
        } else if ("WXWAP".equals(channel)) {
            ReporterUtils
                    .getInstance()
                    .xmsdkReport(172, ReportType.PAY);
        }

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
            sendPayResult(-4001);
            return;
        } else if (!buyInfo.isValid()) {
            ReporterUtils.getInstance().report(154);
            ReporterUtils.getInstance().xmsdkReport(154, ReportType.PAY);
            sendPayResult(-4002);
            return;
        } else {
            // The channel selects the backend's payment route, and results go to
            // PayWithChannelListener keyed by appId.
            IndependentPay.getInstance().pay(buyInfo, channel, new PayWithChannelListener(appId));
        }
    }

    /**
     * 发送充值结果的消息
     */
    static void sendPayResult(int errorCode) {
        // Pay results use message 300 with errorCode as arg1 and no obj. Nothing is sent when
        // callbackHandler is null. Subscribe results use the same handler and message code.
        Handler callbackHandler = MiCommplatform.getInstance().callbackHandler;
        if (callbackHandler != null) {
            Message callbackMessage = callbackHandler.obtainMessage(
                    300, errorCode, -1, null);
            callbackHandler.sendMessage(callbackMessage);
        }
    }
}
