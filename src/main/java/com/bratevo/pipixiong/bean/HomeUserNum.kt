/*
 * Holds two counters, peopleCount and topLineCount, both starting at zero.
 */
package com.bratevo.pipixiong.bean

class HomeUserNum {

    var peopleCount: Int = 0
    var topLineCount: Int = 0
}
