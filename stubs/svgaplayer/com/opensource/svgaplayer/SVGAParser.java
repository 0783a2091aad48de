// Stand-in for SVGAPlayer (not served here): parses nothing; every parse reports onError on the main thread.
package com.opensource.svgaplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.net.URL;

public class SVGAParser {
    private final Handler mainThread = new Handler(Looper.getMainLooper());

    public interface ParseCompletion {
        void onComplete(SVGAVideoEntity videoItem);

        void onError();
    }

    public SVGAParser(Context context) {
    }

    /** From an asset file. */
    public void parse(String assetsName, ParseCompletion callback) {
        fail(callback);
    }

    public void parse(URL url, ParseCompletion callback) {
        fail(callback);
    }

    public void decodeFromURL(URL url, ParseCompletion callback) {
        fail(callback);
    }

    private void fail(ParseCompletion callback) {
        if (callback != null) mainThread.post(callback::onError);
    }
}
