// Stand-in for the Holmes SDK's object cloner: reflective shallow and deep copies (field by field; arrays element by element; immutable values kept).
package com.meituan.android.common.holmes.cloner.core;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.IdentityHashMap;
import java.util.Map;

public class Cloner implements IDeepCloner {
    private boolean shallowCloneNullObject;

    public void setShallowCloneNullObject(boolean b) {
        shallowCloneNullObject = b;
    }

    public <T> T deepClone(T o) {
        return deepClone(o, new IdentityHashMap<Object, Object>());
    }

    public <T> T shallowClone(T o) {
        if (o == null) return null;
        if (isImmutable(o.getClass())) return o;
        try {
            return copy(o, null);
        } catch (Exception e) {
            return shallowCloneNullObject ? null : o;
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T deepClone(T o, Map<Object, Object> clones) {
        if (o == null) return null;
        if (isImmutable(o.getClass())) return o;
        Object done = clones.get(o);
        if (done != null) return (T) done;
        try {
            return copy(o, clones);
        } catch (Exception e) {
            return null;
        }
    }

    @SuppressWarnings("unchecked")
    private <T> T copy(T o, Map<Object, Object> clones) throws Exception {
        Class<?> c = o.getClass();
        if (c.isArray()) {
            int n = Array.getLength(o);
            Object a = Array.newInstance(c.getComponentType(), n);
            if (clones != null) clones.put(o, a);
            for (int i = 0; i < n; i++) {
                Object v = Array.get(o, i);
                Array.set(a, i, clones == null ? v : deepClone(v, clones));
            }
            return (T) a;
        }
        Object copy = allocate(c);
        if (clones != null) clones.put(o, copy);
        for (Class<?> k = c; k != null && k != Object.class; k = k.getSuperclass()) {
            for (Field f : k.getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers())) continue;
                try {
                    f.setAccessible(true);
                    Object v = f.get(o);
                    f.set(copy, clones == null || f.getType().isPrimitive() ? v : deepClone(v, clones));
                } catch (Exception e) {
                    // a field that cannot be read or set stays at its default
                }
            }
        }
        return (T) copy;
    }

    private static Object allocate(Class<?> c) throws Exception {
        try {
            java.lang.reflect.Constructor<?> ctor = c.getDeclaredConstructor();
            ctor.setAccessible(true);
            return ctor.newInstance();
        } catch (NoSuchMethodException e) {
            Class<?> unsafeClass = Class.forName("sun.misc.Unsafe");
            Field f = unsafeClass.getDeclaredField("theUnsafe");
            f.setAccessible(true);
            Object unsafe = f.get(null);
            return unsafeClass.getMethod("allocateInstance", Class.class).invoke(unsafe, c);
        }
    }

    private static boolean isImmutable(Class<?> c) {
        return c.isPrimitive() || c.isEnum() || c == String.class || Number.class.isAssignableFrom(c) && c.getName().startsWith("java.lang")
                || c == Boolean.class || c == Character.class || c == Class.class;
    }
}
