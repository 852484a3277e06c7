/*
 * Wraps JCA ciphers in string-in, string-out helpers: AES-CBC and RSA output travels as Base64
 * text through Base64Codec, and each cipher method catches its own exceptions, prints them and
 * returns null instead of throwing. The RSA pair shares rsaKeyBytes, which turns PEM or bare
 * Base64 keys into DER bytes, and rsaBlocks, which runs the cipher over input longer than one RSA
 * block. No state is kept between calls.
 */
package com.m3839.sdk.common;

import com.m3839.sdk.common.encrypt.Md5Utils;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.interfaces.RSAKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Static helpers for AES, RSA, Base64 and MD5.
 */
public class EncryptHelper {
    // aes加密
    public static String aesEncode(String iv, String key, String content) {
        // Mirror of aesDecode: same cipher, key and IV bytes; failures give null.
        String result = null;
        try {
            // The key's byte length picks AES-128, -192 or -256, so it must be 16, 24 or 32 bytes,
            // and the IV must be 16; other lengths throw inside the try and give null.
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            SecretKeySpec secretKeySpec = new SecretKeySpec(key.getBytes(), "AES");
            IvParameterSpec ivParameter = new IvParameterSpec(iv.getBytes());
            cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec, ivParameter);
            byte[] doFinal = cipher.doFinal(content.getBytes());
            result = new String(Base64Codec.encode(doFinal), "US-ASCII");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    // aes解密
    public static String aesDecode(String iv, String key, String content) {
        String result = null;
        try {
            byte[] contentByte = null;
            if (content != null) {
                // Null content leaves contentByte null, so doFinal throws and the method returns
                // null rather than failing the caller.
                contentByte = Base64Codec.decode(content.getBytes());
            }
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            SecretKeySpec secretKeySpec = new SecretKeySpec(key.getBytes(), "AES");
            IvParameterSpec ivParameter = new IvParameterSpec(iv.getBytes());
            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec, ivParameter);
            byte[] doFinal = cipher.doFinal(contentByte);
            // Decoded with the platform default charset, unlike rsaDecode, which fixes UTF-8.
            result = new String(doFinal);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * RSA/ECB/PKCS1Padding encryption with a private key, Base64 out. The key is Base64 PKCS#8
     * (PEM header lines and line breaks allowed). Content longer than one block is encrypted block
     * by block. Any failure (bad key, null content) gives null.
     */
    public static String rsaEncode(String privateKey, String content) {
        String result = null;
        try {
            PrivateKey key = KeyFactory.getInstance("RSA")
                    .generatePrivate(new PKCS8EncodedKeySpec(rsaKeyBytes(privateKey)));
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            // PKCS#1 v1.5 padding takes 11 bytes of each block, so a 1024-bit key holds 128 - 11 =
            // 117 plaintext bytes; 300 bytes of UTF-8 become slices of 117, 117 and 66, giving
            // three 128-byte cipher blocks.
            int blockSize = ((RSAKey) key).getModulus().bitLength() / 8 - 11;
            byte[] encoded = rsaBlocks(cipher, content.getBytes("UTF-8"), blockSize);
            result = new String(Base64Codec.encode(encoded), "US-ASCII");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


    /**
     * Inverse of rsaEncode with the matching public key (Base64 X.509, PEM allowed); UTF-8 text
     * out, null on any failure.
     */
    public static String rsaDecode(String publicKey, String content) {
        String result = null;
        try {
            PublicKey key = KeyFactory.getInstance("RSA")
                    .generatePublic(new X509EncodedKeySpec(rsaKeyBytes(publicKey)));
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, key);
            // Each cipher block is a full modulus length, 128 bytes for a 1024-bit key, which is
            // what rsaEncode emits per slice.
            int blockSize = ((RSAKey) key).getModulus().bitLength() / 8;
            byte[] decoded = rsaBlocks(cipher, Base64Codec.decode(content.getBytes()), blockSize);
            result = new String(decoded, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    private static byte[] rsaKeyBytes(String key) {
        // Strips armour lines such as -----BEGIN PUBLIC KEY----- and all whitespace, so PEM text
        // and bare Base64 both reach the decoder as one Base64 run.
        String body = key.replaceAll("-----[A-Z ]+-----", "").replaceAll("\\s", "");
        return Base64Codec.decode(body.getBytes());
    }

    private static byte[] rsaBlocks(Cipher cipher, byte[] data, int blockSize) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Each slice is its own doFinal call, so every block is padded or unpadded separately;
        // empty data runs the loop zero times and yields an empty array.
        for (int offset = 0; offset < data.length; offset += blockSize) {
            out.write(cipher.doFinal(data, offset, Math.min(blockSize, data.length - offset)));
        }
        return out.toByteArray();
    }


    // base64加密
    public static String b64Encode(String content) {
        String result = null;
        if (content == null) {
            return result;
        } else {
            byte[] encodeBytes = null;
            try {
                encodeBytes = Base64Codec.encode(content.getBytes());
                result = new String(encodeBytes,"US-ASCII");
            }catch (UnsupportedEncodingException e1){
                // US-ASCII is a charset every Java platform must support, so this branch is not
                // expected to run.
                throw new AssertionError(e1);
            }
            return result;
        }
    }

    // base64解密
    public static String b64Decode(String content) {
        String result = null;
        if (content == null) {
            return result;
        } else {
            byte[] decodeBytes = Base64Codec.decode(content.getBytes());
            // Bytes become text in the platform default charset, the same one b64Encode uses for
            // getBytes.
            result = new String(decodeBytes);
            return result;
        }
    }

    // md5加密
    public static String md5(String content) {
        return Md5Utils.md5(content);
    }


}
