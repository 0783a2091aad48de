/*
 * Declares the start, stop and pause callbacks that LifecycleHelper implements.
 */
package com.bratevo.pipixiong.mvp

interface ActivityLifecycle {
    fun start()
    fun stop()
    fun pause()
}
