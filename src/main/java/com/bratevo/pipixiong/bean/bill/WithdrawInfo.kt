/*
 * Serializable holder for a nullable list of bill entries whose element type is left open.
 */
package com.bratevo.pipixiong.bean.bill

import java.io.Serializable

class WithdrawInfo : Serializable {

    var billList: List<*>? = null
}
