/*
 * Holds one fan's profile as a Serializable record; the strings and the tag list stay null until
 * set.
 */
package com.bratevo.pipixiong.bean

import java.io.Serializable

class FansInfo : Serializable  {

    var uid: Long = 0
    var nick: String? = null
    var avatar: String? = null
    var userDesc: String? = null
    var gender = 0
    var defUser = 0
    var valid = false
    var newUser = false
    var birth: Long = 0
    var userTagList: List<String>? = null
}
