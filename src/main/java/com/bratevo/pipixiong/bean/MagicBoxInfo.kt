/*
 * Groups the dayList and drawList int lists, the remaining key count and a list of MagicBoxDress
 * entries.
 */
package com.bratevo.pipixiong.bean

class MagicBoxInfo {

    var dayList: List<Int>? = null
    var drawList: List<Int>? = null
    var remainKeyNum: Int = 0
    var packList: List<MagicBoxDress>? = null
}
