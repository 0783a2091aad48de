/*
 * Shows a toast saying whether removing a user from the IM blacklist worked, judged only by
 * whether the error argument is null.
 */
package com.bratevo.pipixiong.me

import com.bratevo.utils.ToastUtils
import io.reactivex.functions.BiConsumer

/**
 * 移除黑名单请求回调
 */
class RemoveBlacklistCallback : BiConsumer<Boolean, Throwable> {

    override fun accept(aBoolean: Boolean?, throwable: Throwable?) {
        val msg = if (throwable == null) "移除成功" else "移除失败"
        ToastUtils.show(msg)
    }

    companion object {

        val instance: RemoveBlacklistCallback by lazy {
            RemoveBlacklistCallback()
        }
    }

}
