/*
 * Appends lines to one log file per day under the app's files directory and prunes old files.
 * listLogFiles orders files by modification time, and that order decides which files
 * deleteExcessLog removes. writeLog and deleteExcessLog share the class lock, so a prune never
 * runs while a line is being written.
 */
package com.bratevo.pipixiong.statistic;

import com.bratevo.utils.config.BasicConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 本地日志文件：每天一个文件（应用私有目录 logs/ 下），超过 {@link #MAX_FILES} 个时删掉最旧的。
 */
public class AppLogManager {
    private static final int MAX_FILES = 7;

    private AppLogManager() {
    }

    private static File logDir() {
        File dir = new File(BasicConfig.INSTANCE.getAppContext().getFilesDir(), "logs");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * 所有日志文件，按修改时间从旧到新
     */
    public static List<File> listLogFiles() {
        File[] files = logDir().listFiles(file -> file.isFile() && file.getName().endsWith(".log"));
        // listFiles gives null when the directory cannot be read, which becomes an empty list.
        if (files == null) {
            return new ArrayList<>();
        }
        List<File> list = new ArrayList<>(Arrays.asList(files));
        Collections.sort(list, (a, b) -> Long.compare(a.lastModified(), b.lastModified()));
        return list;
    }

    /**
     * 追加一行到当天的日志文件
     */
    public static synchronized void writeLog(String content) throws IOException {
        // Locale.US keeps the digits ASCII in file names; the day follows the device's default
        // time zone.
        String day = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        File file = new File(logDir(), day + ".log");
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(file, true), StandardCharsets.UTF_8)) {
            writer.write(content);
            writer.write('\n');
        }
    }

    /**
     * 删掉超出数量的旧日志；全部删除成功（或无需删除）时为 true
     */
    public static synchronized boolean deleteExcessLog() {
        List<File> files = listLogFiles();
        boolean allDeleted = true;
        // With 9 files and MAX_FILES 7 the loop runs for i = 0 and 1, removing the two oldest;
        // with 7 or fewer the bound is zero or below and nothing is deleted.
        for (int i = 0; i < files.size() - MAX_FILES; i++) {
            // &= keeps looping after a failed delete, so one stuck file does not stop the rest
            // from being tried.
            allDeleted &= files.get(i).delete();
        }
        return allDeleted;
    }
}
