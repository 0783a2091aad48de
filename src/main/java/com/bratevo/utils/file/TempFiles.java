/*
 * Builds File objects for temporary files under a "temp" folder of BasicConfig's root directory.
 */
package com.bratevo.utils.file;

import android.content.Context;

import com.bratevo.utils.config.BasicConfig;

import java.io.File;
import java.util.regex.Pattern;

/**
 *
 * 临时文件(缓存)
 *
 */

public class TempFiles extends MimeTypes {

    static {
        Pattern.compile("");
    }

    public static File getTempFile(Context context, String fileName) {
        String path = BasicConfig.INSTANCE.getRootDir().getAbsolutePath() + File.separator + "temp";
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        // Only the temp folder is created; the returned File for fileName may not exist yet.
        String target = file.getAbsolutePath() + File.separator + fileName;
        return new File(target);
    }
}
