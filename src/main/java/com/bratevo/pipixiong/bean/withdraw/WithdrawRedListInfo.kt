/*
 * Serializable row of a withdrawal packet list, with a flag for UI selection.
 */
package com.bratevo.pipixiong.bean.withdraw

import java.io.Serializable

class WithdrawRedListInfo : Serializable {

    var packetId: Int = 0
    var seqNo: Int = 0
    var packetNum: Int = 0
    // 是否可售卖状态
    var prodStauts: Int = 0
    // 列表是否被选中
    var isSelected: Boolean = false
}
