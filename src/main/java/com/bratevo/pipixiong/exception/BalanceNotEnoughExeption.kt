/*
 * Throwable with a message, whose code @JvmField exposes to Java as a static field.
 */
package com.bratevo.pipixiong.exception

/**
 * 余额不足
 */
class BalanceNotEnoughExeption(message: String) : Throwable(message) {

    companion object {
        @JvmField
        val code = 2103
    }
}
