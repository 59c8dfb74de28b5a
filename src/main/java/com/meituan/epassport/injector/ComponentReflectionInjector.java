/*
 * Injects an arbitrary object by using reflection to find the component method whose single
 * parameter type equals the object's class or its nearest superclass, then invoking that method on
 * the wrapped component. The type-to-method map for each component class is built once and shared
 * through a static cache.
 */
package com.meituan.epassport.injector;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

public class ComponentReflectionInjector<T> implements Injector {

    private final Class<T> mComponentClass;
    private final T mComponent;
    private final HashMap<Class<?>, Method> mMethods;
    /**
     * Keyed by component class. Each map is written once under the cache lock and only read
     * afterwards.
     */
    private static final ConcurrentHashMap<Class<?>, HashMap<Class<?>, Method>> cache = new ConcurrentHashMap<>();

    public ComponentReflectionInjector(Class<T> componentClass, T component) {
        mComponentClass = componentClass;
        mComponent = component;
        mMethods = getMethods(componentClass);
    }

    public T getComponent() {
        return mComponent;
    }

    @Override
    public void inject(Object view) {

        Method injectMethod = null;
        Class<?> viewType = view.getClass();
        // The exact runtime class is tried first, so a dedicated overload wins over a
        // superclass's.
        injectMethod = mMethods.get(viewType);
        // walk up the class hierarchy until an inject method for a supertype is found
        while (injectMethod == null && viewType != null) {
            // Only superclasses are tried, not implemented interfaces. After Object the type
            // becomes null, the map lookup returns null and the loop stops.
            viewType = viewType.getSuperclass();
            injectMethod = mMethods.get(viewType);
        }
        if (injectMethod == null) {
            throw new RuntimeException(String.format("No %s injecting method exists in %s mComponent",
                    view.getClass(), mComponentClass));
        }
        try {
            injectMethod.invoke(mComponent, view);
        } catch (Exception e) {
            // Wraps both reflective access errors and exceptions thrown by the inject method
            // itself, which arrive as InvocationTargetException.
            throw new RuntimeException(e);
        }
    }

    private static HashMap<Class<?>, Method> getMethods(Class cls) {
        HashMap<Class<?>, Method> map = cache.get(cls);
        if (map == null) {
            // The second lookup inside the lock keeps two threads from both scanning the same
            // class.
            synchronized (cache) {
                map = cache.get(cls);
                if (map == null) {
                    map = new HashMap<>();
                    for (Method method : cls.getMethods()) {
                        Class<?>[] paramClses = method.getParameterTypes();
                        // Every public one-argument method qualifies, not just those named inject.
                        if (paramClses.length == 1) {
                            map.put(paramClses[0], method);
                        }
                    }
                    cache.put(cls, map);
                }
            }
        }
        return map;
    }

}
