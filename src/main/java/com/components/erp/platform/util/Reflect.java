/*
 * Wraps either a class or an object and reads fields by name, trying public fields first and then
 * declared fields up the superclass chain. Each read returns a new Reflect around the value, so
 * lookups can be chained, and failures surface as ReflectException.
 */
package com.components.erp.platform.util;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Field;
import java.lang.reflect.Member;
import java.lang.reflect.Modifier;

/**
 * 辅助更方便地读取类或对象中的私有或公开的属性。
 *
 */
public final class Reflect {

    public static Reflect ofName(String className) throws ReflectException {
        return ofClass(forName(className));
    }

    public static Reflect ofClass(Class<?> clazz) {
        return new Reflect(clazz);
    }

    public static Reflect of(Object object) {
        return new Reflect(object);
    }

    /**
     * Public members of public classes are returned untouched; anything else is made accessible,
     * and null passes straight through.
     */
    public static <T extends AccessibleObject> T makeAccessible(T accessibleObject) {
        if (accessibleObject == null) {
            return null;
        }

        if (accessibleObject instanceof Member) {
            Member member = (Member) accessibleObject;

            if (Modifier.isPublic(member.getModifiers()) &&
                    Modifier.isPublic(member.getDeclaringClass().getModifiers())) {

                return accessibleObject;
            }
        }

        if (!accessibleObject.isAccessible()) {
            accessibleObject.setAccessible(true);
        }

        return accessibleObject;
    }

    private final Object target;
    /**
     * True for ofClass and ofName wrappers, where type() uses the wrapped Class itself instead of
     * calling getClass() on it.
     */
    private final boolean isClass;

    private Reflect(Class<?> type) {
        this.target = type;
        this.isClass = true;
    }

    private Reflect(Object target) {
        this.target = target;
        this.isClass = false;
    }

    @SuppressWarnings("unchecked")
    public <T> T get() {
        return (T) target;
    }

    @SuppressWarnings("unchecked")
    public <T> T getValue(String name) throws ReflectException {
        return (T) field(name).get();
    }

    /**
     * this$0 is the synthetic field javac gives inner class instances to point at their outer
     * object.
     */
    public <T> T getEnclosingInstance() throws ReflectException {
        return getValue("this$0");
    }

    /**
     * For a class wrapper, field.get receives the Class object, which is enough for static fields;
     * any lookup or access error is wrapped.
     */
    public Reflect field(String name) throws ReflectException {
        try {
            Field field = findField(name);
            return of(field.get(target));
        } catch (Exception e) {
            throw new ReflectException(e);
        }
    }

    private Field findField(String name) throws ReflectException {
        Class<?> type = type();

        try {
            return makeAccessible(type.getField(name));
        } catch (NoSuchFieldException e) {
            // getDeclaredField sees the fields of one class only, including private ones, so the
            // loop climbs superclasses until the parent of Object, which is null.
            do {
                try {
                    return makeAccessible(type.getDeclaredField(name));
                } catch (NoSuchFieldException ignored) {
                }

                type = type.getSuperclass();
            } while (type != null);

            // The exception from the public lookup becomes the cause.
            throw new ReflectException(e);
        }
    }

    @Override
    public int hashCode() {
        return target.hashCode();
    }

    @Override
    public boolean equals(Object o) {
        // Equality and hashing follow the wrapped target.
        return o instanceof Reflect && target.equals(((Reflect) o).get());
    }

    @Override
    public String toString() {
        return target.toString();
    }

    private static Class<?> forName(String name) throws ReflectException {
        try {
            return Class.forName(name);
        } catch (Exception e) {
            throw new ReflectException(e);
        }
    }

    public Class<?> type() {
        if (isClass) {
            return (Class<?>) target;
        } else {
            return target.getClass();
        }
    }
}
