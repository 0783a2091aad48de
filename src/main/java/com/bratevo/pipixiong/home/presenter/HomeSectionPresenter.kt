/*
 * Binds a HomeSubView to XPresent without adding any load methods.
 */
package com.bratevo.pipixiong.home.presenter

import com.bratevo.pipixiong.home.HomeSubView
import com.bratevo.pipixiong.mvp.XPresent

class HomeSectionPresenter : XPresent<HomeSubView>()
