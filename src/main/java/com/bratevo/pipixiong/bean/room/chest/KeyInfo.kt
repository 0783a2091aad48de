/*
 * Plain mutable holder of three integer counts, each starting at zero.
 */
package com.bratevo.pipixiong.bean.room.chest

class KeyInfo {
    var keyPrice: Int = 0
    var keyNum: Int = 0
    var goldNum: Int = 0
}
