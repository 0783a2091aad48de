package com.bratevo.pipixiong.bean

/**
 * Numbers default to 0; nick and avatar may be null.
 */
class NewUserInfo {

    var uid: Int = 0
    var nick: String? = null // 昵称
    var avatar: String? = null //头像
    var gender: Int = 0 // 性别
    var followNum: Int = 0 // 关注
    var fansNum: Int = 0 // 粉丝
    var createTime: Long = 0
    var birth: Long = 0 // 生日
}
