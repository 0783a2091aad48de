package com.bratevo.net.coremanager

import kotlin.reflect.KClass

/**
 * 回调事件注解定义，用于标记业务事件方法
 */
@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
@kotlin.annotation.MustBeDocumented
annotation class CoreEvent(
        /**
         * 对应Class为ICoreClient的实现类
         */
        val coreClientClass: KClass<out ICoreClient>)
