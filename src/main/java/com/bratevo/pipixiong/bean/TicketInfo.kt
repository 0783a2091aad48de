/*
 * Serializable holder of an issue type and a nullable list of tickets, each with an expiry string
 * and a ticket value.
 */
package com.bratevo.pipixiong.bean

import java.io.Serializable

class TicketInfo : Serializable {


    /**
     * issue_type : jsapi
     */

    var issue_type: String? = null
    var tickets: List<Ticket>? = null

    inner class Ticket : Serializable {
        /**
         * expires_in : 2592000
         */

        var expires_in: String? = null
        var ticket: String? = null
    }
}
