/*
 * Adapts an RxJava SingleObserver so subclasses override two optional hooks instead of the success
 * and error callbacks. On success both hooks get the value with a null error. On error both get a
 * null value, accept receives a display message and acceptThrowable receives the throwable.
 */
package com.bratevo.net

import android.text.TextUtils
import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable
import java.net.UnknownHostException

abstract class NoWarnObserver<T> : SingleObserver<T> {

    override fun onSubscribe(d: Disposable) {

    }

    override fun onSuccess(t: T) {
        accept(t, null)
        acceptThrowable(t, null)
    }

    override fun onError(e: Throwable) {
        var e = e
        var msg: String? = e.message
        val def = "网络错误,请切换网络重试"
        // Unresolved-host failures, found by message text or by type, become a new Throwable
        // carrying the default network-error message.
        if (e.message != null && e.message!!.contains("UnknownHostException")) {
            msg = def
            e = Throwable(def)
        }
        if (e is UnknownHostException) {
            msg = def
            e = Throwable(def)
        }
        // Falls back to the default message when the error message is null or empty.
        var Msg: String = def
        if (!TextUtils.isEmpty(msg)) {
            Msg = msg!!
        }
        accept(null, Msg) // 转成ui消息
        acceptThrowable(null, e) // 原样throwable
    }

    open fun accept(t: T?, error: String?) {

    }

    open fun acceptThrowable(t: T?, e: Throwable?) {

    }

}
