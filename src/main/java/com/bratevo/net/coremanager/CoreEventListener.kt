package com.bratevo.net.coremanager

import kotlin.reflect.KClass

/**
 * 监听Core事件的annotation
 */
@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
@MustBeDocumented
annotation class CoreEventListener(
    val eventClass: KClass<*>,
    val eventName:String
)
