/*
 * A process-wide event bus: one shared instance wraps a serialized PublishProcessor, post pushes
 * events into it, and toFlowable hands out a stream filtered by class.
 */
package com.quavilix.consortium.helper;

import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.processors.FlowableProcessor;
import io.reactivex.rxjava3.processors.PublishProcessor;

/**
 * 事件总线：post 的事件同步交给所有订阅了该类型的订阅者（在发送线程上）
 */
public final class RxBus {

    private static final RxBus DEFAULT = new RxBus();

    /**
     * toSerialized lets post be called from several threads; PublishProcessor keeps no past
     * events, so subscribers see only later posts.
     */
    private final FlowableProcessor<Object> mBus = PublishProcessor.create().toSerialized();

    private RxBus() {
    }

    public static RxBus getDefault() {
        return DEFAULT;
    }

    public void post(Object event) {
        mBus.onNext(event);
    }

    /**
     * 订阅某类型的事件
     */
    public <T> Flowable<T> toFlowable(Class<T> eventType) {
        // ofType also passes instances of subclasses of eventType.
        return mBus.ofType(eventType);
    }
}
