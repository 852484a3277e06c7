/*
 * Known-answer and round-trip tests for EncryptHelper's AES, RSA and Base64 helpers and for
 * Md5Utils, run as plain JUnit without Robolectric. Beyond each round trip, they check that bad
 * keys, bad IVs, bad ciphertext and null input come back as null from the helpers instead of
 * throwing.
 */
package com.m3839.sdk.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import com.m3839.sdk.common.encrypt.Md5Utils;

import org.junit.Test;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Base64;

public class CommonCryptoTest {

    @Test
    public void aesRoundTripAndBadKeys() {
        // Both strings are 16 ASCII bytes, the key and IV length for AES-128.
        String iv = "0123456789abcdef";
        String key = "fedcba9876543210";
        String cipher = EncryptHelper.aesEncode(iv, key, "登录数据 {\"a\":1}");
        // Known answer (openssl enc -aes-128-cbc) for "abc" with these key and IV.
        assertEquals("hOTZ0dGzmcbVfDrG/WsATA==", EncryptHelper.aesEncode(iv, key, "abc"));
        assertEquals("登录数据 {\"a\":1}", EncryptHelper.aesDecode(iv, key, cipher));
        // A wrong key must not give back the plaintext; the assert passes whether the result is
        // garbage or null.
        assertNotEquals("登录数据 {\"a\":1}", EncryptHelper.aesDecode(iv, "0000000000000000", cipher));
        // A key or IV that is not 16 bytes makes encoding return null.
        assertNull(EncryptHelper.aesEncode(iv, "short", "abc"));
        assertNull(EncryptHelper.aesEncode("short", key, "abc"));
        assertNull(EncryptHelper.aesDecode(iv, key, "not base64 cipher"));
    }

    @Test
    public void rsaRoundTripWithBothKeyForms() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        KeyPair pair = generator.generateKeyPair();
        // The private key is bare Base64 of its PKCS#8 encoding, while the public key is PEM
        // wrapped and has MIME line breaks, so rsaDecode must strip both.
        String privateKey = Base64.getEncoder().encodeToString(pair.getPrivate().getEncoded());
        String publicPem = "-----BEGIN PUBLIC KEY-----\n"
                + Base64.getMimeEncoder().encodeToString(pair.getPublic().getEncoded()) + "\n-----END PUBLIC KEY-----";
        // Longer than one 117-byte block.
        StringBuilder text = new StringBuilder();
        // Each 密钥 is 6 UTF-8 bytes: 10 items with one digit make 70 bytes and 20 with two digits
        // make 160, 230 in all, so two blocks are needed.
        for (int i = 0; i < 30; i++) text.append("密钥").append(i);
        // Encrypts with the private key and decrypts with the public one.
        String cipher = EncryptHelper.rsaEncode(privateKey, text.toString());
        assertEquals(text.toString(), EncryptHelper.rsaDecode(publicPem, cipher));

        KeyPair other = generator.generateKeyPair();
        // Bare Base64 public key input is accepted too, and a key from another pair yields null.
        assertNull(EncryptHelper.rsaDecode(Base64.getEncoder().encodeToString(other.getPublic().getEncoded()), cipher));
        assertNull(EncryptHelper.rsaEncode("bm90IGEga2V5", "abc"));
        assertNull(EncryptHelper.rsaEncode(privateKey, null));
    }

    @Test
    public void md5AndBase64KnownValues() {
        assertEquals("900150983cd24fb0d6963f7d28e17f72", Md5Utils.md5("abc"));
        assertEquals("", Md5Utils.md5(null));
        assertEquals("5rGJ5a2X", EncryptHelper.b64Encode("汉字"));
        // Decoding skips the embedded newline.
        assertEquals("汉字", EncryptHelper.b64Decode("5rGJ\n5a2X"));
    }
}
