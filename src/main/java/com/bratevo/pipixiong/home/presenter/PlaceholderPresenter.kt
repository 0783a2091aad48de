package com.bratevo.pipixiong.home.presenter

import com.bratevo.pipixiong.mvp.PresenterHolder
import com.bratevo.pipixiong.mvp.XPresent

/**
 * 无业务逻辑的 Presenter。
 */
class PlaceholderPresenter : XPresent<PresenterHolder<*>>()
