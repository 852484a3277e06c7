package com.m3839.sdk.common.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

/**
 * @Desc File 工具类
 */
public class FileUtils {

    public static native boolean copyfile(File fromFile, File toFile);

    /**
     * 通过文件流获取字节数组
     *
     * @param path 文件路径
     * @return 字节数组
     */
    public static byte[] getBytesByFile(String path) {
        // Reads the whole file into memory. Any failure, a missing path included, gives null.
        File file = new File(path);
        try {
            FileInputStream fis = new FileInputStream(file);
            // 1024 is only the initial capacity; the buffer grows as needed.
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
     * The caller owns the returned stream and must close it; null on failure.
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
