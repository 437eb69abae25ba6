// Stand-in for ParcelableGenerator (com.baoyz.pg) PG: createParcelable wraps a model in its Model$$Parcelable
// subclass (a copy of the model that is also an android.os.Parcelable), so the receiver of the Intent can cast the
// extra back to the model class, whether the extra was parcelled or not.
package com.baoyz.pg;

import java.lang.reflect.InvocationTargetException;

public class PG {

    public static android.os.Parcelable createParcelable(Object source) {
        if (source == null || source instanceof android.os.Parcelable) {
            return (android.os.Parcelable) source;
        }
        Class<?> type = source.getClass();
        try {
            Class<?> parcelable = Class.forName(type.getName() + "$$Parcelable", true, type.getClassLoader());
            return (android.os.Parcelable) parcelable.getConstructor(type).newInstance(source);
        } catch (ClassNotFoundException e) {
            throw new IllegalArgumentException(type.getName() + " has no " + type.getSimpleName()
                    + "$$Parcelable class", e);
        } catch (NoSuchMethodException | InstantiationException | IllegalAccessException e) {
            throw new IllegalStateException(e);
        } catch (InvocationTargetException e) {
            throw new IllegalStateException(e.getCause());
        }
    }
}
