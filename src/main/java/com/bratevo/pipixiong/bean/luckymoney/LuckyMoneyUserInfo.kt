/*
 * Serializable record of one user with id, nickname, avatar, gold amount and time, each zero or
 * null by default.
 */
package com.bratevo.pipixiong.bean.luckymoney

import java.io.Serializable

/**
 * 红包领取记录中的一位用户
 */
class LuckyMoneyUserInfo : Serializable {
    var uid: Long = 0
    var nick: String? = null
    var avatar: String? = null
    var goldNum: Int = 0
    var createTime: Long = 0
}
