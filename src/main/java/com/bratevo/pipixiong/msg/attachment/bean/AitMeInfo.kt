/*
 * Serializable holder for one mentioned uid and name, plus room, message, content and routing
 * fields.
 */
package com.bratevo.pipixiong.msg.attachment.bean

import java.io.Serializable

class AitMeInfo : Serializable {
    var routerType: Int = 0
    var routerValue: String? = null
    var roomId: String? = null
    var atUid: String? = null
    var content: String? = null
    var atName: String? = null
    var messageId: String? = null
}
