/*
 * Reads every audio row from MediaStore on the calling thread and keeps only rows with a title, a
 * positive duration and a display name ending in .mp3. For those rows it splits an "artist-title"
 * title and reports progress through an optional callback. When the loop ends, the kept list
 * replaces what LocalMusicRepository holds. totalCount starts at the cursor's row count and drops
 * by one for each row rejected by the checks, and the scanning flag is checked on each row so the
 * loop can stop early.
 */
package com.bratevo.pipixiong.utils

import android.content.Context
import android.provider.MediaStore
import android.util.Log
import com.bratevo.pipixiong.bean.player.LocalMusicInfo
import com.bratevo.pipixiong.model.localmusic.LocalMusicRepository

object LocalMusicScanner {
    private var totalCount: Int = 0
    private var TAG = "MusicUtils"

    private var scanning: Boolean = false


    /**
     * Blocks until the loop ends. The callback receives (total, position, done, list) after each
     * kept song, and once more at the end with total in both slots and done set to true.
     */
    fun scanLocalMusic(context: Context, callback: ((Int, Int, Boolean, List<LocalMusicInfo>) -> Unit)?): List<LocalMusicInfo> {
        val start = System.currentTimeMillis()
        scanning = true
        val localMusicInfoList = ArrayList<LocalMusicInfo>()

        // A null cursor makes the !! throw here, before anything is stored.
        val cursor = context.contentResolver.query(
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                null, null, null, MediaStore.Audio.Media.IS_MUSIC)!!

        totalCount = cursor.count

        // The loop ends at the last row or as soon as scanning is false.
        while (cursor.moveToNext() && scanning) {//  cursor.moveToNext() 每次移动到下一个元素
            val localMusicInfo = LocalMusicInfo()
            try {
                val displaySongName: String? = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns.DISPLAY_NAME))
                localMusicInfo.fileSize = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns.SIZE))
                localMusicInfo.songName = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns.TITLE))
                localMusicInfo.year = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns.YEAR))
                localMusicInfo.albumName = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns.ALBUM))
                localMusicInfo.duration = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns.DURATION))
                localMusicInfo.artistName = ArrayList<String>().apply {
                    add(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.AlbumColumns.ARTIST)))
                }
                localMusicInfo.localUri = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns.DATA))
                localMusicInfo.localId = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns._ID))
                localMusicInfo.songId = ThirdKeys.buildThirdKey()//  创建歌曲ID

                if (localMusicInfo.songName == null
                        || localMusicInfo.duration <= 0
                        || displaySongName == null) {//  无歌名、时长不大于0或无文件名
                    // Rejected rows lower the total, so after 10 rows with 3 rejected the final
                    // callback reports 7 of 7.
                    totalCount--
                } else if (displaySongName.endsWith(".mp3") || displaySongName.endsWith(".MP3")) {
                    //  添加演唱歌手
                    if (localMusicInfo.songName!!.contains("-")) {
                        // A title "Singer-Song" adds "Singer" to artistNames and keeps "Song". A
                        // title "A-B-C" keeps only "B". A title "A-" leaves one part, so it[1]
                        // throws and the catch below drops the row.
                        localMusicInfo.songName?.split("-".toRegex())?.dropLastWhile { it.isEmpty() }?.toTypedArray()?.let {
                            localMusicInfo.artistNames.add(it[0])
                            //  添加歌曲名字
                            localMusicInfo.songName = it[1].replace(".mp3", "")
                            Log.e("artistNames", it[0])
                        }

                    }
                    localMusicInfoList.add(localMusicInfo)
                    // totalCount still counts the rows not yet read, so the done flag here is true
                    // only if the kept count has already caught up with it.
                    callback?.invoke(totalCount, localMusicInfoList.indexOf(localMusicInfo) + 1, localMusicInfoList.indexOf(localMusicInfo) + 1 == totalCount, localMusicInfoList)
                } else {
                    totalCount--
                }

            } catch (ex: Exception) {
                // Any error on a row is logged and the row is left out, without lowering
                // totalCount.
                Log.e(TAG, ex.message.toString())
            }
        }

        // The repository is replaced with whatever was kept, even when the scan stopped early.
        saveMusicList(localMusicInfoList)

        callback?.invoke(totalCount, totalCount, true, localMusicInfoList)
        cursor.close()
        return localMusicInfoList
    }

    private fun saveMusicList(musicList: List<LocalMusicInfo>) {
        LocalMusicRepository.get().replaceAll(musicList)
    }
}
