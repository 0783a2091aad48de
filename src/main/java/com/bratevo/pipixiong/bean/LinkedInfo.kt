/*
 * Plain holder for a type, a new-user flag and string ids for uid, family, room and channel.
 */
package com.bratevo.pipixiong.bean

class LinkedInfo {

    var type: String? = null
    var isNewUser: Boolean = false
    var uid: String? = null
    var familyId: String? = null
    var roomUid: String? = null
    var channel: String? = null
}
