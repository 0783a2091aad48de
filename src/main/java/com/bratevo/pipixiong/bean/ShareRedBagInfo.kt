/*
 * Serializable holder of a red-packet amount, stored as a Double, and its creation time.
 */
package com.bratevo.pipixiong.bean

import java.io.Serializable

class ShareRedBagInfo : Serializable {


    /**
     * packetNum : 0.10
     * createTime : 1499321255603
     */

    var packetNum: Double = 0.toDouble()
    var createTime: Long = 0
}
