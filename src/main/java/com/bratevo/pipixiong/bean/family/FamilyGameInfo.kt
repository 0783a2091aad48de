/*
 * Serializable entry with an id, name, icon and link; the strings default to null.
 */
package com.bratevo.pipixiong.bean.family

import java.io.Serializable

class FamilyGameInfo : Serializable {

    var id: Long = 0
    var name: String? = null
    var icon: String? = null
    var link: String? = null
}
