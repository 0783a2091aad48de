package com.bratevo.pipixiong.bean.room.chest

/**
 * 宝箱页的配置图片
 */
class ConfigImgUrl {
    /** 规则说明图 */
    var ruleUrl: String? = null
}
