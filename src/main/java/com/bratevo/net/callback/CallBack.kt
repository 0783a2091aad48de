/*
 * Declares callbacks for typed success data or a failure code and message.
 */
package com.bratevo.net.callback

interface CallBack<T> {

    fun onSuccess(data: T)

    fun onFailed(code: Int, errorMsg: String)
}
