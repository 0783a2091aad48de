/*
 * Presenter base that holds its view through a WeakReference and acts as an RxLifecycle provider
 * fed by a BehaviorSubject of PresenterEvent values. attachView stores the view and emits CREATE.
 * detachView emits DESTROY and drops the reference, so streams composed with bindToLifecycle or
 * bindUntilEvent(DESTROY) end when the view is detached. Because the subject replays its latest
 * event, transformers built after attachView still see CREATE.
 */
package com.bratevo.pipixiong.mvp;

import com.trello.rxlifecycle2.LifecycleProvider;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.OutsideLifecycleException;
import com.trello.rxlifecycle2.RxLifecycle;

import io.reactivex.Observable;
import io.reactivex.functions.Function;
import io.reactivex.subjects.BehaviorSubject;

import java.lang.ref.WeakReference;

/**
 * Presenter 基类：以弱引用持有 View，并提供按 Presenter 生命周期事件解绑的转换器
 */
public class XPresent<V extends PresenterHolder> implements MvpPresenter<V>, LifecycleProvider<XPresent.PresenterEvent> {
    private WeakReference<V> viewRef;



    private final BehaviorSubject<PresenterEvent> lifecycleSubject = BehaviorSubject.create();
    /**
     * Picks the event that ends a binding from the latest emitted one: a stream bound after CREATE
     * ends at DESTROY, and one bound after RESUME ends at PAUSE; binding while DESTROY is the
     * latest event fails with OutsideLifecycleException.
     */
    private final Function<PresenterEvent, PresenterEvent> lifecycleMapper =
            new Function<PresenterEvent, PresenterEvent>() {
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
        // False before attachView, after detachView and once the view has been garbage-collected,
        // which is what lets XLazyFragment.ensurePresenter attach again.
        return viewRef != null && viewRef.get() != null;
    }
    @Override
    public Observable<PresenterEvent> lifecycle() {
        // hide() exposes the events as a plain Observable, so callers cannot push events into the
        // subject.
        return lifecycleSubject.hide();
    }

    @Override
    public <T> LifecycleTransformer<T> bindToLifecycle() {
        return RxLifecycle.bind(lifecycleSubject, lifecycleMapper);
    }
    /**
     * Returns null once detached or collected, so callers must null-check before using the view.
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
        viewRef = new WeakReference<V>(view);
        lifecycleSubject.onNext(PresenterEvent.CREATE);
    }

    /**
     * 取消view绑定
     */
    @Override
    public void detachView() {
        // DESTROY goes out before the reference is dropped, so bound streams end while getView
        // still returns the view; viewRef is dereferenced without a check, so a prior attachView
        // is required.
        lifecycleSubject.onNext(PresenterEvent.DESTROY);
        if (viewRef.get() != null) {
            viewRef.clear();
        }
        viewRef = null;
    }

    @Override
    public <T> LifecycleTransformer<T> bindUntilEvent(PresenterEvent presenterEvent) {
        return RxLifecycle.bindUntilEvent(lifecycleSubject, presenterEvent);
    }

    public enum PresenterEvent {
        CREATE, START, RESUME, PAUSE, STOP, DESTROY
    }
}
