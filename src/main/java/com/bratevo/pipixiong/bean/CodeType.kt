/*
 * Holds the distinct integer codes 1 through 7 for registration, login, password reset, phone
 * binding, Alipay binding, payment-password reset and unbinding, so callers tell the purposes
 * apart by equality.
 */
package com.bratevo.pipixiong.bean

interface CodeType {

    companion object {

        /**
         * 注册
         */
        const val REGISTER = 1
        /**
         * 登录
         */
        const val LOGIN = 2
        /**
         * 重设登录密码
         */
        const val RESET_PSW = 3

        /**
         * 绑定手机
         */
        const val BIND_PHONE = 4

        /**
         * 绑定支付宝
         */
        const val BIND_ALI = 5

        /**
         * 重设支付密码
         */
        const val RESET_PAY_PSW = 6

        /**
         * 解绑
         */
        const val UNBIND_PHONE = 7
    }

}
