package com.m3839.sdk.common;

import java.util.Base64;

/**
 * Standard Base64 (RFC 4648 alphabet, padded, no line breaks). Decoding also accepts input broken
 * into lines.
 */
public final class Base64Codec {

    public static byte[] encode(byte[] data) {
        return Base64.getEncoder().encode(data);
    }

    /**
     * Characters outside the alphabet (line breaks included) are skipped; a bad length or padding
     * throws IllegalArgumentException.
     */
    public static byte[] decode(byte[] data) {
        return Base64.getMimeDecoder().decode(data);
    }
}
