/*
 * Implements MusicSearchModel by querying a server music list with the current user's ticket, a
 * song name and paging values.
 */
package com.bratevo.pipixiong.model

import com.bratevo.net.client.RxNet
import com.bratevo.net.response.BaseResult
import com.bratevo.pipixiong.bean.player.LocalMusicInfo
import com.bratevo.pipixiong.rx.RxSchedulers
import io.reactivex.Single
import retrofit2.http.POST
import retrofit2.http.Query

class LocalMusicModel : MusicSearchModel {

    /**
     * page and size are sent as pageNum and pageSize. If api is null, this returns null rather
     * than a Single.
     */
    override fun searchMusic(songName: String, page: Int, size: Int): Single<List<LocalMusicInfo?>?>? {
        return api?.searchMusicList(AuthModel.get().ticket, songName, page, size)
            ?.compose(RxSchedulers.main())
            ?.compose(RxSchedulers.io())
    }

    interface MusicApi {
        /**
         * 搜索
         */
        @POST("api/web/music/list")
        fun searchMusicList(
            @Query("ticket") ticket: String,
            @Query("songName") songName: String?,
            @Query("pageNum") pageNum: Int,
            @Query("pageSize") pageSize: Int?
        ): Single<BaseResult<List<LocalMusicInfo>>>?
    }

    private val api: MusicApi? = RxNet.create(MusicApi::class.java)

    companion object Factory {
        // Returns a fresh instance typed as the interface.
        fun create(): MusicSearchModel {
            return LocalMusicModel()
        }
    }
}
