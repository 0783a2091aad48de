/*
 * Wraps either a data payload or an error string; failed records which constructor built it.
 */
package com.bratevo.net.base

open class BaseDataEvent<T> {

    var error: String? = null
    var failed = false

    var data: T? = null

    constructor(data: T?) {
        this.data = data
        this.failed = false
    }

    constructor(error: String?) {
        this.error = error
        this.failed = true
    }

}
