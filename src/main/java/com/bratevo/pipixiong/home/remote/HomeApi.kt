package com.bratevo.pipixiong.home.remote

import com.bratevo.net.response.BaseResult
import com.bratevo.pipixiong.bean.HomeRoomInfo
import com.bratevo.pipixiong.bean.HomeUserNum
import com.bratevo.pipixiong.bean.TabInfo
import io.reactivex.Single

/**
 * 首页 API 接口定义
 */
interface HomeApi {
    /**
     * 获取首页人数数据
     */
    fun getUserNum(): Single<BaseResult<HomeUserNum>>?

    /**
     * 获取首页 tab 列表
     */
    fun getTabs(): Single<BaseResult<List<TabInfo>>>?

    /**
     * 根据 tab 分页拉取房间列表
     */
    fun getRoomsByTab(tabId: Int, pageNo: Int, pageSize: Int): Single<BaseResult<List<HomeRoomInfo>>>?
}
