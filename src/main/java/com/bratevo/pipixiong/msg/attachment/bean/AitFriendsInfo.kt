/*
 * Mutable holder pairing lists of mentioned uids and names with room, message, content and routing
 * fields.
 */
package com.bratevo.pipixiong.msg.attachment.bean

class AitFriendsInfo {
    var routerType: Int = 0
    var routerValue: String? = null
    var roomId: String? = null
    var atUids: List<String>? = null
    var content: String? = null
    var atNames: List<String>? = null
    var messageId: String? = null
}
