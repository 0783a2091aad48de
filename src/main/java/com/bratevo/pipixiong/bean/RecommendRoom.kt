/*
 * Plain mutable holder for one recommended room's fields, each defaulting to zero or null, with no
 * behavior.
 */
package com.bratevo.pipixiong.bean

class RecommendRoom {

    var uid: Long = 0
    var title: String? = null
    var avatar: String? = null
    var onlineNum: Int = 0
    var tagPict: String? = null
    var roomTag: String? = null
    var tagId: Int = 0
    var officialRoom: Int = 0
    var bearId: Int = 0
    var nick: String? = null
}
