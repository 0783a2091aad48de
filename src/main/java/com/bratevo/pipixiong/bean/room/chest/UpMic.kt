/*
 * Holds one account string, set at construction and changeable afterwards.
 */
package com.bratevo.pipixiong.bean.room.chest

// 上麦实体
class UpMic(acount: String) {
    var acount: String = acount
}
