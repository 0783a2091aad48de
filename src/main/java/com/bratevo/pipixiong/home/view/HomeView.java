/*
 * View contract for the home screen, typed to HomePresenter through PresenterHolder and adding
 * nothing else.
 */
package com.bratevo.pipixiong.home.view;

import com.bratevo.pipixiong.home.presenter.HomePresenter;
import com.bratevo.pipixiong.mvp.PresenterHolder;

public interface HomeView extends PresenterHolder<HomePresenter> {

}
