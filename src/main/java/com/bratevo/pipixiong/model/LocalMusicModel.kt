package com.bratevo.pipixiong.model

import com.bratevo.net.client.RxNet
import com.bratevo.net.response.BaseResult
import com.bratevo.pipixiong.bean.player.LocalMusicInfo
import com.bratevo.pipixiong.rx.RxSchedulers
import io.reactivex.u

class LocalMusicModel : MusicSearchModel {

    override fun searchMusic(songName: String, page: Int, size: Int): u<List<LocalMusicInfo?>?>? {
        return api?.searchMusicList(AuthModel.get().ticket, songName, page, size)
            ?.a(RxSchedulers.main())
            ?.a(RxSchedulers.io())
    }

    interface MusicApi {
        /**
         * 搜索
         */
        @retrofit2.q.m("api/web/music/list")
        fun searchMusicList(
            @retrofit2.q.r("ticket") ticket: String,
            @retrofit2.q.r("songName") songName: String?,
            @retrofit2.q.r("pageNum") pageNum: Int,
            @retrofit2.q.r("pageSize") pageSize: Int?
        ): u<BaseResult<List<LocalMusicInfo>>>?
    }

    private val api: MusicApi? = RxNet.create(MusicApi::class.java)

    companion object Factory {
        fun create(): MusicSearchModel {
            return LocalMusicModel()
        }
    }
}
