/*
 * Holds one process-wide subject. post sends an event to every current subscriber, and
 * toObservable narrows the stream to one class. A PublishSubject replays nothing, so a subscriber
 * sees only events posted after it subscribes.
 */
package com.bratevo.common.bus;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * 基于 RxJava 的事件总线：post 发出事件，toObservable 按类型订阅
 */
public class RxBus {
    private static final RxBus INSTANCE = new RxBus();
    /**
     * toSerialized lets post run on several threads at once and still deliver events one at a
     * time.
     */
    private final Subject<Object> bus = PublishSubject.create().toSerialized();

    protected RxBus() {
    }

    public static RxBus get() {
        return INSTANCE;
    }

    public static RxBus getDefault() {
        return INSTANCE;
    }

    public static RxBus getInstance() {
        return INSTANCE;
    }

    public void post(Object event) {
        bus.onNext(event);
    }

    public <T> Observable<T> toObservable(Class<T> eventType) {
        // ofType uses an instance check, so a subscriber to a supertype also gets its subclasses.
        return bus.ofType(eventType);
    }
}
