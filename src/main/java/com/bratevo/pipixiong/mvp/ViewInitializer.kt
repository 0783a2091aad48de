/*
 * Declares view setup as two steps: initialization and listener registration.
 */
package com.bratevo.pipixiong.mvp

interface ViewInitializer {
    /**
     * 初始化
     */
    fun initiate()

    /**
     * 设置监听
     */
    fun onSetListener()
}
