/*
 * Purchase result holding the bought count and the deducted diamond total, both defaulting to
 * zero.
 */
package com.bratevo.pipixiong.bean.chest

class DiamondBuyKeyResultInfo {

    /**
     * keyNum : 1
     * goldNum : 39
     */

    /**
     * 购买成功的宝箱数量
     */
    var keyNum: Int = 0
    /**
     * 扣除用户的钻石数量
     */
    var goldNum: Int = 0
}
