/*
 * Wraps a NIM AudioRecorder that records AAC in a loop: callers chain setContext, setAutoRestart
 * and createRecorder in that order, then startRecording. With autoRestart set, each success,
 * failure, cancel or max-time event starts the next take. Successful files are deleted at once, so
 * takes leave no audio behind. stopRecording completes the current take and then clears the cache
 * folder on a new thread.
 */
package com.bratevo.pipixiong.room

import android.content.Context
import com.netease.nimlib.sdk.media.record.AudioRecorder
import com.netease.nimlib.sdk.media.record.IAudioRecordCallback
import com.netease.nimlib.sdk.media.record.RecordType
import java.io.File

/**
 * Describe:音频录制管理类
 */
class AudioRecorderManager : IAudioRecordCallback {


    private var context: Context? = null
    private var autoRestart: Boolean = false
    private var audioRecorder: AudioRecorder? = null

    override fun onRecordReady() {}

    override fun onRecordStart(file: File?, recordType: RecordType?) {

    }

    /**
     * The finished file is deleted before any restart, so the recorder never accumulates takes.
     */
    override fun onRecordSuccess(file: File?, l: Long, recordType: RecordType?) {
        file?.delete()
        if (autoRestart) {
            audioRecorder?.startRecord()
        }
    }

    override fun onRecordFail() {
        if (autoRestart) {
            audioRecorder?.startRecord()
        }
    }

    override fun onRecordCancel() {
        if (autoRestart) {
            audioRecorder?.startRecord()
        }
    }

    /**
     * The take is completed before a new one starts, so only one recording runs at a time.
     */
    override fun onRecordReachedMaxTime(i: Int) {
        audioRecorder!!.completeRecord(true)
        if (autoRestart) {
            audioRecorder?.startRecord()
        }
    }

    fun setContext(con: Context): AudioRecorderManager {
        context = con
        return this
    }

    fun setAutoRestart(restart: Boolean): AudioRecorderManager {
        autoRestart = restart
        return this
    }

    fun createRecorder(): AudioRecorderManager {
        // Reads the context field, so setContext must come first; 120 is the maximum-duration
        // argument, and reaching it fires onRecordReachedMaxTime.
        audioRecorder = AudioRecorder(context, RecordType.AAC, 120, this)
        return this
    }

    fun destroyRecorder(){
        audioRecorder?.destroyAudioRecorder()
    }

    fun startRecording(): AudioRecorderManager {
        audioRecorder?.startRecord()
        return this
    }

    fun stopRecording(): AudioRecorderManager {
        // The !! throws if createRecorder was never called.
        audioRecorder!!.completeRecord(true)
        // Each call starts a fresh thread running the one shared cleaner instance.
        Thread(AudioCacheCleaner.instance).start()
        return this
    }

    companion object {
        /**
         * Created on the first getInstance call and reused by every later call.
         */
        private var instance: AudioRecorderManager? = null

        @JvmStatic
        fun getInstance(): AudioRecorderManager? {
            if (null == instance) {
                instance = AudioRecorderManager()
            }
            return instance
        }
    }

}
