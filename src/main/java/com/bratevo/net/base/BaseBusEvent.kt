package com.bratevo.net.base

/**
 * 只携带一个数据的总线事件
 */
open class BaseBusEvent<T>(open var data: T?)
