/*
 * Wraps one subject; post pushes into it and toObservable filters it by type.
 */
package event;

import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

/**
 * The app's one event bus. Every screen posts to and listens on the same subject, so an event
 * posted on one screen reaches the subscribers of every other screen. Events are delivered on
 * the posting thread.
 */
public class EventBus {
    private static final EventBus INSTANCE = new EventBus();

    /**
     * SerializedSubject lets post be called from several threads at once; PublishSubject replays
     * nothing, so subscribers see only events posted after they subscribe.
     */
    private final Subject<Object, Object> bus = new SerializedSubject<>(PublishSubject.create());

    private EventBus() {
    }

    public static EventBus getInstance() {
        return INSTANCE;
    }

    public void post(Object event) {
        bus.onNext(event);
    }

    /**
     * Emits the posted events that are instances of eventType.
     */
    public <T> Observable<T> toObservable(Class<T> eventType) {
        // ofType also passes subclasses of eventType.
        return bus.ofType(eventType);
    }
}
