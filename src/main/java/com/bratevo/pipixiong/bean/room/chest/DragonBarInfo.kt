/*
 * Mutable holder for a nullable string value and a flag, both defaulted.
 */
package com.bratevo.pipixiong.bean.room.chest

class DragonBarInfo {
    var value: String? = null
    var isIsGen: Boolean = false
}
