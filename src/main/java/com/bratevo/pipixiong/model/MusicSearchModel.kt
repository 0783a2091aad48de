package com.bratevo.pipixiong.model

import com.bratevo.pipixiong.bean.player.LocalMusicInfo
import io.reactivex.u

/**
 *
 *
 * Description: 音乐搜索
 *
 */
interface MusicSearchModel {
    fun searchMusic(songName: String, page: Int, size: Int): u<List<LocalMusicInfo?>?>?
}
