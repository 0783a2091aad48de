/*
 * Serializable card data: title, subtitle, a user name and an optional HomeHallMsgInfo list.
 */
package com.bratevo.pipixiong.msg.attachment.bean

import java.io.Serializable

class MakeFriendsHallInfo :Serializable{
    var title: String? = null
    var subTitle: String? = null
    var aitUserName: String? = null
    var msgList: List<HomeHallMsgInfo>? = null
}
