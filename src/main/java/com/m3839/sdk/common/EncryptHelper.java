package com.m3839.sdk.common;

import com.m3839.sdk.common.encrypt.Md5Utils;

import java.io.UnsupportedEncodingException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Static helpers for AES, RSA, Base64 and MD5. AES and RSA encoding run in native code.
 */
public class EncryptHelper {
    // aes加密
    public static native String aesEncode(String iv, String key, String content);

    // aes解密
    public static String aesDecode(String iv, String key, String content) {
        // Any failure (wrong key or IV length, bad padding, bad Base64) is caught here, so callers
        // get null instead of an exception.
        String result = null;
        try {
            byte[] contentByte = null;
            if (content != null) {
                contentByte = Base64Codec.decode(content.getBytes());
            }
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            SecretKeySpec secretKeySpec = new SecretKeySpec(key.getBytes(), "AES");
            // Key and IV bytes use the platform default charset. AES needs a 16, 24 or 32 byte key
            // and a 16 byte IV.
            IvParameterSpec ivParameter = new IvParameterSpec(iv.getBytes());
            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec, ivParameter);
            // With null content the buffer stays null, and doFinal rejects it, so the result is
            // null.
            byte[] doFinal = cipher.doFinal(contentByte);
            result = new String(doFinal);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static native String rsaEncode(String privateKey, String content);


    public static native String rsaDecode(String publicKey, String content);


    // base64加密
    public static String b64Encode(String content) {
        String result = null;
        if (content == null) {
            return result;
        } else {
            byte[] encodeBytes = null;
            try {
                encodeBytes = Base64Codec.encode(content.getBytes());
                // Base64 output is plain ASCII, and every JVM must support US-ASCII, so the catch
                // below marks a case that cannot happen.
                result = new String(encodeBytes,"US-ASCII");
            }catch (UnsupportedEncodingException e1){
                throw new AssertionError(e1);
            }
            return result;
        }
    }

    // base64解密
    public static String b64Decode(String content) {
        // Null in gives null out. Decoded bytes are read with the default charset.
        String result = null;
        if (content == null) {
            return result;
        } else {
            byte[] decodeBytes = Base64Codec.decode(content.getBytes());
            result = new String(decodeBytes);
            return result;
        }
    }

    // md5加密
    public static String md5(String content) {
        return Md5Utils.md5(content);
    }


}
