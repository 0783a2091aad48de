/*
 * Declares how a presenter binds, releases and checks its view of type V.
 */
package com.bratevo.pipixiong.mvp

interface MvpPresenter<V> {
    //释放视图引用
    fun detachView()

    //绑定视图
    fun attachView(view: V)

    fun isViewAttached(): Boolean
}
