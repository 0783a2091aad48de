/*
 * Gift list payload: a version string and a nullable GiftInfo list.
 */
package com.bratevo.pipixiong.bean.gift

import java.io.Serializable

/**
 * 礼物列表
 */
class GiftListInfo : Serializable {
    var giftVersion: String? = null
    var gift: List<GiftInfo>? = null
}
