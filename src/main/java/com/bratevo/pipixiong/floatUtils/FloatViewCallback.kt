/*
 * Callback interface with three notifications: open, cancel and dismiss.
 */
package com.bratevo.pipixiong.floatUtils

interface FloatViewCallback {

    /**
     * 打开
     */
    fun onOpen()

    /**
     * 取消
     */
    fun onCancel()

    /**
     * 隐藏
     */
    fun onDismiss()

}
