/*
 * Builds do-nothing implementations of an interface with java.lang.reflect.Proxy. Every call on a
 * returned object goes to one shared StubInvocationHandler, which ignores its arguments and
 * answers with the zero value of the method's return type. BasePresenter uses this to supply a
 * harmless view when no real one is attached.
 */
package com.sankuai.erp.mcashier.platform.mvp;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * 空View对象生成工厂
 */
public final class ViewProxyFactory {
    public static ChangeQuickRedirect quickRedirect;
    /**
     * Created once in the static initialiser and shared by every stub, since the handler keeps no
     * state.
     */
    private static InvocationHandler stubHandler;

    static {
        if (PatchProxy.isSupport(new Object[0], null, quickRedirect, true, "e610185a1b3b94d780f3a6fb2011be66", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, quickRedirect, true, "e610185a1b3b94d780f3a6fb2011be66", new Class[0], Void.TYPE);
        } else {
            stubHandler = new StubInvocationHandler();
        }
    }

    @SuppressWarnings("unchecked")
    public static <T> T createStub(Class<T> viewClass) {
        if (PatchProxy.isSupport(new Object[]{viewClass}, null, quickRedirect, true, "89ae602f25969e51a8bfb36e2f2e4dc4", 4611686018427387904L, new Class[]{Class.class}, Object.class)) {
            return (T) PatchProxy.accessDispatch(new Object[]{viewClass}, null, quickRedirect, true, "89ae602f25969e51a8bfb36e2f2e4dc4", new Class[]{Class.class}, Object.class);
        }
        // Proxy.newProxyInstance accepts only interfaces, so passing a class throws
        // IllegalArgumentException. The stub is defined in viewClass's own class loader so that it
        // can implement that type.
        return (T) Proxy.newProxyInstance(viewClass.getClassLoader(), new Class[]{viewClass}, stubHandler);
    }

    /**
     * 动态拦截器
     */
    private static class StubInvocationHandler implements InvocationHandler {
        public static ChangeQuickRedirect quickRedirect;

        public StubInvocationHandler() {
            if (PatchProxy.isSupport(new Object[]{}, this, quickRedirect, false, "bc9185f3d3b7a5ab522971d7f8020379", 6917529027641081856L, new Class[]{}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{}, this, quickRedirect, false, "bc9185f3d3b7a5ab522971d7f8020379", new Class[]{}, Void.TYPE);
            }
        }

        @Override
        public Object invoke(Object o, Method method, Object[] objects) throws Throwable {
            if (PatchProxy.isSupport(new Object[]{o, method, objects}, this, quickRedirect, false, "b57035b2099c75b92b7ee112b1cbc82a", 4611686018427387904L, new Class[]{Object.class, Method.class, Object[].class}, Object.class)) {
                return (Object) PatchProxy.accessDispatch(new Object[]{o, method, objects}, this, quickRedirect, false, "b57035b2099c75b92b7ee112b1cbc82a", new Class[]{Object.class, Method.class, Object[].class}, Object.class);
            }
            // Returning null for a primitive return type would make the proxy throw
            // NullPointerException while unboxing, so each of the eight primitives gets its own
            // boxed zero or false.
            Class<?> resultType = method.getReturnType();
            if (resultType == boolean.class) {
                return false;
            }
            if (resultType == int.class) {
                return 0;
            }
            if (resultType == short.class) {
                return (short) 0;
            }
            if (resultType == char.class) {
                return (char) 0;
            }
            if (resultType == byte.class) {
                return (byte) 0;
            }
            if (resultType == long.class) {
                return 0L;
            }
            if (resultType == float.class) {
                return 0f;
            }
            if (resultType == double.class) {
                return 0d;
            }
            // Reached for void methods and for object or boxed return types. A stub's String or
            // Integer methods therefore yield null, and so does Object's toString, while equals
            // gives false and hashCode gives 0.
            return null;
        }
    }
}
