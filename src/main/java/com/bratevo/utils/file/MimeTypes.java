/*
 * Maps file extensions, written with a leading dot, to MIME type strings. The map is a private
 * static HashMap that the static initializer fills once when the class loads.
 */
package com.bratevo.utils.file;

import java.util.HashMap;
import java.util.Map;

public class MimeTypes {

    /** All mime-types. */
    private static Map<String, String> mimeTypes = new HashMap<>();

    static {
        mimeTypes.put(".zip", "application/zip");

        mimeTypes.put(".bmp", "image/bmp");
        mimeTypes.put(".gif", "image/gif");
        mimeTypes.put("", "image/jpeg");
        mimeTypes.put(".jpeg", "image/jpeg");
        mimeTypes.put(".jpg", "image/jpeg");
        mimeTypes.put(".png", "image/png");

        mimeTypes.put(".speex", "audio/speex");
        mimeTypes.put("", "audio/speex");
        mimeTypes.put("", "audio/speex");
    }


}
