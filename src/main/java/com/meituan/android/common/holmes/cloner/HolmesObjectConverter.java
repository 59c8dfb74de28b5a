/*
 * Turns arbitrary object graphs into HolmesObject trees by reflection. convertData converts each
 * original object of a Data, recording failures and a "serial_<key>" time. convert starts each
 * top-level object with a fresh identity map of visited objects and a per-class field cache.
 * convertInternal first lets specialHandle turn known shapes into a value: simple types, strings,
 * enums, throwables, maps, collections, sparse arrays and arrays. If specialHandle leaves the
 * value null, serialObject walks the declared fields instead. An object seen again through field
 * walking or an object array becomes a stub that carries only a reference hash code, which stops
 * recursion along that path.
 */
package com.meituan.android.common.holmes.cloner;

import android.os.Build;
import android.support.v4.util.LongSparseArray;
import android.support.v4.util.SparseArrayCompat;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.util.SparseIntArray;
import android.util.SparseLongArray;

import com.meituan.android.common.holmes.bean.Data;
import com.meituan.android.common.holmes.bean.HolmesObject;
import com.meituan.android.common.holmes.bean.HolmesObject.HolmesField;
import com.meituan.android.common.holmes.util.Util;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class HolmesObjectConverter {

    /**
     * A field that is transient or static (either bit) is skipped during field serialization.
     */
    private static final int MODIFIERS = Modifier.TRANSIENT | Modifier.STATIC;
    /**
     * isSimpleType accepts any subclass of these types, so their instances are stored as raw
     * values.
     */
    private static final Set<Class<?>> allowTypes = new HashSet<>();

    static {
        allowTypes.add(Number.class);
        allowTypes.add(Boolean.class);
        allowTypes.add(Character.class);
    }

    /**
     * Each entry is converted on its own. A failure adds an error and stores null, so the key
     * still appears in objects. The time covers failures too and is keyed like "serial_args[0]".
     */
    public static void convertData(Data data) {
        for (Map.Entry<String, Object> entry : data.getOriginalObjects().entrySet()) {
            long start = System.currentTimeMillis();
            HolmesObject object = null;
            try {
                object = convert(entry.getValue());
            } catch (Throwable e) {
                data.addError(e);
            }
            String name = entry.getKey();
            data.getObjects().put(name, object);
            data.addTime("serial_" + entry.getKey(), System.currentTimeMillis() - start);
        }
    }

    /**
     * Returns null for null. The visited map is new on each call, so references are never matched
     * across different top-level objects.
     */
    public static HolmesObject convert(Object object) throws IllegalAccessException {
        if (object == null) {
            return null;
        }
        IdentityHashMap<Object, HolmesObject> visitedRef = new IdentityHashMap<>(16);
        HashMap<Class<?>, List<Field>> fieldHashMap = new HashMap<>();
        // For a MapObject, the inner container is converted and its type is then replaced, so an
        // ArrayList built by CloneUtil.map reports the class of the original collection.
        if (object instanceof CloneUtil.MapObject) {
            CloneUtil.MapObject mapObject = (CloneUtil.MapObject) object;
            String type = mapObject.getOriginType();
            HolmesObject holmesObject = convertInternal(mapObject.getObject(), visitedRef, fieldHashMap);
            holmesObject.setType(type);
            return holmesObject;
        }
        return convertInternal(object, visitedRef, fieldHashMap);
    }

    /**
     * The result is a stub if oldValue was already visited, a value node if specialHandle
     * recognises the type, or otherwise a node holding field content.
     */
    private static HolmesObject convertInternal(Object oldValue, Map<Object, HolmesObject> visitedRef,
                                                Map<Class<?>, List<Field>> fieldRef) throws IllegalAccessException {
        if (oldValue == null) {
            return null;
        }

        HolmesObject refObject = visitedRef == null ? null : visitedRef.get(oldValue);
        if (refObject != null) {
            // The stub copies the type and sets referenceHashCode to the first node's hashCode,
            // and that first node also gets it as originHashCode, so a reader can link the two.
            HolmesObject result = new HolmesObject();
            result.setType(refObject.getType());
            int refKey = refObject.hashCode();
            refObject.setOriginHashCode(refKey);
            result.setReferenceHashCode(refKey);
            return result;
        }

        Class<?> objectClass = oldValue.getClass();
        HolmesObject newObject = new HolmesObject();
        newObject.setType(objectClass.getName());

        List<String> error = new ArrayList<>();
        try {
            specialHandle(oldValue, newObject, visitedRef, fieldRef);
            // specialHandle signals success by setting a non-null value. An empty collection still
            // yields a non-null list and is returned here. Unmatched types leave the value null
            // and fall through to field serialization.
            Object value = newObject.getValue();
            if (value != null) {
                return newObject;
            }
        } catch (Throwable t) {
            error.add(Util.getError(t));
            newObject.setErrors(error);
        }

        try {
            serialObject(oldValue, newObject, visitedRef, fieldRef);
        } catch (Throwable t) {
            error.add(Util.getError(t));
            newObject.setErrors(error);
        }

        return newObject;
    }

    private static void serialObject(Object oldValue, HolmesObject newObject,
                                     Map<Object, HolmesObject> visitedRef, Map<Class<?>, List<Field>> fieldRef) throws IllegalAccessException {
        // Registering before recursing means a field that points back to oldValue, directly or
        // through other fields, resolves to a stub instead of recursing without end.
        visitedRef.put(oldValue, newObject);
        // The field list for each class is looked up once per convert call and then reused.
        List<Field> fields = allFields(oldValue.getClass(), fieldRef);

        List<HolmesField> content = new ArrayList<>(fields.size());
        for (Field f : fields) {
            // Also skips synthetic fields and any field named "this$…", such as javac's this$0
            // reference to the outer instance of an inner class.
            if ((f.getModifiers() & MODIFIERS) != 0 || f.isSynthetic() || isAnonymousParent(f)) {
                continue;
            }

            String fieldType = f.getType().getName();
            String fieldName = f.getName();
            HolmesField holmesField = new HolmesField();
            holmesField.setDeclaringClass(f.getDeclaringClass().getName());
            holmesField.setType(fieldType);
            holmesField.setName(fieldName);
            // A field whose value converts to null gets no HolmesField at all, so null fields are
            // missing from content.
            HolmesObject newValue = convertInternal(f.get(oldValue), visitedRef, fieldRef);
            if (newValue != null) {
                List<HolmesField> childFields = newValue.getContent();
                Object refContent = newValue.getValue();
                // Nested field content takes priority over a value; a stub has neither, only a
                // reference hash code.
                if (childFields != null) {
                    holmesField.setContent(childFields);
                } else if (refContent != null) {
                    holmesField.setValue(refContent);
                }
                Integer refKey = newValue.getReferenceHashCode();
                if (refKey != null) {
                    holmesField.setReferenceHashCode(refKey);
                }
                content.add(holmesField);
            }
        }
        newObject.setContent(content);
    }

    private static boolean isAnonymousParent(Field field) {
        return field.getName().startsWith("this$");
    }

    /**
     * The class's own declared fields come first, then each superclass's, stopping before Object.
     * A shadowed name appears once for each declaring class.
     */
    private static List<Field> allFields(Class<?> type, Map<Class<?>, List<Field>> cache) {
        List<Field> list = cache.get(type);
        if (list != null) {
            return list;
        }

        list = new LinkedList<>();
        addAll(list, type.getDeclaredFields());
        for (Class<?> nextType = type; (nextType = nextType.getSuperclass()) != Object.class && nextType != null; ) {
            addAll(list, nextType.getDeclaredFields());
        }
        cache.put(type, list);
        return list;
    }

    private static void addAll(List<Field> list, Field[] fields) {
        for (Field f : fields) {
            // Without this step, Field.get on private fields would throw IllegalAccessException.
            if (!f.isAccessible()) {
                f.setAccessible(true);
            }
            list.add(f);
        }
    }

    /**
     * Example: Integer and AtomicInteger both pass because both are assignable to Number, and
     * String does not pass.
     */
    private static boolean isSimpleType(Class<?> cls) {
        if (cls.isPrimitive()) {
            return true;
        }
        for (Class<?> aClass : allowTypes) {
            if (aClass.isAssignableFrom(cls)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The branches are tried in order and the first match wins. Arrays of primitives are stored
     * whole, and every other branch builds a value that serialObject never sees.
     */
    private static void specialHandle(Object oldValue, HolmesObject newObject, final Map<Object, HolmesObject> visitedRef,
                                      final Map<Class<?>, List<Field>> fieldRef) throws IllegalAccessException {
        Class<?> clz = oldValue.getClass();
        if (clz == Class.class) {
            newObject.setValue(((Class) oldValue).getName());
        } else if (isSimpleType(clz)) {
            newObject.setValue(oldValue);
        } else if (clz.isEnum() || oldValue instanceof SparseIntArray || oldValue instanceof SparseBooleanArray ||
                (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 && oldValue instanceof SparseLongArray) || oldValue instanceof CharSequence) {
            newObject.setValue(oldValue.toString());
        } else if (oldValue instanceof Throwable) {
            // The value is the full printStackTrace text, causes included, not just the message.
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            Throwable t = (Throwable) oldValue;
            t.printStackTrace(pw);
            String error = sw.toString();
            newObject.setValue(error);

        } else if (oldValue instanceof Map) {
            Map<?, ?> map = (Map<?, ?>) oldValue;
            // Keys are converted as well as values, and the LinkedHashMap keeps the source map's
            // iteration order.
            Map<HolmesObject, HolmesObject> content = new LinkedHashMap<>(map.size());

            for (Object key : map.keySet()) {
                content.put(convertInternal(key, visitedRef, fieldRef), convertInternal(map.get(key), visitedRef, fieldRef));
            }
            newObject.setValue(content);
        } else if (oldValue instanceof Collection) {
            Collection<?> collection = (Collection<?>) oldValue;
            List<HolmesObject> content = new ArrayList<>(collection.size());
            for (Object item : collection) {
                content.add(convertInternal(item, visitedRef, fieldRef));
            }
            newObject.setValue(content);
        } else if (oldValue instanceof SparseArray) {
            // Keys stay as boxed ints in a HashMap, so their original order is not kept.
            Map<Object, HolmesObject> content = new HashMap<>();
            SparseArray<?> sparseArray = (SparseArray<?>) oldValue;
            for (int i = 0; i < sparseArray.size(); i++) {
                content.put(sparseArray.keyAt(i), convertInternal(sparseArray.valueAt(i), visitedRef, fieldRef));
            }
            newObject.setValue(content);
        } else if (oldValue instanceof SparseArrayCompat) {
            Map<Object, HolmesObject> content = new HashMap<>();
            SparseArrayCompat<?> sparseArray = (SparseArrayCompat<?>) oldValue;
            for (int i = 0; i < sparseArray.size(); i++) {
                content.put(sparseArray.keyAt(i), convertInternal(sparseArray.valueAt(i), visitedRef, fieldRef));
            }
            newObject.setValue(content);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && oldValue instanceof LongSparseArray) {
            Map<Object, HolmesObject> content = new HashMap<>();
            LongSparseArray<?> sparseArray = (LongSparseArray<?>) oldValue;
            for (int i = 0; i < sparseArray.size(); i++) {
                content.put(sparseArray.keyAt(i), convertInternal(sparseArray.valueAt(i), visitedRef, fieldRef));
            }
            newObject.setValue(content);
        } else if (clz.isArray()) {
            // Registered before the elements are walked, so an Object[] that contains itself
            // yields a stub.
            visitedRef.put(oldValue, newObject);
            Class<?> componentType = clz.getComponentType();
            // A primitive array is kept as the raw array, without per-element conversion.
            if (componentType.isPrimitive()) {
                newObject.setValue(oldValue);
                return;
            }
            int length = Array.getLength(oldValue);
            List<HolmesObject> content = new ArrayList<>(length);
            for (int i = 0; i < length; i++) {
                Object value = Array.get(oldValue, i);
                HolmesObject convertValue = convertInternal(value, visitedRef, fieldRef);
                // Null elements stay as null entries, so indices line up with the source array.
                content.add(convertValue);
            }
            newObject.setValue(content);
        }

    }

}
