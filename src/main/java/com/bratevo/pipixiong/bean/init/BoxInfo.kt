/*
 * Holds the open-box entry settings: an on/off flag, a level number and an entry image string, all
 * printed by toString.
 */
package com.bratevo.pipixiong.bean.init

/**
配置开箱入口
 */
class BoxInfo {
    var openBoxSwitch : Boolean = false
    var openBoxSwitchLevelNo = 0
    var openBoxEnterImage : String = ""

    override fun toString(): String {
        return "BoxInfo(openBoxSwitch=$openBoxSwitch, openBoxSwitchLevelNo=$openBoxSwitchLevelNo, openBoxEnterImage='$openBoxEnterImage')"
    }

}
