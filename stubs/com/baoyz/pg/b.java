// Stand-in for ParcelableGenerator's (com.baoyz.pg) reflective helper, under the shortened name `b` that the
// Model$$Parcelable classes call: a(Object, Parcel) writes an object's fields, b(Object, Parcel) reads them back in
// the same order, a(Object, Object) copies the fields of a model into its Model$$Parcelable copy. Fields are the
// non-static, non-transient fields of the class and its superclasses; nested models, lists, maps and arrays are
// written field by field too.
package com.baoyz.pg;

import android.os.Parcel;

import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class b {

    private static final int NULL = 0;
    private static final int VALUE = 1;
    private static final int LIST = 2;
    private static final int MAP = 3;
    private static final int ARRAY = 4;
    private static final int OBJECT = 5;

    /** Writes the fields of source to the parcel. */
    public static void a(Object source, Parcel parcel) {
        try {
            for (Field field : fields(source.getClass())) {
                writeValue(parcel, field.get(source));
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Reads into target the fields written by a(Object, Parcel). */
    public static void b(Object target, Parcel parcel) {
        try {
            ClassLoader loader = target.getClass().getClassLoader();
            for (Field field : fields(target.getClass())) {
                field.set(target, readValue(parcel, loader));
            }
        } catch (IllegalAccessException | ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Copies the fields of from into to, an instance of from's class or of a subclass. */
    public static void a(Object from, Object to) {
        try {
            for (Field field : fields(from.getClass())) {
                field.set(to, field.get(from));
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static List<Field> fields(Class<?> type) {
        List<Field> result = new ArrayList<Field>();
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            Field[] declared = c.getDeclaredFields();
            // Sorted by name, so writing and reading walk the fields in the same order.
            Arrays.sort(declared, Comparator.comparing(Field::getName));
            for (Field field : declared) {
                int modifiers = field.getModifiers();
                if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()) {
                    continue;
                }
                field.setAccessible(true);
                result.add(field);
            }
        }
        return result;
    }

    private static void writeValue(Parcel parcel, Object value) {
        if (value == null) {
            parcel.writeInt(NULL);
        } else if (value instanceof List) {
            List<?> list = (List<?>) value;
            parcel.writeInt(LIST);
            parcel.writeInt(list.size());
            for (Object item : list) {
                writeValue(parcel, item);
            }
        } else if (value instanceof Map) {
            Map<?, ?> map = (Map<?, ?>) value;
            parcel.writeInt(MAP);
            parcel.writeInt(map.size());
            for (Map.Entry<?, ?> entry : map.entrySet()) {
                writeValue(parcel, entry.getKey());
                writeValue(parcel, entry.getValue());
            }
        } else if (value.getClass().isArray()) {
            int length = Array.getLength(value);
            parcel.writeInt(ARRAY);
            parcel.writeString(value.getClass().getName());
            parcel.writeInt(length);
            for (int i = 0; i < length; i++) {
                writeValue(parcel, Array.get(value, i));
            }
        } else if (value.getClass().getName().startsWith("java.") || value instanceof android.os.Parcelable
                || value instanceof Enum) {
            parcel.writeInt(VALUE);
            parcel.writeValue(value);
        } else {
            parcel.writeInt(OBJECT);
            parcel.writeString(value.getClass().getName());
            a(value, parcel);
        }
    }

    private static Object readValue(Parcel parcel, ClassLoader loader) throws ClassNotFoundException {
        switch (parcel.readInt()) {
            case VALUE:
                return parcel.readValue(loader);
            case LIST: {
                int size = parcel.readInt();
                List<Object> list = new ArrayList<Object>(size);
                for (int i = 0; i < size; i++) {
                    list.add(readValue(parcel, loader));
                }
                return list;
            }
            case MAP: {
                int size = parcel.readInt();
                Map<Object, Object> map = new LinkedHashMap<Object, Object>();
                for (int i = 0; i < size; i++) {
                    Object key = readValue(parcel, loader);
                    map.put(key, readValue(parcel, loader));
                }
                return map;
            }
            case ARRAY: {
                Class<?> arrayType = Class.forName(parcel.readString(), true, loader);
                int length = parcel.readInt();
                Object array = Array.newInstance(arrayType.getComponentType(), length);
                for (int i = 0; i < length; i++) {
                    Array.set(array, i, readValue(parcel, loader));
                }
                return array;
            }
            case OBJECT: {
                Class<?> type = Class.forName(parcel.readString(), true, loader);
                Object object;
                try {
                    Constructor<?> constructor = type.getDeclaredConstructor();
                    constructor.setAccessible(true);
                    object = constructor.newInstance();
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(type.getName() + " needs a no-argument constructor", e);
                }
                b(object, parcel);
                return object;
            }
            default:
                return null;
        }
    }
}
