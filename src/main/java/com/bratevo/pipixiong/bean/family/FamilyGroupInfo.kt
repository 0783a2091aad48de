/*
 * Serializable group record holding ids, create and update times, icon and name, existence and
 * verification flags, and manager, member and disabled counts.
 */
package com.bratevo.pipixiong.bean.family

import java.io.Serializable

class FamilyGroupInfo : Serializable {

    var id: Long = 0
    var createTime: Long = 0
    var updateTime: Long = 0
    var icon: String? = null
    var name: String? = null
    var uid: Long = 0
    var tid: String? = null
    var isExists: Boolean = false
    var isVerify: Boolean = false
    var managerCount: Int = 0
    var memberCount: Int = 0
    var disabledCount: Int = 0
}
