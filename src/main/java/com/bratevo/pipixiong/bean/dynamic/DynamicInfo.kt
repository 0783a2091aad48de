/*
 * Serializable type that declares no properties or methods of its own.
 */
package com.bratevo.pipixiong.bean.dynamic

import java.io.Serializable

class DynamicInfo : Serializable {
}
