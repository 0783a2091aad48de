/*
 * The prize list starts empty and mutable, and the key count and spend start at zero.
 */
package com.bratevo.pipixiong.bean.room.chest

/**
 * 开钻石宝箱的结果：中的奖品、剩余钥匙数、花掉的金币
 */
class OpenBoxDiamondResult {
    var prizeItemList: MutableList<PrizeInfo> = mutableListOf()
    var remainKeyNum: Int = 0
    var spendGold: Double = 0.0
}
