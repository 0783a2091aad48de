/*
 * Same shape as the diamond result plus remainGold; the prize list starts empty and mutable, and
 * the numbers start at zero.
 */
package com.bratevo.pipixiong.bean.room.chest

/**
 * 开魔法（金币）宝箱的结果：中的奖品、剩余金币、剩余钥匙数、花掉的金币
 */
class OpenMagicBoxResult {
    var prizeItemList: MutableList<PrizeInfo> = mutableListOf()
    var remainGold: Double = 0.0
    var remainKeyNum: Int = 0
    var spendGold: Double = 0.0
}
