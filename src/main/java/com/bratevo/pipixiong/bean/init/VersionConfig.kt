/*
 * Carries a version description and a status code, where 2 means market review.
 */
package com.bratevo.pipixiong.bean.init

class VersionConfig {
    var versionDesc: String? = null
    var status: Int = 0

    companion object {
        const val STATUS_MARKET_CHECKING = 2 //市场装审中
    }
}
