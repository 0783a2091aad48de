/*
 * Defines an exception that can carry a CoreError, whose message and throwable become the
 * exception's message and cause.
 */
package com.bratevo.net.coremanager

class CoreException : Exception {

    /**
     * Stays null for the message and cause constructors and can be set only inside this class.
     */
    var error: CoreError? = null
        private set

    constructor(coreError: CoreError) : super(coreError.message, coreError.throwable) {
        error=coreError
    }

    constructor(message: String?) : super(message)
    constructor(cause: Throwable?) : super(cause)
    constructor(message: String?, cause: Throwable?) : super(message, cause)

    companion object {
        //生成一个版本号
        private const val serialVersionUID = 1L
    }


}
