package com.bratevo.pipixiong.mvp;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Fragment form of XActivity. The presenter is attached when the view is created (again in
 * onActivityCreated) and released in onDestroyView, so a recreated view gets a freshly attached
 * presenter.
 */
public abstract class XFragment<P extends MvpPresenter> extends BaseFragment implements PresenterHolder<P> {

    protected Activity activity;

    protected P presenter;
    private ActivityLifecycle delegate;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        getPresenter3();
        isPresenterAttached();

        initArguments(savedInstanceState);
    }


    /**
     * The presenter is attached before BaseFragment runs initiate, which may already use it.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        getPresenter3();
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isPresenterAttached();
        if (getPresenter3() != null) {
            getPresenter3().detachView();
        }
        getDelegate().stop();

        presenter = null;
        delegate = null;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        activity = null;
    }

    /**
     * Same attach-on-demand rule as XActivity.getPresenter2.
     */
    public P getPresenter3() {
        if (presenter == null) {
            presenter = getPresenter();
        }

        if (presenter != null && !presenter.isViewAttached()) {
            presenter.attachView(this);
        }
        return presenter;
    }


    /**
     * Builds the presenter for subclasses that do not override getPresenter; null means none.
     */
    protected P createPresenter() {
        return null;
    }

    /**
     * The presenter from createPresenter, built once and kept until onDestroyView.
     */
    @Override
    public P getPresenter() {
        if (presenter == null) {
            presenter = createPresenter();
        }
        return presenter;
    }

    public boolean isPresenterAttached() {
        return false;
    }

    /**
     * Built from the activity set in onAttach, which is null before attach and after onDetach.
     */
    protected ActivityLifecycle getDelegate() {
        if (delegate == null) {
            delegate = LifecycleHelper.create(activity);
        }
        return delegate;
    }
}
