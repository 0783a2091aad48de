/*
 * Reacts to DownloadManager completion broadcasts. Ids unknown to DownloadIdStore are ignored, a
 * finished APK is opened with a view intent, and the id is then dropped from the store whether or
 * not it was an APK.
 */
package com.bratevo.utils.download;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.bratevo.utils.cache.CacheLogger;

public class DownloadReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        CacheLogger.log(this, "DM onReceive: %s", intent);
        if (intent.getAction().equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
            // A missing id extra yields -1, which then goes through the isRecorded check like any
            // other id.
            long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1L);
            // only handle downloads recorded by this app
            if (!DownloadIdStore.isRecorded(id)) {
                return;
            }

            DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            // if download .apk, then open it
            String type = manager.getMimeTypeForDownloadedFile(id);
            if ("application/vnd.android.package-archive".equalsIgnoreCase(type)) {
                Intent i = new Intent(Intent.ACTION_VIEW);
                // NEW_TASK is needed because a receiver's context is not an Activity and cannot
                // start one into an existing task.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.setDataAndType(manager.getUriForDownloadedFile(id),
                        manager.getMimeTypeForDownloadedFile(id));
                context.startActivity(i);
            }
            DownloadIdStore.removeRecord(context, id);
        }
    }
}
