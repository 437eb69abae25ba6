// Stand-in for xUtils 2 (com.lidroid.xutils) ViewUtils: fills the @ViewInject fields of an object, by reflection, with
// the views of those ids.
package com.lidroid.xutils;

import android.app.Activity;
import android.view.View;

import com.lidroid.xutils.view.annotation.ViewInject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public class ViewUtils {

    /** Fields of the activity, views looked up in its content. */
    public static void inject(Activity activity) {
        inject(activity, activity.getWindow().getDecorView());
    }

    /** Fields of the view itself, views looked up below it. */
    public static void inject(View view) {
        inject(view, view);
    }

    /**
     * Fields of handler (its class and superclasses), views looked up below view. A field whose
     * id is not found stays as it is; a view of the wrong type for its field is an error.
     */
    public static void inject(Object handler, View view) {
        // Only @ViewInject is handled here, while the library's ViewUtils also injects @ResInject
        // resources and wires event annotations such as @OnClick.
        for (Class<?> c = handler.getClass(); c != null && !isFrameworkClass(c); c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                ViewInject inject = field.getAnnotation(ViewInject.class);
                if (inject == null || Modifier.isStatic(field.getModifiers())) {
                    continue;
                }
                View found = view.findViewById(inject.value());
                if (found == null) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    field.set(handler, found);
                } catch (IllegalAccessException | IllegalArgumentException e) {
                    throw new IllegalStateException("@ViewInject " + c.getName() + "." + field.getName()
                            + ": " + found.getClass().getName() + " does not fit " + field.getType().getName(), e);
                }
            }
        }
    }

    private static boolean isFrameworkClass(Class<?> c) {
        String name = c.getName();
        return name.startsWith("android.") || name.startsWith("java.") || name.startsWith("javax.");
    }
}
