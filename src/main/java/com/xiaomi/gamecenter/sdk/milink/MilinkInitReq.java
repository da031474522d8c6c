/*
 * Builds the SDK init request "appunion.sdk.account.init", carrying the package name, app id and
 * app key, and parses the init reply. Replies are parsed from protobuf, or from JSON decrypted
 * with ProDefine.aesKey. Unlike the other request builders here, buildRequestParams encrypts with
 * ProDefine.initAesKey and adds a devAppId and a sign made by the encipher. initEncipher must
 * therefore run before buildRequestParams, or the sign call fails and no params are produced.
 */
package com.xiaomi.gamecenter.sdk.milink;

import android.content.Context;
import android.text.TextUtils;

import cn.com.wali.basetool.log.Logger;
import cn.com.wali.basetool.utils.AESEncryption;
import cn.com.wali.basetool.utils.ByteEncoder;

import com.google.protobuf.Descriptors;
import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.InvalidProtocolBufferException;
import com.xiaomi.gamecenter.sdk.entry.MiAppEntry;
import com.xiaomi.gamecenter.sdk.milink.entry.MilinkInitResult;
import com.xiaomi.gamecenter.sdk.protocol.MessageMethod;
import com.xiaomi.gamecenter.sdk.protocol.ProDefine;
import com.xiaomi.gamecenter.sdk.protocol.encipher.MilinkLoginEncipher;

import java.net.URLEncoder;
import java.util.Map;

import org.json.JSONObject;
import org.xiaomi.gamecenter.milink.msg.InitProto;

public class MilinkInitReq extends MilinkBaseRequest {
    public MilinkInitReq(Context context, MiAppEntry appEntry) {
        super(context, "appunion.sdk.account.init", appEntry);
        messageMethod = MessageMethod.POST;
        InitProto.AppUnionSdkInitReq.Builder builder = InitProto.AppUnionSdkInitReq.newBuilder();
        builder.setPackageName(context.getPackageName());
        builder.setDevAppId(appEntry.getNewAppId());
        builder.setAppKey(appEntry.getAppKey());
        requestMessage = builder.build();
    }

    @Override
    public final GeneratedMessageV3 parseProtoResponse(byte[] bytes) throws InvalidProtocolBufferException {
        InitProto.AppUnionSdkInitRsp rsp = InitProto.AppUnionSdkInitRsp.parseFrom(bytes);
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
            String str = new String(bytes, "UTF-8");
            String dataStr = AESEncryption.decrypt(str, ProDefine.aesKey);
            JSONObject data = null;
            try {
                data = new JSONObject(dataStr);
            } catch (Exception e) {
                e.printStackTrace();
                // A reply that is not valid JSON returns null at once, before retCode is touched.
                return message;
            }
            MilinkInitResult initResultObj = MilinkInitResult.parse(data);
            // retCode and the InitRsp are both taken from the parsed result.
            retCode = initResultObj.getRetCode();
            message = initResultObj.getInitRsp();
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
                StringBuffer stringBuffer = new StringBuffer();
                Map<Descriptors.FieldDescriptor, Object> fields = requestMessage.getAllFields();
                String pStr = FieldMapSerializer.serialize(fields);
                // the params carry the app key, so they are not written to the log
                if (Logger.debugEnabled)
                    Logger.debug("Milink(" + command + ")-->Http params built");
                String encryptPStr;
                // An empty serialized string leaves params null, so nothing is sent.
                if (!TextUtils.isEmpty(pStr)) {
                    byte[] aesKey = ProDefine.initAesKey.getBytes();

                    try {
                        byte aesData[] = AESEncryption.encryptToBytes(pStr, aesKey);
                        // The encrypted bytes are turned into text with ByteEncoder, and that text
                        // is used for both p and the sign.
                        encryptPStr = ByteEncoder.encode(aesData);

                    } catch (Exception e) {
                        // If encryption throws, nothing is sent: the outer catch leaves params null.
                        e.printStackTrace();
                        throw e;
                    }
                    // The parameters take the form "p=<enc>&devAppId=<id>&sign=<sig>". The sign is
                    // computed over the encrypted text before URL-encoding, with the app key as
                    // its secret.
                    stringBuffer.append("p=" + URLEncoder.encode(encryptPStr, "UTF-8"));
                    stringBuffer.append("&devAppId=" + miAppEntry.getNewAppId());
                    stringBuffer.append("&sign=" + URLEncoder.encode(encipher.sign(encryptPStr.getBytes(), miAppEntry.getAppKey()), "UTF-8"));
                    params = stringBuffer.toString();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return params;
    }

    @Override
    public final void initEncipher() {
        // The encipher is created once; buildRequestParams needs it for the sign.
        if (encipher == null)
            encipher = new MilinkLoginEncipher();
    }

    @Override
    public final String getRequestUrl() {
        return ProDefine.initUrl;
    }
}
