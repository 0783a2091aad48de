/*
 * Logger that always prints to logcat and, between init and release, also appends timestamped
 * lines to a file. File writes and the swapping of the writer all run under the class lock, so
 * lines from concurrent calls do not interleave. Tags come from a string, from an object's class,
 * or from the configured default.
 */
package com.bratevo.utils.cache;

import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 应用日志：写到 logcat，init 之后同时追加到日志目录下的文件
 */
public class CacheLogger {
    public static class Config {
        public String tag = "CacheLogger";
        public String fileName = "logs.txt";
    }

    private static Config config = new Config();
    private static PrintWriter writer;

    public static synchronized void init(String dir, Config c) {
        config = c;
        // Closes any file opened by an earlier init before opening the new one, so calling init
        // twice leaves no writer open.
        release();
        try {
            File d = new File(dir);
            d.mkdirs();
            // Opens in append mode with auto-flush, so each println reaches the file at once and
            // lines from earlier runs are kept.
            writer = new PrintWriter(new FileWriter(new File(d, c.fileName), true), true);
        } catch (IOException e) {
            // On failure writer stays null, and logging goes to logcat only.
            Log.e(c.tag, "cannot open log file in " + dir, e);
        }
    }

    public static synchronized void release() {
        if (writer != null) {
            writer.close();
            writer = null;
        }
    }

    public static void debug(String tag, String msg) {
        write(Log.DEBUG, tag, msg, null);
    }

    public static void info(String tag, String msg) {
        write(Log.INFO, tag, msg, null);
    }

    public static void info(Object obj, String msg) {
        write(Log.INFO, tagOf(obj), msg, null);
    }

    public static void warn(String tag, String msg) {
        write(Log.WARN, tag, msg, null);
    }

    public static void error(String tag, String msg) {
        write(Log.ERROR, tag, msg, null);
    }

    public static void error(String tag, Throwable t) {
        write(Log.ERROR, tag, String.valueOf(t), t);
    }

    public static void error(String tag, String format, Object... args) {
        write(Log.ERROR, tag, String.format(format, args), null);
    }

    public static void error(String tag, String msg, Throwable t) {
        write(Log.ERROR, tag, msg, t);
    }

    public static void error(Object obj, Throwable t) {
        write(Log.ERROR, tagOf(obj), String.valueOf(t), t);
    }

    /**
     * @param msg  the text, a format when args are given, or a Throwable
     */
    public static void log(Object tagOrObj, Object msg, Object... args) {
        // With args, msg is a format: log("Net", "code %d", 404) logs "code 404"; without args,
        // msg is printed as it is, so a literal % stays.
        String text = args.length > 0 ? String.format(String.valueOf(msg), args) : String.valueOf(msg);
        write(Log.INFO, tagOf(tagOrObj), text, msg instanceof Throwable ? (Throwable) msg : null);
    }

    private static String tagOf(Object obj) {
        // A String is the tag itself, null picks the configured tag, and any other object gives
        // its simple class name.
        return obj instanceof String ? (String) obj : obj == null ? config.tag : obj.getClass().getSimpleName();
    }

    private static synchronized void write(int level, String tag, String msg, Throwable t) {
        Log.println(level, tag, t == null ? String.valueOf(msg) : msg + '\n' + Log.getStackTraceString(t));
        if (writer != null) {
            String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
            // The file line carries only the time, tag and message; the level goes to logcat
            // alone.
            writer.println(time + ' ' + tag + ": " + msg);
            if (t != null) {
                t.printStackTrace(writer);
            }
        }
    }
}
