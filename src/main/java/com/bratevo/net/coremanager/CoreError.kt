package com.bratevo.net.coremanager

/**
 * Core 层的错误描述
 */
class CoreError(val message: String?, val throwable: Throwable? = null)
