/*
 * Serializable payload for an in-app share poster, where subclasses fix T so that info carries
 * room or family data next to the routing fields.
 */
package com.bratevo.pipixiong.bean.share

import java.io.Serializable

/**
 * Java serialization of an instance also needs the object stored in info to be serializable.
 */
open class InAppSharingInfo<T> : Serializable {
    /**
     * 海报的标题
     */
    var title: String? = null
    /**
     * 海报的头像
     */
    var avatar: String? = null
    /**
     * 根据路由类型可能是，直播间的信息和家族信息
     */
    var info: T? = null
    /**
     * 点击的时候，跳转的方式,内部或外部
     */
    var routerType: Int = 0
    /**
     * 点击的值
     */
    var routerValue: String? = null
    /**
     * 点击时需要的区分项
     */
    var actionName: String? = null
}
