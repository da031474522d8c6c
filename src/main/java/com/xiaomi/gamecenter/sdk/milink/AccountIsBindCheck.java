/*
 * Checks on a worker whether the current app-type account's open id is already bound to another
 * user id. It reports the result to the OnBindCheckListener as one of three outcomes: onBindError
 * with a reason, onBound, or onNeedBind. The constructor itself submits the object to HyUtils'
 * executor, so building it starts the check, and the listener may be called off the caller's
 * thread. When a bound id is found, the stored service token is rewritten to that id and saved
 * again.
 */
package com.xiaomi.gamecenter.sdk.milink;

import android.content.Context;
import android.text.TextUtils;

import cn.com.wali.basetool.log.Logger;

import com.xiaomi.gamecenter.sdk.GeneralStatInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppEntry;
import com.xiaomi.gamecenter.sdk.protocol.MessageFactory;
import com.xiaomi.gamecenter.sdk.ui.OnBindCheckListener;
import com.xiaomi.gamecenter.sdk.utils.AccountType;
import com.xiaomi.gamecenter.sdk.utils.HyUtils;
import com.xiaomi.gamecenter.sdk.utils.PackgeInfoHelper;
import com.xiaomi.gamecenter.sdk.utils.TokenUtils;
import com.xiaomi.hy.dj.model.ServiceToken;

import org.xiaomi.gamecenter.milink.msg.AccountProto;

public class AccountIsBindCheck implements Runnable {
    private static String LOG_TAG = "MiAppJointSDK.AccountIsBindCheck";
    private MiAppEntry appEntry;
    private String appId;
    private AccountType accountType;
    private Context context;
    private OnBindCheckListener listener;

    public AccountIsBindCheck(Context context, OnBindCheckListener listener, MiAppEntry entry) {
        super();
        this.appEntry = entry;
        this.context = context;
        this.listener = listener;
        // The fields are assigned before submit, so run sees all of them when it starts.
        HyUtils.getExecutor().submit(this);
    }

    @Override
    public void run() {
        // The checks run in order: entry, app id, account type, then service token. The first
        // check that fails reports its message and stops.
        if (appEntry == null) {
            listener.onBindError("appInfo为空");
            return;
        }
        appId = appEntry.getNewAppId();
        if (TextUtils.isEmpty(appId)) {
            listener.onBindError("appId为空");
            return;
        }
        PackgeInfoHelper.getInstance();
        accountType = PackgeInfoHelper.getAccountType(appId);
        if (accountType == null) {
            listener.onBindError("AccountType Null");
            return;
        }
        // Only the app account type goes on to the server query; every other type ends here.
        if (AccountType.AccountType_App != accountType) {
            listener.onBindError("AccountType is NOT APP");
            return;
        }
        ServiceToken serviceToken = TokenUtils.getServiceToken();
        if (serviceToken == null) {
            listener.onBindError("serviceToken Null");
            return;
        }
        // The token holds uid and openId as strings, so they are parsed to longs for the query.
        AccountProto.OpenIdIsBindMidRsp openIdIsBindMidRsp = MessageFactory.queryOpenIdIsBindMid(context,
                Long.parseLong(serviceToken.getUid()),
                Long.parseLong(serviceToken.getOpenId()), appEntry);
        Logger.log(LOG_TAG, "openIdIsBindMidRsp " + openIdIsBindMidRsp);
        if (openIdIsBindMidRsp == null) {
            listener.onBindError("openIdIsBindMidRsp信息为空");
            return;
        }
        // Any return code other than 200 clears the saved token before the error is reported.
        if (openIdIsBindMidRsp.getRetCode() != 200) {
            TokenUtils.clearToken(context);
            listener.onBindError("bind异常" + openIdIsBindMidRsp.getRetCode());
            return;
        } else {
            // When the open id is already bound, every occurrence of the old uid in the stored
            // token string is replaced with the bound uid. For example, "abc123xyz" with old uid
            // "123" and new uid "456" becomes "abc456xyz". The result is rebuilt as an app-type
            // token and recorded as the new fuid.
            if (openIdIsBindMidRsp.getAlreadyBind()) {
                long newUid = openIdIsBindMidRsp.getAlreadyBindFuid();
                String newUidStr = String.valueOf(newUid);
                com.xiaomi.gamecenter.sdk.protocol.ServiceToken originToken =
                        com.xiaomi.gamecenter.sdk.protocol.ServiceToken.getByAppId(appEntry.getNewAppId());
                String servicetoken = originToken.getToken();
                String oldUidStr = originToken.getUid();
                String newServiceToken = servicetoken.replace(oldUidStr, newUidStr);
                com.xiaomi.gamecenter.sdk.protocol.ServiceToken newServiceTokenObj =
                        com.xiaomi.gamecenter.sdk.protocol.ServiceToken.create(newServiceToken, AccountType.AccountType_App);
                GeneralStatInfo.setFuid(newUid);
                // The old token is cleared first, and the rewritten token is then saved under the
                // same open id.
                TokenUtils.clearToken(context);
                TokenUtils.saveToken(context, newServiceTokenObj, String.valueOf(serviceToken.getOpenId()));
                listener.onBound();
                return;
            } else {
                listener.onNeedBind();
                return;
            }
        }
    }
}
