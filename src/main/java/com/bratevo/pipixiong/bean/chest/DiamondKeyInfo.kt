/*
 * Key count and per-key price, both integers that default to zero.
 */
package com.bratevo.pipixiong.bean.chest

class DiamondKeyInfo {

    /**
     * keyNum : 1
     * keyPrice : 10
     */

    var keyNum: Int = 0
    var keyPrice: Int = 0
}
