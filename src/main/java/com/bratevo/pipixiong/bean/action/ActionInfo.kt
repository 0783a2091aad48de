/*
 * Holds a nullable list of banner entries behind a plain getter and setter.
 */
package com.bratevo.pipixiong.bean.action

import com.bratevo.pipixiong.bean.BannerInfo

class ActionInfo {

    private var bannerList: List<BannerInfo>? = null

    fun getBannerList(): List<BannerInfo>? {
        return bannerList
    }

    fun setBannerList(bannerList: List<BannerInfo>?) {
        this.bannerList = bannerList
    }
}
