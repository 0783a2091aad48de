/*
 * Deletes every entry directly inside the nim audio folder under external storage;
 * AudioRecorderManager.stopRecording runs the shared instance on a new thread after it completes a
 * recording.
 */
package com.bratevo.pipixiong.room

import android.os.Environment
import java.io.File
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Describe: 清理 nim 录音缓存目录下的文件
 */
internal class AudioCacheCleaner : Runnable {
    override fun run() {
        val rootPath = Environment.getExternalStorageDirectory().absolutePath + File.separator + "com.jm.ysyy" + File.separator + "nim" + File.separator + "audio"
        val rootDir = File(rootPath)
        if (rootDir.exists() && rootDir.isDirectory) {
            // A null listing ends the run; a subfolder that still holds files stays, because
            // File.delete fails on it.
            val files = rootDir.listFiles() ?: return
            val fileArrayList = CopyOnWriteArrayList<File>()
            fileArrayList.addAll(files.asList())
            val size = fileArrayList.size
            if (size > 0) {
                for (i in 0 until size) {
                    val file = fileArrayList[i]
                    file.delete()
                }
            }
        }
    }

    companion object {
        val instance = AudioCacheCleaner()
    }
}
