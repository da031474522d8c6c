/*
 * Builds the "bsgsdk.account.bindmid" request, which asks the server to bind the open id to a
 * given user id using a bind token. The reply is parsed as OpenIdBindMidRsp from protobuf, or from
 * decrypted JSON through MilinkGetServiceTokenResult. Parameters are sent as one AES-encrypted "p"
 * value, and the request goes to the same URL as MilinkOpenIdIsBindMidReq.
 */
package com.xiaomi.gamecenter.sdk.milink;

import android.content.Context;
import android.text.TextUtils;

import cn.com.wali.basetool.utils.AESEncryption;

import com.google.protobuf.Descriptors;
import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.InvalidProtocolBufferException;
import com.xiaomi.gamecenter.sdk.entry.MiAppEntry;
import com.xiaomi.gamecenter.sdk.milink.entry.MilinkBaseResult;
import com.xiaomi.gamecenter.sdk.milink.entry.MilinkGetServiceTokenResult;
import com.xiaomi.gamecenter.sdk.protocol.ProDefine;
import com.xiaomi.gamecenter.sdk.protocol.encipher.MilinkLoginEncipher;
import com.xiaomi.gamecenter.sdk.utils.ChannelPreference;
import com.xiaomi.gamecenter.sdk.utils.DeviceInfo;
import com.xiaomi.gamecenter.sdk.utils.UserAgentUtils;

import java.net.URLEncoder;
import java.util.Map;

import org.json.JSONObject;
import org.xiaomi.gamecenter.milink.msg.AccountProto;

public class MilinkOpenIdBindMidReq extends MilinkBaseRequest {
    /**
     * fuid is the current user id and goes into setFuid, while uid is the id to bind and goes into
     * setToBindFuid.
     */
    public MilinkOpenIdBindMidReq(Context context, long fuid, long openId, long uid, String bindMidToken, MiAppEntry appEntry) {
        super(context, "bsgsdk.account.bindmid", appEntry);
        AccountProto.OpenIdBindMidReq.Builder builder = AccountProto.OpenIdBindMidReq.newBuilder();
        builder.setFuid(fuid);
        // The app id must be numeric, or parseLong throws and construction fails.
        builder.setDevAppId(Long.parseLong(appEntry.getNewAppId()));
        builder.setOpenId(openId);
        builder.setToBindFuid(uid);
        builder.setBindMidToke(bindMidToken);
        builder.setSdkVersion("SDK_APP_3.1.1");
        String imei = DeviceInfo.imei;
        // Null is replaced with "" because generated protobuf setters reject null strings.
        if (TextUtils.isEmpty(imei))
            imei = "";
        builder.setImei(imei);
        builder.setImeiMd5(DeviceInfo.imeiMd5);
        builder.setImsi(DeviceInfo.imsi);
        builder.setUa(UserAgentUtils.getUserAgent(context));
        builder.setChannel(DeviceInfo.getChannel(context));
        builder.setCurrentChannel(DeviceInfo.getChannel(context));
        builder.setImeiMd5(DeviceInfo.imeiMd5);
        builder.setFirstChannel(ChannelPreference.getFirstChannel(context, appEntry.getNewAppId()));
        requestMessage = builder.build();
    }

    @Override
    public final GeneratedMessageV3 parseProtoResponse(byte[] bytes) throws InvalidProtocolBufferException {
        AccountProto.OpenIdBindMidRsp rsp = AccountProto.OpenIdBindMidRsp.parseFrom(bytes);
        if (rsp != null) {
            retCode = rsp.getRetCode();
        }
        return rsp;
    }

    @Override
    public final boolean needsEncryption() {
        // Tells the base class false. The p value built below is still AES-encrypted inside
        // buildRequestParams.
        return false;
    }

    @Override
    public final GeneratedMessageV3 parseJsonResponse(byte[] bytes) {
        GeneratedMessageV3 message = null;
        try {
            String str = new String(bytes, "UTF-8");
            // The body is decrypted as UTF-8 text with ProDefine.aesKey. If it is not valid JSON,
            // null is returned before retCode changes.
            String dataStr = AESEncryption.decrypt(str, ProDefine.aesKey);
            JSONObject data = null;
            try {
                data = new JSONObject(dataStr);
            } catch (Exception e) {
                e.printStackTrace();
                return message;
            }
            // The JSON path goes through MilinkGetServiceTokenResult, and the result's response
            // becomes the returned message.
            MilinkBaseResult milinkGetServiceTokenResult = MilinkGetServiceTokenResult.parse(data);
            retCode = milinkGetServiceTokenResult.getRetCode();
            message = milinkGetServiceTokenResult.getResponse();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return message;
    }

    @Override
    public final String buildRequestParams() {
        String params = null;
        if (requestMessage != null) {
            try {
                Map<Descriptors.FieldDescriptor, Object> fields = requestMessage.getAllFields();
                String pStr = FieldMapSerializer.serialize(fields);
                // All set fields are serialized, AES-encrypted and URL-encoded into "p". Any
                // exception leaves params null.
                params = "p=" + URLEncoder.encode(AESEncryption.encrypt(pStr.getBytes(), ProDefine.aesKey), "UTF-8");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return params;
    }

    @Override
    public final void initEncipher() {
        // The encipher is created on the first call only.
        if (encipher == null)
            encipher = new MilinkLoginEncipher();
    }

    @Override
    public final String getRequestUrl() {
        return ProDefine.accountBindUrl;
    }
}
