/*
 * Marker contract for a view that only holds a HomeSectionPresenter and adds no methods of its
 * own.
 */
package com.bratevo.pipixiong.home

import com.bratevo.pipixiong.home.presenter.HomeSectionPresenter
import com.bratevo.pipixiong.mvp.PresenterHolder

interface HomeSubView : PresenterHolder<HomeSectionPresenter> {

}
