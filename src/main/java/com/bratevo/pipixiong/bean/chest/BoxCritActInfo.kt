/*
 * Standalone crit activity state with Int fields, mirroring OpenBoxCritActBean, whose matching
 * fields are Long.
 */
package com.bratevo.pipixiong.bean.chest

class BoxCritActInfo {

    /**
     * status : 0
     * totalTime : 240
     * timePoint : 18:00:00
     * alreadyStartedTime : 0
     */

    var status: Int = 0
    var totalTime: Int = 0
    var timePoint: String? = null
    var alreadyStartedTime: Int = 0
}
