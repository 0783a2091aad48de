/*
 * Tracks download ids, stored as their decimal strings, in a static map mirrored from the public
 * cache entry "DOWNLOAD_FILE_ID". isRecorded only consults that in-memory map. The shown code
 * fills the map only inside removeRecord's callback, so isRecorded answers false until that
 * callback has run.
 */
package com.bratevo.utils.download;

import android.content.Context;

import com.google.gson.internal.LinkedTreeMap;
import com.bratevo.utils.cache.CacheClientFactory;
import com.bratevo.utils.cache.CacheLogger;
import com.bratevo.utils.cache.DataCallback;

public class DownloadIdStore {

    private static LinkedTreeMap<String, String> completedIds;

    public static boolean isRecorded(long id) {
        if (completedIds != null) {
            return completedIds.containsKey(String.valueOf(id));
        }

        return false;
    }

    public static void removeRecord(Context context, final long id) {
        if (context == null) {
            return;
        }
        CacheClientFactory.getPublicClient().get("DOWNLOAD_FILE_ID", new DataCallback() {
            @Override
            public void onData(Object data) throws Exception {
                try {
                    if (data != null && (data instanceof LinkedTreeMap)) {
                        // Whatever the cache returns replaces the in-memory map; a value that is
                        // not a LinkedTreeMap, or a failure, leaves an empty map.
                        completedIds = (LinkedTreeMap<String, String>) data;
                    } else {
                        completedIds = new LinkedTreeMap<String, String>();
                    }
                } catch (Exception e) {
                    CacheLogger.error("CacheClient", e.toString());
                    completedIds = new LinkedTreeMap<String, String>();
                }
                if (completedIds != null && completedIds.containsKey(String.valueOf(id))) {
                    completedIds.remove((String.valueOf(id)));
                    // The cache is rewritten only when the id was present; for example, id 42
                    // removes the key "42".
                    CacheClientFactory.getPublicClient().put("DOWNLOAD_FILE_ID", completedIds);
                }
            }
        });

    }
}
