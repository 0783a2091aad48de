/*
 * Serializable holder of a third-party platform user's name, icon, gender and birth value; each
 * field defaults to null or zero.
 */
package com.bratevo.pipixiong.bean

import java.io.Serializable

class ThirdUserInfo : Serializable {
    /**
     * 平台
     */
    var platform: String? = null

    /**
     * 用户姓名
     */
    var userName: String? = null

    /**
     * 用户头像
     */
    var userIcon: String? = null

    /**
     * 出生年月日
     */
    var birth: Long = 0

    /**
     * 用户性别
     */
    var userGender: String? = null
}
