/*
 * Holds mutable ticket and uid values shared process-wide by any caller.
 */
package com.bratevo.net

object Constant {
    var ticket: String = ""
    var uid: Long = 0
}
