// Stand-in for AndroidEventBus (org.simple.eventbus) EventBus: register/unregister objects, and post(event, tag)
// delivering the event, on the main looper, to every @Subscriber method of a registered object whose tag is that tag
// and whose parameter type fits the event.
package org.simple.eventbus;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EventBus {

    private static final EventBus DEFAULT = new EventBus();

    private final List<Subscription> subscriptions = new CopyOnWriteArrayList<Subscription>();

    public static EventBus getDefault() {
        return DEFAULT;
    }

    /** Registering an object twice has no further effect. */
    public void register(Object subscriber) {
        if (isRegistered(subscriber)) {
            return;
        }
        for (Class<?> c = subscriber.getClass(); c != null && !isFrameworkClass(c); c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                Subscriber annotation = method.getAnnotation(Subscriber.class);
                if (annotation != null && method.getParameterTypes().length == 1) {
                    method.setAccessible(true);
                    subscriptions.add(new Subscription(subscriber, method, annotation.tag()));
                }
            }
        }
    }

    public void unregister(Object subscriber) {
        for (Subscription s : subscriptions) {
            if (s.subscriber == subscriber) {
                subscriptions.remove(s);
            }
        }
    }

    public void post(final Object event, String tag) {
        for (final Subscription s : subscriptions) {
            if (s.tag.equals(tag) && s.method.getParameterTypes()[0].isInstance(event)) {
                // Every match is queued on the main looper, unlike AndroidEventBus, whose POST and
                // ASYNC modes run on the posting thread or a worker.
                new Handler(Looper.getMainLooper()).post(() -> {
                    // An object unregistered after the post receives nothing.
                    if (subscriptions.contains(s)) {
                        s.invoke(event);
                    }
                });
            }
        }
    }

    private boolean isRegistered(Object subscriber) {
        for (Subscription s : subscriptions) {
            if (s.subscriber == subscriber) {
                return true;
            }
        }
        return false;
    }

    private static boolean isFrameworkClass(Class<?> c) {
        String name = c.getName();
        return name.startsWith("android.") || name.startsWith("java.") || name.startsWith("javax.");
    }

    private static final class Subscription {
        final Object subscriber;
        final Method method;
        final String tag;

        Subscription(Object subscriber, Method method, String tag) {
            this.subscriber = subscriber;
            this.method = method;
            this.tag = tag;
        }

        void invoke(Object event) {
            try {
                method.invoke(subscriber, event);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            } catch (InvocationTargetException e) {
                Throwable cause = e.getCause();
                if (cause instanceof RuntimeException) {
                    throw (RuntimeException) cause;
                }
                throw new IllegalStateException(cause);
            }
        }
    }
}
