/*
 * Declares a paged music search by song name that returns a Single of results.
 */
package com.bratevo.pipixiong.model

import com.bratevo.pipixiong.bean.player.LocalMusicInfo
import io.reactivex.Single

/**
 *
 *
 * Description: 音乐搜索
 *
 */
interface MusicSearchModel {
    fun searchMusic(songName: String, page: Int, size: Int): Single<List<LocalMusicInfo?>?>?
}
