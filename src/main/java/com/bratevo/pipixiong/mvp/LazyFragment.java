/*
 * Fragment that defers building its real content until it is visible to the user, for hosts that
 * drive setUserVisibleHint. When created hidden it shows a FrameLayout placeholder holding
 * createView's view; the first time it becomes visible, lazyLoad runs and its setContentView or
 * setContentLayout call swaps the real view into that placeholder. dataLoaded gates every onLazy
 * callback, and visibleNotified pairs onLazyStart with onLazyStop across both lifecycle and
 * visibility changes.
 */
package com.bratevo.pipixiong.mvp;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.trello.rxlifecycle2.components.support.RxFragment;

import java.lang.reflect.Field;

public class LazyFragment extends RxFragment {
    protected Activity activity;
    protected LayoutInflater layoutInflater;
    private boolean dataLoaded = false;
    private View contentView;
    private ViewGroup container;
    private Bundle savedBundle;
    /**
     * -1 means setUserVisibleHint has not been called yet, so initLazyView falls back to
     * getUserVisibleHint; otherwise 1 is visible and 0 hidden.
     */
    private int userVisibleState = -1;
    private boolean lazyEnabled = true;
    private FrameLayout rootLayout;
    //Fragment 的onStart与onStop是与Activity的onStart与onStop相对应，哪怕是Fragment隐藏与显示也不会回调
    //所以需要与setUserVisible方法结合使用，这样就能做时时监听了，其实就是状态量
    private boolean visibleNotified = false;


    private void initLazyView(Bundle savedInstanceState) {
        this.savedBundle = savedInstanceState;
        final boolean visible;
        if (userVisibleState == -1) {
            visible = getUserVisibleHint();
        } else {
            visible = (userVisibleState == 1);
        }
        if (lazyEnabled) {
            // Visible at creation: lazyLoad runs right away, and because contentView is still null
            // its setContentView call just stores the view that onCreateView returns.
            if (visible && !dataLoaded) {
                lazyLoad(savedInstanceState);
                dataLoaded = true;
            } else {
                LayoutInflater inflater = layoutInflater;
                if (inflater == null && activity != null) {
                    inflater = LayoutInflater.from(activity);
                }
                // Hidden at creation: the placeholder becomes contentView, and a later
                // setUserVisibleHint(true) loads into it.
                rootLayout = new FrameLayout(activity);
                rootLayout.setTag("tag_root_framelayout");
                View view = createView(inflater, rootLayout);
                if (view != null) {
                    rootLayout.addView(view);
                }
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                rootLayout.setLayoutParams(layoutParams);
                setContentView(rootLayout);
            }
        } else {
            lazyLoad(savedInstanceState);
            dataLoaded = true;
        }
    }

    protected void setContentView(View view) {
        // Once the placeholder has a parent it is already on screen, so the new view replaces its
        // children instead of replacing contentView, which the fragment has already returned.
        if (lazyEnabled && getContentView() != null && getContentView().getParent() != null) {
            rootLayout.removeAllViews();
            rootLayout.addView(view);
        } else {
            contentView = view;
        }
    }

    protected void setContentLayout(int layoutId) {
        if (lazyEnabled && getContentView() != null && getContentView().getParent() != null) {
            rootLayout.removeAllViews();
            View view = layoutInflater.inflate(layoutId, rootLayout, false);
            rootLayout.addView(view);
        } else {
            contentView = layoutInflater.inflate(layoutId, container, false);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        layoutInflater = inflater;
        this.container = container;
        initLazyView(savedInstanceState);
        // If lazyLoad set no view, the superclass result is returned instead.
        if (contentView == null) {
            return super.onCreateView(inflater, container, savedInstanceState);
        }
        return contentView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView = null;
        container = null;
        layoutInflater = null;
        // onLazyViewDestroy only follows a lazyLoad, so subclasses release only what lazyLoad set
        // up.
        if (dataLoaded) {
            onLazyViewDestroy();
        }
        // Reset so the next onCreateView loads again for the new view.
        dataLoaded = false;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        activity = null;
        final Class<Fragment> fragmentClass = Fragment.class;
        try {
            //通过反射清空 mChildFragmentManager
            final Field childFragmentManager = fragmentClass.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            // Nulls the private child fragment manager field of the Fragment superclass; if no
            // field has that name, onDetach throws a RuntimeException.
            childFragmentManager.set(this, null);
        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (dataLoaded) {
            onLazyPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (dataLoaded) {
            onLazyResume();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // visibleNotified stops a second onLazyStart, e.g. hint true then onStart: the hint
        // already set visibleNotified and called onLazyStart, so onStart skips.
        if (dataLoaded && !visibleNotified && getUserVisibleHint()) {
            visibleNotified = true;
            onLazyStart();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (dataLoaded && visibleNotified && getUserVisibleHint()) {
            visibleNotified = false;
            onLazyStop();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        userVisibleState = isVisibleToUser ? 1 : 0;
        //可见但尚未加载时，在视图已创建的情况下补做懒加载
        if (isVisibleToUser && !dataLoaded) {
            // Before onCreateView contentView is null, so only userVisibleState is recorded and
            // initLazyView acts on it later.
            if (getContentView() != null) {
                dataLoaded = true;
                lazyLoad(savedBundle);
                // After this late load dataLoaded is true, so the block below also calls
                // onLazyStart.
                onLazyResume();
            }
        }

        if (dataLoaded) {
            if (getContentView() != null) {
                if (isVisibleToUser) {
                    visibleNotified = true;
                    onLazyStart();
                } else {
                    visibleNotified = false;
                    onLazyStop();
                }
            }
        }
    }

    protected View getContentView() {
        return contentView;
    }

    //默认是延迟加载的
    protected void lazyLoad(Bundle bundle) {
    }

    //视图销毁
    protected void onLazyViewDestroy() {
    }

    //Fragment 暂停
    protected void onLazyPause() {
    }

    //Fragment被加载，调用的一些设置
    protected void onLazyResume() {
    }

    //Fragment 启动
    protected void onLazyStart() {
    }

    //Fragment 停止
    protected void onLazyStop() {

    }

    /**
     * Placeholder content shown until the lazy load; null leaves the FrameLayout empty.
     */
    protected View createView(LayoutInflater inflater, FrameLayout container) {
        return null;
    }
}
