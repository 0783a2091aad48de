/*
 * Fragment base that ties a presenter to the lazy view lifecycle of LazyFragment. In lazyLoad the
 * presenter is obtained and attached first. The layout is set next, only when getLayoutId is
 * positive, and initArguments runs last. onLazyViewDestroy detaches the presenter, stops the
 * activity lifecycle object and clears both cached fields, so the next lazyLoad builds fresh ones.
 */
package com.bratevo.pipixiong.mvp;

import android.os.Bundle;

/**
 * 框架层增加 生命周期管理
 */
public abstract class XLazyFragment<P extends MvpPresenter> extends LazyFragment
        implements PresenterHolder<P> {

    private P presenter;
    private ActivityLifecycle lifecycle;

    public ActivityLifecycle getActivityLifecycle() {
        if (lifecycle == null) {
            lifecycle = LifecycleHelper.create(activity);
        }
        return lifecycle;
    }

    @Override
    protected void lazyLoad(Bundle savedInstanceState) {
        super.lazyLoad(savedInstanceState);
        ensurePresenter();
        if (getLayoutId() > 0) {
            setContentLayout(getLayoutId());
        }
        shouldBindPresenter();
        initArguments(savedInstanceState);
    }

    protected abstract int getLayoutId();

    @Override
    protected void onLazyViewDestroy() {
        super.onLazyViewDestroy();
        shouldBindPresenter();
        if (ensurePresenter() != null) {
            ensurePresenter().detachView();
        }
        getActivityLifecycle().stop();
        presenter = null;
        lifecycle = null;
    }

    /**
     * Calls getPresenter only while nothing is cached, and re-attaches this fragment whenever the
     * presenter reports no live view, so repeated calls don't attach again; returns null if
     * getPresenter did.
     */
    protected P ensurePresenter() {
        if (null == presenter) {
            presenter = getPresenter();
        }
        if (null != presenter && !presenter.isViewAttached()) {
            presenter.attachView(this);
        }
        return presenter;
    }

    public boolean shouldBindPresenter() {
        return false;
    }
}
