/*
 * Three-field record whose defaults are id -1, src 0 and an empty name.
 */
package com.bratevo.pipixiong.bean

class MoreOpeartInfo (var id:Int  = -1, var src: Int = 0, var name: String = "")
