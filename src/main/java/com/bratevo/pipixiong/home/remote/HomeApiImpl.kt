/*
 * Implements HomeApi over Retrofit. Three POST endpoints return the tab list, one page of rooms
 * for a tab, and the home user-count data. Each public method forwards to the matching HomeService
 * call and composes it with RxSchedulers.ioToMainTransformer(). It returns null instead when
 * RxNet.create gave no service.
 */
package com.bratevo.pipixiong.home.remote

import com.bratevo.net.client.RxNet
import com.bratevo.net.response.BaseResult
import com.bratevo.pipixiong.rx.RxSchedulers
import com.bratevo.pipixiong.bean.HomeRoomInfo
import com.bratevo.pipixiong.bean.HomeUserNum
import com.bratevo.pipixiong.bean.TabInfo
import io.reactivex.Single
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * 首页 API 实现
 */
class HomeApiImpl : HomeApi {

    override fun getUserNum(): Single<BaseResult<HomeUserNum>>? {
        return service?.fetchUserNum()?.compose(RxSchedulers.ioToMainTransformer())
    }

    override fun getTabs(): Single<BaseResult<List<TabInfo>>>? {
        return service?.fetchTabs()?.compose(RxSchedulers.ioToMainTransformer())
    }

    override fun getRoomsByTab(tabId: Int, pageNo: Int, pageSize: Int): Single<BaseResult<List<HomeRoomInfo>>>? {
        // Arguments pass through unchanged as form fields. For example, tabId 2, pageNo 1 and
        // pageSize 20 post tabId=2&pageNo=1&pageSize=20.
        return service?.fetchRooms(tabId, pageNo, pageSize)?.compose(RxSchedulers.ioToMainTransformer())
    }

    /**
     * Built per instance, so every HomeApiImpl.create() call asks RxNet for a new service.
     */
    private val service: HomeService? = RxNet.create(HomeService::class.java)

    interface HomeService {
        /** 首页 tab 列表：getHomeTabList */
        @POST("/api/web/home/getHomeTabList")
        fun fetchTabs(): Single<BaseResult<List<TabInfo>>>

        /** 房间列表：getTabRoomList，入参 tabId, pageNo, pageSize */
        @FormUrlEncoded
        @POST("/api/web/home/getTabRoomList")
        fun fetchRooms(
            @Field("tabId") tabId: Int,
            @Field("pageNo") pageNo: Int,
            @Field("pageSize") pageSize: Int
        ): Single<BaseResult<List<HomeRoomInfo>>>

        /** 首页人数数据：getHomeTip */
        @POST("/api/web/home/getHomeTip")
        fun fetchUserNum(): Single<BaseResult<HomeUserNum>>
    }

    companion object Factory {
        fun create(): HomeApi {
            return HomeApiImpl()
        }
    }
}
