/*
 * Mutable record of one chest prize result. Fields default to null, zero or false until they are
 * assigned.
 */
package com.bratevo.pipixiong.bean.room.chest

/**
 * 宝箱中奖对象
 */
class PrizeInfo {
    var prizeImgUrl: String? = null
    var prizeName: String? = null
    var prizeNum: Int = 0
    var prizeLevel: Int = 0
    var isTriggerCrit: Boolean = false //是否触发暴击
    var isTriggerEnergy: Boolean = false //是否触发能量
    var keyNum: Int = 0 //累计开宝箱次数
    var platformValue: Int = 0 //平台值
    var createTime: Long = 0//开箱时间

    constructor() {}

    /**
     * Sets only the image URL and the level. Every other field keeps its default.
     */
    constructor(prizeImgUrl: String?, prizeLevel: Int) {
        this.prizeImgUrl = prizeImgUrl
        this.prizeLevel = prizeLevel
    }
}
