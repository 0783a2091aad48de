/*
 * Implements BannerApi over a Retrofit GET to the home banner endpoint, sending uid and type as
 * query parameters.
 */
package com.bratevo.pipixiong.home.remote

import com.bratevo.net.client.RxNet
import com.bratevo.net.response.BaseResult
import com.bratevo.pipixiong.rx.RxSchedulers
import com.bratevo.pipixiong.bean.action.ActionInfo
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * 首页 Banner 接口实现
 */
class BannerApiImpl : BannerApi {
    override fun getBanners(uid: Long, type: Int): Single<BaseResult<ActionInfo>>? {
        // 请求时 type 固定为 3，不使用传入的 type
        return service?.fetchBanners(uid, 3)?.compose(RxSchedulers.ioToMainTransformer())
    }

    /**
     * Built once per instance by RxNet.create, and each create() call makes a new instance.
     */
    private val service: BannerService? = RxNet.create(BannerService::class.java)

    interface BannerService {
        @GET("/api/web/home/getHomePageBanner")
        fun fetchBanners(
            @Query("uid") uid: Long,
            @Query("type") type: Int
        ): Single<BaseResult<ActionInfo>>
    }

    companion object Factory {
        fun create(): BannerApi {
            return BannerApiImpl()
        }
    }
}
