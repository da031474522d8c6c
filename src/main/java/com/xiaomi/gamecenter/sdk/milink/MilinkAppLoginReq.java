/*
 * Builds the anonymous-login request for "gamesdk.account.anonymouslogin.v2" and parses its reply.
 * The constructor fills requestMessage, and the overrides give MilinkBaseRequest the parsing,
 * parameter, encipher and URL steps. The request carries the app id, a device number prefixed with
 * that id, SIM and device identifiers, the user agent and channels. Replies come either as
 * protobuf bytes or as AES-encrypted JSON, and both paths copy the return code into retCode.
 */
package com.xiaomi.gamecenter.sdk.milink;

import android.content.Context;
import android.text.TextUtils;

import cn.com.wali.basetool.utils.AESEncryption;

import com.google.protobuf.Descriptors;
import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.InvalidProtocolBufferException;
import com.wali.gamecenter.report.utils.ZSIMInfo;
import com.xiaomi.gamecenter.sdk.GeneralStatInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppEntry;
import com.xiaomi.gamecenter.sdk.milink.entry.MilinkAppLoginResult;
import com.xiaomi.gamecenter.sdk.milink.entry.MilinkBaseResult;
import com.xiaomi.gamecenter.sdk.protocol.MessageMethod;
import com.xiaomi.gamecenter.sdk.protocol.ProDefine;
import com.xiaomi.gamecenter.sdk.protocol.encipher.MilinkLoginEncipher;
import com.xiaomi.gamecenter.sdk.utils.ChannelPreference;
import com.xiaomi.gamecenter.sdk.utils.DeviceInfo;
import com.xiaomi.gamecenter.sdk.utils.UserAgentUtils;

import java.net.URLEncoder;
import java.util.Map;

import org.json.JSONObject;
import org.xiaomi.gamecenter.milink.msg.LoginProto;

public class MilinkAppLoginReq extends MilinkBaseRequest {

    /**
     * Keeps the device number as given; the protobuf field gets it with the app id in front.
     */
    public String deviceNo;

    public MilinkAppLoginReq(Context context, String deviceNo, MiAppEntry appEntry) {
        super(context, "gamesdk.account.anonymouslogin.v2", appEntry);
        messageMethod = MessageMethod.POST;
        this.deviceNo = deviceNo;
        LoginProto.AnonymousLoginV2Req.Builder builder = LoginProto.AnonymousLoginV2Req.newBuilder();
        // Long.parseLong throws for an app id that is not numeric, so construction fails for such
        // entries.
        builder.setDevAppId(Long.parseLong(appEntry.getNewAppId()));
        // For example, app id "1001" with deviceNo "abc" gives "1001abc".
        builder.setDeviceNo(appEntry.getNewAppId() + deviceNo);
        // The IMSI comes from GeneralStatInfo first and is read from the SIM only when that is
        // empty. A failed read is printed and ignored, and the field stays unset if the value is
        // still empty.
        String imsi = GeneralStatInfo.getImsi();
        try {
            if (TextUtils.isEmpty(imsi))
                imsi = ZSIMInfo.getIMSI(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!TextUtils.isEmpty(imsi))
            builder.setImsi(imsi);
        builder.setSdkVersion("SDK_APP_3.1.1");
        String imei = DeviceInfo.imei;
        // Null is turned into "" because generated protobuf setters reject null strings.
        if (TextUtils.isEmpty(imei))
            imei = "";
        builder.setImei(imei);
        builder.setUa(UserAgentUtils.getUserAgent(context));
        builder.setChannel(DeviceInfo.getChannel(context));
        builder.setCurrentChannel(DeviceInfo.getChannel(context));
        builder.setImeiMd5(DeviceInfo.imeiMd5);
        builder.setFirstChannel(ChannelPreference.getFirstChannel(context, appEntry.getNewAppId()));
        requestMessage = builder.build();
    }

    @Override
    public final GeneratedMessageV3 parseProtoResponse(byte[] bytes) throws InvalidProtocolBufferException {
        // parseFrom throws on malformed bytes. On success the reply's return code is copied into
        // retCode for the base class.
        LoginProto.AnonymousLoginV2Rsp rsp = LoginProto.AnonymousLoginV2Rsp.parseFrom(bytes);
        if (rsp != null) {
            retCode = rsp.getRetCode();
        }
        return rsp;
    }

    @Override
    public final boolean needsEncryption() {
        return true;
    }

    @Override
    public final GeneratedMessageV3 parseJsonResponse(byte[] bytes) {
        GeneratedMessageV3 message = null;
        try {
            // The body is read as UTF-8 text and decrypted with ProDefine.aesKey. If the JSON is
            // bad, data stays null and is still handed to MilinkAppLoginResult.parse. Any
            // exception leaves message null and retCode untouched.
            String str = new String(bytes, "UTF-8");
            String dataStr = AESEncryption.decrypt(str, ProDefine.aesKey);
            JSONObject data = null;
            try {
                data = new JSONObject(dataStr);
            } catch (Exception e) {
                e.printStackTrace();
            }
            MilinkBaseResult loginResultObj = MilinkAppLoginResult.parse(data);
            if (loginResultObj != null) {
                retCode = loginResultObj.getRetCode();
                message = loginResultObj.getResponse();
            }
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
                // All fields that are set are serialized, AES-encrypted with ProDefine.aesKey and
                // URL-encoded into a single "p" form value. On any exception params stays null.
                String pStr = FieldMapSerializer.serialize(fields);
                params = "p=" + URLEncoder.encode(AESEncryption.encrypt(pStr.getBytes(), ProDefine.aesKey), "UTF-8");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return params;
    }

    @Override
    public final void initEncipher() {
        // The encipher is created on the first call and reused after that.
        if (encipher == null)
            encipher = new MilinkLoginEncipher();
    }

    @Override
    public final String getRequestUrl() {
        return ProDefine.appLoginUrl;
    }
}
