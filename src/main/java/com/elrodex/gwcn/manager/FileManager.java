/*
 * Writes text lines to a log file in the app's external cache directory. The first write in a
 * process replaces the file, and later writes append to it. The static flag isFirstWrite carries
 * that state from one call to the next.
 */
package com.elrodex.gwcn.manager;

import com.elrodex.gwcn.MainApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;

public class FileManager {

    /**
     * The path is computed once, when the class is first loaded, so the application context must
     * already be set at that moment.
     */
    private static String logFilePath = MainApplication.getContext().getExternalCacheDir() + File.separator + "ETGoLog.txt";
    private static boolean isFirstWrite = true;

    public static void writeLogToFile(String str) {
    }

    /**
     * 写一行到 ETGoLog.txt：本次运行的第一次写入（或 isFirstAppend 为 true）覆盖旧文件，之后追加
     */
    public static void writeLogToFile(String str, boolean isFirstAppend) {
        // With the argument false, the first call gets append = false and overwrites the file, and
        // the second call gets append = true. A call with true overwrites the file at any time.
        boolean append = !(isFirstAppend || isFirstWrite);
        isFirstWrite = false;
        // Each call opens and closes the file, writes UTF-8 and adds a newline. If an IOException
        // occurs, the line is lost and only the stack trace is printed.
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(logFilePath, append), StandardCharsets.UTF_8)) {
            writer.write(str + "\n");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
