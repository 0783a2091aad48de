// Stand-in for SVGAPlayer (not served here): parses nothing; every parse reports onError on the main thread. Minified names as called.
package com.opensource.svgaplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.net.URL;

public class SVGAParser {
    private final Handler mainThread = new Handler(Looper.getMainLooper());

    /** ParseCompletion under its minified names. */
    public interface c_2 {
        /** onComplete */
        void a(SVGAVideoEntity videoItem);

        void onError();
    }

    public interface ParseCompletion extends c_2 {
        void onComplete(SVGAVideoEntity videoItem);

        @Override
        default void a(SVGAVideoEntity videoItem) {
            onComplete(videoItem);
        }
    }

    public SVGAParser(Context context) {
    }

    /** From an asset file. */
    public void parse(String assetsName, c_2 callback) {
        fail(callback);
    }

    public void parse(URL url, c_2 callback) {
        fail(callback);
    }

    /** decodeFromURL */
    public void a(URL url, c_2 callback) {
        fail(callback);
    }

    /** decodeFromURL */
    public void b(URL url, c_2 callback) {
        fail(callback);
    }

    private void fail(c_2 callback) {
        if (callback != null) mainThread.post(callback::onError);
    }
}
