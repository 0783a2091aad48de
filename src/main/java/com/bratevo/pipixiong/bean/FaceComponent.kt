/*
 * A serializable holder for the face list as one JSON string, which is null until set.
 */
package com.bratevo.pipixiong.bean

import java.io.Serializable

/**
 * 初始化配置中的表情资源：表情列表的 JSON
 */
class FaceComponent : Serializable {
    var json: String? = null
}
