package com.bratevo.pipixiong.mvp;

import com.trello.rxlifecycle2.OutsideLifecycleException;
import com.trello.rxlifecycle2.b;
import com.trello.rxlifecycle2.c_2;
import com.trello.rxlifecycle2.d;

import io.reactivex.b0.h;
import io.reactivex.subjects.a;

import java.lang.ref.WeakReference;

/**
 * Presenter 基类：以弱引用持有 View，并提供按 Presenter 生命周期事件解绑的转换器
 */
public class XPresent<V extends PresenterHolder> implements MvpPresenter<V>, b<XPresent.PresenterEvent> {
    private WeakReference<V> viewRef;



    private final a<PresenterEvent> lifecycleSubject = a.k();
    /**
     * Maps each event to the one that ends it: CREATE to DESTROY, START to STOP, RESUME to PAUSE,
     * PAUSE to STOP, STOP to DESTROY. Binding at DESTROY is refused.
     */
    private final h<PresenterEvent, PresenterEvent> lifecycleMapper =
            new h<PresenterEvent, PresenterEvent>() {
                @Override public PresenterEvent apply(PresenterEvent PresenterEvent) throws Exception {
                    switch (PresenterEvent) {
                        case CREATE:
                            return PresenterEvent.DESTROY;

                        case START:
                            return PresenterEvent.STOP;

                        case RESUME:
                            return PresenterEvent.PAUSE;

                        case PAUSE:
                            return PresenterEvent.STOP;

                        case STOP:
                            return PresenterEvent.DESTROY;

                        case DESTROY:
                            throw new OutsideLifecycleException("Cannot bind to Presenter lifecycle when outside of it.");

                        default:
                            throw new UnsupportedOperationException("Binding to " + PresenterEvent + " not yet implemented");
                    }
                }
            };
    /**
     * 是否以及绑定了View
     *
     * @return
     */
    @Override
    public boolean isViewAttached() {
        // The view is held weakly, so this turns false once the view is collected, even without
        // detachView.
        return viewRef != null && viewRef.get() != null;
    }
    public <T> c_2<T> bindToLifecycle() {
        return d.a(lifecycleSubject, lifecycleMapper);
    }
    /**
     * Null when detached or collected, so callers must check before use.
     */
    protected V getView() {
        if (null != viewRef && viewRef.get() != null) {
            return viewRef.get();
        }
        return null;
    }

    /**
     * 绑定View
     *
     * @param view
     */
    @Override
    public void attachView(V view) {
        // Replaces any earlier view; the weak reference does not keep the view alive.
        viewRef = new WeakReference<V>(view);
    }

    /**
     * 取消view绑定
     */
    @Override
    public void detachView() {
        if (viewRef.get() != null) {
            viewRef.clear();
        }
        // After this, isViewAttached is false, so XLazyFragment.ensurePresenter attaches again.
        viewRef = null;
    }

    @Override
    public <T> c_2<T> bindUntilEvent(PresenterEvent presenterEvent) {
        return d.a(lifecycleSubject, presenterEvent);
    }

    public enum PresenterEvent {
        CREATE, START, RESUME, PAUSE, STOP, DESTROY
    }
}
