/*
 * Shows a toast saying whether adding a user to the IM blacklist worked, judged only by whether
 * the error argument is null.
 */
package com.bratevo.pipixiong.me

import com.bratevo.utils.ToastUtils
import io.reactivex.functions.BiConsumer

/**
 * 加入黑名单请求回调
 */
class AddBlacklistCallback : BiConsumer<Boolean, Throwable> {

    override fun accept(aBoolean: Boolean?, throwable: Throwable?) {
        val msg = if (throwable == null) "已经成功将对方加入黑名单" else "加入黑名单失败"
        ToastUtils.show(msg)
    }

    companion object {

        val instance: AddBlacklistCallback by lazy {
            AddBlacklistCallback()
        }
    }
}
