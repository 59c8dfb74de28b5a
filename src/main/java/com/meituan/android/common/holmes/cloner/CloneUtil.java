/*
 * Copies objects with a single shared Cloner, either deeply or shallowly. It also extracts and
 * copies a value reached through a reflective path. A path is a "->"-separated chain of
 * "field@declaringClass" segments. It may end in "toString()", which returns a string, or in
 * "map(...)", which applies the inner path to every element of an Iterable, Map or sparse array.
 * Iterables and Maps come back wrapped in MapObject, which keeps the original class name so
 * HolmesObjectConverter.convert can restore it as the type.
 */
package com.meituan.android.common.holmes.cloner;

import android.os.Build;
import android.support.v4.util.SparseArrayCompat;
import android.util.LongSparseArray;
import android.util.SparseArray;

import com.meituan.android.common.holmes.cloner.core.Cloner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class CloneUtil {

    /**
     * Created and configured once in the static block before any method can use it, then shared by
     * every call.
     */
    private static final Cloner cloner;
    static {
        cloner = new Cloner();
        cloner.setShallowCloneNullObject(true);
    }

    public static Object deepClone(Object object) {
        return cloner.deepClone(object);
    }

    public static Object clone(Object object) {
        return cloner.shallowClone(object);
    }

    public static Object clone(Object object, String name) throws IllegalAccessException{
        String[] array = name.split("->");
        Object result = object;
        for (int i = 0; i < array.length; i++) {
            String segment = array[i];
            if (segment.startsWith("map(")) {
                // The whole path, not just the segment, is passed on: map takes its inner path
                // from the first "map(" to the last ")", and the loop stops here, so anything
                // after the map segment is handled inside map.
                result = map(result, name);
                break;
            } else if ("toString()".equals(segment)) {
                // Returns at once without cloning; any segments after toString() are ignored.
                return result.toString();
            } else {
                String[] fieldInfo = segment.split("@");
                String fieldName = fieldInfo[0];
                String fieldClass = fieldInfo[1];
                result = getFieldObject(result, fieldClass, fieldName);
                // A null field value, a field that isn't found, or a class that isn't in the
                // hierarchy ends the walk with null.
                if (result == null) {
                    return null;
                }
            }
        }
        // Only the final value is copied, and only shallowly; the intermediate objects read along
        // the path are not copied.
        return cloner.shallowClone(result);
    }

    /**
     * Example: for "list@A->map(n@B->toString())", mapInner is "n@B->toString()", and each element
     * becomes its n field as a string. A nested map(...) is rejected. Any type not handled below
     * returns null.
     */
    private static Object map(Object object, String name) throws IllegalAccessException {
        String mapInner = name.substring(name.indexOf("map(") + "map(".length(), name.lastIndexOf(")"));
        String originType = object.getClass().getName();
        if (mapInner.contains("map(")) {
            throw new IllegalArgumentException("not support second map operation");
        }
        // An Iterable becomes an ArrayList in iteration order, and a Map becomes a LinkedHashMap
        // with the same keys, which are not cloned. Both are wrapped with the original class name.
        // The sparse array types are rebuilt as their own type and returned without a wrapper.
        if (object instanceof Iterable) {
            List result = new ArrayList();
            MapObject mapObject = new MapObject<>(originType, result);
            for (Object value : (Iterable<?>) object) {
                result.add(clone(value, mapInner));
            }
            return mapObject;
        } else if (object instanceof Map) {
            Set<? extends Map.Entry<?, ?>> entrySet = ((Map<?, ?>) object).entrySet();
            Map<Object, Object> result = new LinkedHashMap<>();
            MapObject<Map<Object, Object>> mapObject = new MapObject<>(originType, result);
            for (Map.Entry<?, ?> entry : entrySet) {
                Object v = entry.getValue();
                result.put(entry.getKey(), clone(v, mapInner));
            }
            return mapObject;
        } else if (object instanceof SparseArray) {
            SparseArray<?> sparseArray = (SparseArray<?>) object;
            SparseArray<Object> result = new SparseArray<>(sparseArray.size());
            for (int i = 0; i < sparseArray.size(); i++) {
                int key = sparseArray.keyAt(i);
                result.put(key, clone(sparseArray.get(key), mapInner));
            }
            return result;
        } else if (object instanceof SparseArrayCompat) {
            SparseArrayCompat<?> sparseArrayCompat = (SparseArrayCompat<?>) object;
            SparseArrayCompat<Object> result = new SparseArrayCompat<>(sparseArrayCompat.size());
            for (int i = 0; i < sparseArrayCompat.size(); i++) {
                int key = sparseArrayCompat.keyAt(i);
                result.put(key, clone(sparseArrayCompat.get(key), mapInner));
            }
            return result;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && object instanceof LongSparseArray) {
            LongSparseArray<?> longSparseArray = (LongSparseArray<?>) object;
            LongSparseArray<Object> result = new LongSparseArray<>(longSparseArray.size());
            for (int i = 0; i < longSparseArray.size(); i++) {
                long key = longSparseArray.keyAt(i);
                result.put(key, clone(longSparseArray.get(key), mapInner));
            }
            return result;
        } else if (object instanceof android.support.v4.util.LongSparseArray) {
            android.support.v4.util.LongSparseArray<?> longSparseArray = (android.support.v4.util.LongSparseArray<?>) object;
            android.support.v4.util.LongSparseArray<Object> result = new android.support.v4.util.LongSparseArray<>(longSparseArray.size());
            for (int i = 0; i < longSparseArray.size(); i++) {
                long key = longSparseArray.keyAt(i);
                result.put(key, clone(longSparseArray.get(key), mapInner));
            }
            return result;
        }
        return null;
    }

    /**
     * Reads fieldName only from the class whose name equals className. The search starts at the
     * runtime class and goes up through superclasses, stopping before Object. Example: for an
     * object of type Sub extends Base and className "Base", Sub is skipped and Base's declared
     * fields are searched.
     */
    private static Object getFieldObject(Object object, String className, String fieldName) throws IllegalAccessException {
        Class<?> currentClass = object.getClass();
        if (currentClass.getName().equals(className)) {
            Field[] fields = currentClass.getDeclaredFields();
            for (Field f : fields) {
                if (f.getName().equals(fieldName)) {
                    // Makes private fields readable through Field.get.
                    if (!f.isAccessible()) {
                        f.setAccessible(true);
                    }
                    return f.get(object);
                }
            }
            return null;
        }
        do {
            currentClass = currentClass.getSuperclass();
            if (currentClass == Object.class) {
                break;
            }
            if (currentClass == null) {
                break;
            }
            if (currentClass.getName().equals(className)) {
                Field[] fields = currentClass.getDeclaredFields();
                for (Field f : fields) {
                    if (f.getName().equals(fieldName)) {
                        if (!f.isAccessible()) {
                            f.setAccessible(true);
                        }
                        return f.get(object);
                    }
                }
                return null;
            }
        } while (true);
        return null;
    }


    /**
     * Pairs a container built by map with the class name of the collection it came from, because
     * the container itself is always an ArrayList or a LinkedHashMap.
     */
    public static class MapObject<T> {
        private String originType;
        private T object;

        public MapObject(String originType, T object) {
            this.originType = originType;
            this.object = object;
        }

        public String getOriginType() {
            return originType;
        }

        public T getObject() {
            return object;
        }
    }
}
