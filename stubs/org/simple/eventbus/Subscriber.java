// Stand-in for AndroidEventBus (org.simple.eventbus) @Subscriber: a one-parameter method of a registered object that
// receives the events posted under its tag whose type fits the parameter.
package org.simple.eventbus;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Subscriber {

    String tag() default "default_tag";

    /**
     * Ignored by this stub's EventBus, unlike AndroidEventBus.
     */
    ThreadMode mode() default ThreadMode.MAIN;
}
