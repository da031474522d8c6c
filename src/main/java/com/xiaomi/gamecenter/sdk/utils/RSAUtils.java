/*
 * Encrypts bytes with an RSA private key that arrives as Base64 text in PKCS#8 form. The input is
 * split into chunks, each chunk is encrypted with its own doFinal call, and the ciphertexts are
 * concatenated in order.
 */
package com.xiaomi.gamecenter.sdk.utils;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;

import javax.crypto.Cipher;

public class RSAUtils {

    /**
     * 使用私钥加密
     */
    public static byte[] encryptByPrivateKey(byte[] data, String privateKey)
            throws Exception {
        //通过PKCS#8编码的Key指令获得私钥对象
        byte[] keyBytes = Base64.decode(privateKey, Base64.DEFAULT);
        // The key text is Base64-decoded and parsed as PKCS#8. A malformed key makes these calls
        // throw, and the exception leaves the method.
        PKCS8EncodedKeySpec pkcs8KeySpec = new PKCS8EncodedKeySpec(keyBytes);
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        PrivateKey key = keyFactory.generatePrivate(pkcs8KeySpec);
        Cipher cipher = Cipher.getInstance(keyFactory.getAlgorithm());
        cipher.init(Cipher.ENCRYPT_MODE, key);
        int inputLen = data.length;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int offSet = 0;
        byte[] cache;
        int i = 0;
        // 对数据分段加密
        while (inputLen - offSet > 0) {
            // Each doFinal gets at most 117 bytes. For 300 bytes of input the calls cover offsets
            // 0–116, then 117–233, then the last 66 bytes from 234. Empty input never enters the
            // loop and returns an empty array.
            if (inputLen - offSet > 117) {
                cache = cipher.doFinal(data, offSet, 117);
            } else {
                cache = cipher.doFinal(data, offSet, inputLen - offSet);
            }
            out.write(cache, 0, cache.length);
            i++;
            // offSet is recomputed from the chunk count. In the 300-byte case, after the third
            // chunk i is 3 and offSet is 351, so inputLen - offSet is negative and the loop ends.
            offSet = i * 117;
        }
        byte[] encryptedData = out.toByteArray();
        out.close();
        return encryptedData;
    }

}
