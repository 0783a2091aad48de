/*
 * Shared RxJava callback that shows a toast for removing a user from the blacklist: failure if a
 * throwable arrived, success otherwise.
 */
package com.bratevo.pipixiong.ui.adapter

import com.bratevo.utils.ToastUtils
import io.reactivex.functions.BiConsumer

internal class UnblockCallback private constructor() : BiConsumer<Boolean, Throwable> {
    override fun accept(aBoolean: Boolean?, throwable: Throwable?) {
        if (throwable != null) {
            ToastUtils.show("解除黑名单失败")
        } else {
            ToastUtils.show("解除黑名单成功")
        }
    }

    companion object {
        private val INSTANCE = UnblockCallback()

        fun getInstance(): UnblockCallback {
            return INSTANCE
        }
    }
}
