/*
 * Pairs a type code with a recommended room and a banner list.
 */
package com.bratevo.pipixiong.bean

class HomeRoomInfo {
    var type: Int = 0
    var roomVo: RecommendRoom? = null
    var banners: List<BannerInfo>? = null
}
