/*
 * Wraps either a Class or an object instance so that fields can be read by name, including private
 * and inherited ones. Static factories create a wrapper, field() finds the Field, makes it
 * accessible and rewraps its value, and getFieldValue unwraps that value to the caller's type.
 * Every lookup or access failure surfaces as ReflectException.
 */
package com.sankuai.erp.scangun.utils;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Field;
import java.lang.reflect.Member;
import java.lang.reflect.Modifier;

/**
 * Reflect提供方便读取private字段api
 */
public final class Reflect {

    /**
     * target holds the Class itself when isClass is true, otherwise the instance. getType uses
     * this flag to pick the type to search.
     */
    private final Object target;
    private final boolean isClass;

    /**
     * Reads the synthetic this$0 field that javac adds to inner-class instances to point at their
     * enclosing instance.
     */
    public <T> T getOuter() throws ReflectException {
        return getFieldValue("this$0");
    }


    public static Reflect forName(String name) throws ReflectException {
        return wrapClass(loadClass(name));
    }

    public static Reflect wrapClass(Class<?> clazz) {
        return new Reflect(clazz);
    }

    public static Reflect wrap(Object target) {
        return new Reflect(target);
    }

    @SuppressWarnings("deprecation")
    public static <T extends AccessibleObject> T makeAccessible(T accessible) {
        if (accessible == null) {
            return null;
        }
        if (accessible instanceof Member) {
            Member member = (Member) accessible;
            if (Modifier.isPublic(member.getModifiers()) &&
                    Modifier.isPublic(member.getDeclaringClass().getModifiers())) {
                return accessible;
            }
        }
        if (!accessible.isAccessible()) {
            accessible.setAccessible(true);
        }
        return accessible;
    }


    private Reflect(Class<?> type) {
        this.target = type;
        this.isClass = true;
    }

    private Reflect(Object object) {
        this.target = object;
        this.isClass = false;
    }


    @SuppressWarnings("unchecked")
    public <T> T getValue() {
        return (T) target;
    }

    /**
     * The value is cast unchecked to T. A wrong type therefore fails with ClassCastException at
     * the caller's assignment, not here.
     */
    public <T> T getFieldValue(String name) throws ReflectException {
        return field(name).getValue();
    }

    public Reflect field(String name) throws ReflectException {
        try {
            Field field = findField(name);
            // For a class wrapper the Class object is passed as the instance. A static field
            // ignores it, but an instance field throws IllegalArgumentException, which is wrapped
            // below.
            Object result = field.get(target);
            return wrap(result);
        } catch (Exception e) {
            throw new ReflectException(e);
        }
    }

    /**
     * getField covers public fields, including inherited ones. Otherwise declared fields are
     * searched from the type up through each superclass, so a subclass field shadows a same-named
     * superclass field. The first NoSuchFieldException is the cause rethrown.
     */
    private Field findField(String name) throws ReflectException {
        Class<?> type = getType();
        try {
            return makeAccessible(type.getField(name));
        } catch (NoSuchFieldException e) {
            do {
                try {
                    return makeAccessible(type.getDeclaredField(name));
                } catch (NoSuchFieldException ignore) {
                }
                type = type.getSuperclass();
            } while (type != null);
            throw new ReflectException(e);
        }
    }

    @Override
    public int hashCode() {
        // hashCode, equals and toString all delegate to the wrapped target, so two wrappers of the
        // same object compare equal.
        return target.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof Reflect && target.equals(((Reflect) obj).getValue());
    }

    @Override
    public String toString() {
        return target.toString();
    }


    private static Class<?> loadClass(String name) throws ReflectException {
        try {
            return Class.forName(name);
        } catch (Exception e) {
            throw new ReflectException(e);
        }
    }

    public Class<?> getType() {
        if (isClass) {
            return (Class<?>) target;
        } else {
            return target.getClass();
        }
    }


}
