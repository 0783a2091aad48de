/*
 * Serializable member record with profile fields, optional noble and level objects, a selection
 * flag and a money amount.
 */
package com.bratevo.pipixiong.bean.family

import com.bratevo.pipixiong.bean.NobleInfo
import com.bratevo.pipixiong.bean.UserLevelVo
import java.io.Serializable

class FamilyMemberInfo : Serializable {

    var icon: String? = null
    var name: String? = null
    /**
     * The companion names only two position codes, 10 and 0; any other value has no constant here.
     */
    var position: Int = 0
    var uid: Long = 0
    var erbanNo: Long = 0
    var nobleUsers: NobleInfo? = null
    var userLevelVo: UserLevelVo? = null
    var isSelect: Boolean = false
    var money: Long = 0

    companion object {
        const val LEVEL_PATRIARCH = 10
        const val LEVEL_MEMBER = 0
    }
}
