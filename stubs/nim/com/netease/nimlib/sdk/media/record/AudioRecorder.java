// Stand-in for the NetEase IM SDK (not served here): an in-process IM, see README.
package com.netease.nimlib.sdk.media.record;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import java.io.File;
import java.io.IOException;

/**
 * Records into a file in the cache folder; there is no microphone here, so the file stays empty.
 * Callbacks come on the main thread; the maximum time ends a take with onRecordReachedMaxTime.
 */
public class AudioRecorder {
    private final Context context;
    private final RecordType recordType;
    private final int maxDuration;
    private final IAudioRecordCallback callback;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable maxTime = this::reachedMaxTime;
    private File file;
    private long startTime;
    private boolean destroyed;

    public AudioRecorder(Context context, RecordType recordType, int maxDuration, IAudioRecordCallback callback) {
        this.context = context;
        this.recordType = recordType;
        this.maxDuration = maxDuration;
        this.callback = callback;
    }

    public void startRecord() {
        if (destroyed || isRecording()) {
            return;
        }
        handler.post(callback::onRecordReady);
        try {
            File dir = context != null ? context.getCacheDir() : new File(System.getProperty("java.io.tmpdir"));
            file = File.createTempFile("record", recordType.getFileSuffix(), dir);
        } catch (IOException e) {
            file = null;
            handler.post(callback::onRecordFail);
            return;
        }
        startTime = System.currentTimeMillis();
        File started = file;
        handler.post(() -> callback.onRecordStart(started, recordType));
        handler.postDelayed(maxTime, maxDuration * 1000L);
    }

    /** Ends the take: with cancel the file is deleted and onRecordCancel follows, else onRecordSuccess. */
    public void completeRecord(boolean cancel) {
        if (!isRecording()) {
            return;
        }
        handler.removeCallbacks(maxTime);
        File done = file;
        long length = System.currentTimeMillis() - startTime;
        file = null;
        if (cancel) {
            done.delete();
            handler.post(callback::onRecordCancel);
        } else {
            handler.post(() -> callback.onRecordSuccess(done, length, recordType));
        }
    }

    private boolean isRecording() {
        return file != null;
    }

    /** Drops the take without callbacks; later starts are ignored. */
    public void destroyAudioRecorder() {
        destroyed = true;
        handler.removeCallbacksAndMessages(null);
        if (file != null) {
            file.delete();
            file = null;
        }
    }

    private void reachedMaxTime() {
        if (isRecording()) {
            callback.onRecordReachedMaxTime(maxDuration);
        }
    }
}
