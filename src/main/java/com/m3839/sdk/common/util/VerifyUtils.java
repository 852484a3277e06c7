package com.m3839.sdk.common.util;

import com.m3839.sdk.common.encrypt.Md5Utils;

/**
 * 请求签名
 */
public class VerifyUtils {

    /**
     * MD5 (lowercase hex) of the parts joined in order with nothing between them, e.g. gameId,
     * uid, command, time and the signing key.
     */
    public static String getVerifySign(String... parts) {
        StringBuilder sb = new StringBuilder();
        for (String part : parts) {
            sb.append(part);
        }
        return Md5Utils.md5(sb.toString());
    }
}
