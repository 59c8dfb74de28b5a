// Stand-in for the network SDK's Rx event bus: posted objects go to the subscribers of their class.
package com.dianping.nvnetwork.util;

import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

public class j {
    private static final j INSTANCE = new j();

    private final Subject<Object, Object> bus = new SerializedSubject<>(PublishSubject.create());

    /**
     * The shared bus.
     */
    public static j a() {
        return INSTANCE;
    }

    /**
     * Posts an event to the current subscribers.
     */
    public void a(Object event) {
        bus.onNext(event);
    }

    /**
     * The events of the given class posted from now on.
     */
    public <T> Observable<T> a(Class<T> eventType) {
        return bus.ofType(eventType);
    }
}
