/*
 * Holds one nullable invite code and is Serializable, so it can be put in a Bundle.
 */
package com.bratevo.pipixiong.bean

import java.io.Serializable

class InviteCodeInfo : Serializable {

    var inviteCode: String? = null

}
