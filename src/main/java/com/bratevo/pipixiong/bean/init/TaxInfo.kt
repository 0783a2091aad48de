/*
 * Serializable holder for tax tip text and a rate defaulting to zero.
 */
package com.bratevo.pipixiong.bean.init

import java.io.Serializable

class TaxInfo : Serializable {

    var tips: String? = null
    var rate: Double = 0.toDouble()
}
