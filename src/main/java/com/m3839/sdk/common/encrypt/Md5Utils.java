/*
 * Computes MD5 digests of strings, byte arrays and files and renders each as lowercase hex through
 * hexEncodeBytes, two digits per byte, so an MD5 is always 32 characters. The string path encodes
 * UTF-8 and goes through computeMD5. The file path streams the content into its own MessageDigest.
 * Empty and failure cases differ by entry point: null input and a missing MD5 provider give "",
 * and a file read error gives null.
 */
package com.m3839.sdk.common.encrypt;

import java.io.File;
import java.io.FileInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * @Desc MD5 加密工具类
 */
public class Md5Utils {

  /**
   * MD5 of the UTF-8 bytes as 32 lowercase hex characters; null gives "".
   */
  public static String md5(String string) {
    if (string == null) {
      return "";
    }
    try {
      return computeMD5(string.getBytes("UTF-8"));
    } catch (java.io.UnsupportedEncodingException e) {
      throw new AssertionError(e);
    }
  }

  /**
   * Reads in 1024-byte chunks so the file is never held whole in memory. A path that is not a
   * regular file gives "", while a failure opening or reading gives null, so callers must handle
   * both.
   */
  public static String getFileMD5(File file) {

    if (!file.isFile()) {
      return "";
    }
    MessageDigest digest;
    FileInputStream in;
    byte buffer[] = new byte[1024];
    int len;
    try {
      digest = MessageDigest.getInstance("MD5");
      in = new FileInputStream(file);
      while ((len = in.read(buffer, 0, 1024)) != -1) {
        digest.update(buffer, 0, len);
      }
      in.close();
    } catch (Exception e) {
      e.printStackTrace();
      return null;
    }
    return hexEncodeBytes(digest.digest());

  }

  /**
   * Masking with 0xFF turns a negative byte into 0..255 before formatting, and single digits are
   * left-padded: byte 0x0A gives "a", padded to "0a", and byte -1 gives "ff".
   */
  public static String hexEncodeBytes(byte[] bytes) {
    StringBuilder md5StrBuff = new StringBuilder();
    String temp;
    for (byte aByteDigest : bytes) {
      temp = Integer.toHexString(aByteDigest & 0xFF);
      if (temp.length() == 1) {
        temp = "0" + temp;
      }
      md5StrBuff.append(temp);
    }
    return md5StrBuff.toString();
  }

  /**
   * Calculate the MD5 of a byte array
   *
   * @param bytes 字节数组
   * @return MD5 value
   */
  public static String computeMD5(byte[] bytes) {
    // A null array and an unavailable MD5 provider both give "", so the result cannot tell these
    // two apart.
    if (bytes == null) {
      return "";
    }
    try {
      MessageDigest digest = MessageDigest.getInstance("MD5");
      digest.update(bytes, 0, bytes.length);
      return hexEncodeBytes(digest.digest());
    } catch (NoSuchAlgorithmException e) {
      return "";
    }
  }
}
