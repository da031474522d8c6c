/*
 * Receives results from the WeChat SDK: onCreate builds the API object with the app id and passes
 * the launching intent to handleIntent, and onNewIntent passes later intents too, which the SDK
 * answers through onReq or onResp. onResp ends the activity in every branch; only a successful
 * response that is not a share yields an auth code, posted on the "wxLogin" bus channel.
 */
package com.peldevik.formatconverter.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zalrotia.adcommon.config.AdConstants;
import com.zalrotia.adcommon.bus.LiveDataBus;
import com.zalrotia.adcommon.util.LogUtil;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    /**
     * Set in onCreate; onNewIntent depends on it already existing.
     */
    private IWXAPI wxApi;

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent keeps getIntent in step with the newest delivery.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        wxApi = WXAPIFactory.createWXAPI(this, AdConstants.WX_APP_ID);
        wxApi.handleIntent(getIntent(), this);
    }

    /**
     * Incoming requests are ignored.
     */
    @Override
    public void onReq(BaseReq baseReq) {
    }

    /**
     * 处理微信返回结果
     */
    @Override
    public void onResp(BaseResp baseResp) {
        LogUtil.log("baseResp-->", baseResp.errCode);
        // Only ERR_OK counts as success; any other code, including a cancel or denial, goes to the
        // default branch, which logs share errors and closes.
        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                switch (baseResp.getType()) {
                    case ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX://分享

                        WXEntryActivity.this.finish();
                        break;
                    default://登录
                        // Every successful type other than a share is cast as an auth response;
                        // other types would throw here.
                        String code = ((SendAuth.Resp) baseResp).code;
                        // The code reaches whichever component observes "wxLogin", since this
                        // activity finishes immediately afterwards.
                        LiveDataBus.get().with("wxLogin", String.class).postValue(code);
                        LogUtil.log("wxcode--->", code);
                        WXEntryActivity.this.finish();
                        break;
                }
                break;
            default:

                switch (baseResp.getType()) {
                    case ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX:
                        Log.i("WXEntryActivity", ">>>errCode = " + baseResp.errCode);
                        WXEntryActivity.this.finish();
                        break;
                    default:
                        WXEntryActivity.this.finish();
                        break;
                }
                break;
        }
    }
}
