/*
 * Stream and file helpers. copy moves bytes between streams that are already open, and copyfile
 * and the download processor build on it. getBytesByFile and getInputStreamByFile open a path and
 * return null instead of throwing when it cannot be read.
 */
package com.m3839.sdk.common.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * @Desc File 工具类
 */
public class FileUtils {

    /**
     * Copies a readable file, replacing toFile and creating its directories. False when fromFile
     * is missing, not a file or unreadable, or the copy fails.
     */
    public static boolean copyfile(File fromFile, File toFile) {
        if (fromFile == null || toFile == null || !fromFile.isFile() || !fromFile.canRead()) {
            return false;
        }
        // Parent directories are created so that the output stream can open the target.
        File parent = toFile.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        if (toFile.exists()) {
            toFile.delete();
        }
        try {
            FileInputStream in = new FileInputStream(fromFile);
            FileOutputStream out = new FileOutputStream(toFile);
            // Both streams are closed in the finally even when copy throws. The exception then
            // reaches the outer catch, and the method returns false.
            try {
                copy(in, out);
            } finally {
                in.close();
                out.close();
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Copies the rest of in to out; closes neither.
     */
    public static void copy(InputStream in, OutputStream out) throws IOException {
        // Works in 4096-byte chunks. A read of -1 marks the end, and len makes the last partial
        // chunk write only its valid bytes.
        byte[] buf = new byte[4096];
        int len;
        while ((len = in.read(buf)) != -1) {
            out.write(buf, 0, len);
        }
    }

    /**
     * 通过文件流获取字节数组
     *
     * @param path 文件路径
     * @return 字节数组
     */
    public static byte[] getBytesByFile(String path) {
        // Reads the whole file into memory in 1024-byte chunks. A missing or unreadable path
        // prints the trace and gives null.
        File file = new File(path);
        try {
            FileInputStream fis = new FileInputStream(file);
            ByteArrayOutputStream bos = new ByteArrayOutputStream(1024);
            byte[] buf = new byte[1024];
            int len;
            while ((len = fis.read(buf)) != -1) {
                bos.write(buf, 0, len);
            }
            fis.close();
            byte[] data = bos.toByteArray();
            bos.close();
            return data;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The caller owns the returned stream and must close it. null means the file could not be
     * opened.
     */
    public static InputStream getInputStreamByFile(String path) {
        File file = new File(path);
        try {
            return new FileInputStream(file);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
