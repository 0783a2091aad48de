package com.bratevo.pipixiong;

import com.bratevo.net.UriProvider;

/**
 * Base addresses of the backend and its web pages (always ending with "/"), and the debug switch.
 * PiPiXiongApplication sets them at start from the configured base URL.
 */
public class AppDirs {
    public static String BASE_URL = UriProvider.SERVER_RELEASE;
    /** The same address as BASE_URL, under the name the Kotlin callers use. */
    public static String baseUrl = BASE_URL;
    /** Web pages (rules, help) are served from the same host. */
    public static String webBaseUrl = BASE_URL;
    public static boolean debugEnabled;

    static void init(String base, boolean debug) {
        String url = base.endsWith("/") ? base : base + "/";
        BASE_URL = url;
        baseUrl = url;
        webBaseUrl = url;
        debugEnabled = debug;
    }
}
