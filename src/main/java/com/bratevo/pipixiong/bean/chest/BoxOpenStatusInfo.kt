package com.bratevo.pipixiong.bean.chest

/**
 * Both times stay strings; parse them with the yyyy/MM/dd pattern noted.
 */
class BoxOpenStatusInfo {

    /**
     * 是否正在开箱子
     */
    var isOpening: Boolean = false
    /**
     * start 开箱子的时间 yyyy/MM/dd
     */
    var startTime: String? = null
    /**
     * end 要求取消开箱子的时间 yyyy/MM/dd
     */
    var endTime: String? = null
}
