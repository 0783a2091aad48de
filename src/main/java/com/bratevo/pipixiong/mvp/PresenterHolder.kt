/*
 * Declares a holder that receives bundle arguments and exposes its presenter.
 */
package com.bratevo.pipixiong.mvp

import android.os.Bundle

interface PresenterHolder<P> {

    fun initArguments(bundle : Bundle?)

    fun getPresenter() : P

}
