// Stand-in for AndroidEventBus (org.simple.eventbus) ThreadMode: the thread a @Subscriber method runs on.
package org.simple.eventbus;

/**
 * Only MAIN here; AndroidEventBus also has POST and ASYNC.
 */
public enum ThreadMode {
    /** On the main looper. */
    MAIN
}
