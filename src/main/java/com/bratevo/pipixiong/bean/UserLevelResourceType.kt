/*
 * Shared constant key names for the wealth and charm level sequences and their image URLs, exposed
 * through the companion object.
 */
package com.bratevo.pipixiong.bean

interface UserLevelResourceType {
    companion object {
        //财富等级
        const val EXPER_LEVEL_SEQ = "experLevelSeq"
        const val CHARM_LEVEL_SEQ = "charmLevelSeq"
        //财富等级UR
        const val EXPER_URL = "experUrl"
        const val CHARM_URL = "charmUrl"
    }
}
