// Stand-in for the router runtime's Router: route tables loaded at start, url -> target class, interceptors, extras and param injection.
package com.sankuai.erp.component.router.api;

import android.util.Log;

import com.sankuai.erp.component.router.annotation.Route;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public final class Router {
    private static final String TAG = "Router";
    private static final String INJECTOR_SUFFIX = "$$Router$$ParamInjector";

    /** The generated tables in this package, registered by loadTables(). */
    private static final String[] GENERATED_TABLES = {
            "McashierRouteTable",
            "BusinessRouteTable",
            "CommonmoduleRouteTable",
            "CommonmoduleInterceptorTable",
            "BusinessTargetInterceptors",
    };

    private static final Map<String, Class<?>> ROUTES = new HashMap<>();
    /** Same targets under the normalized key (scheme://authority/path or bare path, no query, no edge slashes). */
    private static final Map<String, Class<?>> ROUTES_BY_PATH = new HashMap<>();
    private static final Map<String, Class<? extends RouteInterceptor>> INTERCEPTORS = new HashMap<>();
    private static final Map<Class<?>, String[]> TARGET_INTERCEPTORS = new HashMap<>();
    private static final Map<String, RouteInterceptor> INTERCEPTOR_INSTANCES = new HashMap<>();
    private static final Map<Class<?>, ParamInjector> INJECTORS = new HashMap<>();
    private static final Map<String, Object> SERVICES = new HashMap<>();
    private static boolean tablesLoaded;

    private Router() {
    }

    /**
     * Registers the generated route, interceptor and target-interceptor tables of this package
     * (McashierRouteTable, BusinessRouteTable, CommonmoduleRouteTable, CommonmoduleInterceptorTable,
     * BusinessTargetInterceptors). Called once at process start; later calls do nothing.
     */
    public static synchronized void loadTables() {
        if (tablesLoaded) {
            return;
        }
        tablesLoaded = true;
        for (String name : GENERATED_TABLES) {
            Object table;
            try {
                table = Class.forName("com.sankuai.erp.component.router.api." + name).newInstance();
            } catch (Exception | LinkageError e) {
                Log.w(TAG, "route table " + name + " not loaded", e);
                continue;
            }
            if (table instanceof RouteTable) {
                addRouteTable((RouteTable) table);
            }
            if (table instanceof InterceptorTable) {
                addInterceptorTable((InterceptorTable) table);
            }
            if (table instanceof TargetInterceptors) {
                addTargetInterceptors((TargetInterceptors) table);
            }
        }
    }

    public static synchronized void addRouteTable(RouteTable table) {
        Map<String, Class<?>> map = new HashMap<>();
        table.handle(map);
        for (Map.Entry<String, Class<?>> e : map.entrySet()) {
            if (e.getKey() == null || e.getValue() == null) {
                continue;
            }
            ROUTES.put(e.getKey(), e.getValue());
            ROUTES_BY_PATH.put(normalize(e.getKey()), e.getValue());
        }
    }

    public static synchronized void addInterceptorTable(InterceptorTable table) {
        table.handle(INTERCEPTORS);
    }

    public static synchronized void addTargetInterceptors(TargetInterceptors table) {
        table.handle(TARGET_INTERCEPTORS);
    }

    /** Registers a service object that getService(iface, name) hands out. */
    public static synchronized void registerService(String name, Object service) {
        SERVICES.put(name, service);
    }

    public static IRouter build(String url) {
        return new RealRouter(new RouteRequest(url));
    }

    /** The service registered under name if it implements iface, else null. */
    public static synchronized Object getService(Class<?> iface, String name) {
        Object service = SERVICES.get(name);
        return service != null && iface != null && iface.isInstance(service) ? service : null;
    }

    /** Runs the generated <Class>$$Router$$ParamInjector of target (or of its nearest superclass that has one). */
    public static void injectParams(Object target) {
        if (target == null) {
            return;
        }
        ParamInjector injector = findInjector(target.getClass());
        if (injector != null) {
            injector.inject(target);
        }
    }

    private static synchronized ParamInjector findInjector(Class<?> targetClass) {
        if (INJECTORS.containsKey(targetClass)) {
            return INJECTORS.get(targetClass);
        }
        ParamInjector injector = null;
        for (Class<?> c = targetClass; c != null && c != Object.class && injector == null; c = c.getSuperclass()) {
            try {
                Class<?> injectorClass = Class.forName(c.getName() + INJECTOR_SUFFIX, true, c.getClassLoader());
                injector = (ParamInjector) injectorClass.newInstance();
            } catch (ClassNotFoundException e) {
                // no injector for this class: try its superclass
            } catch (Exception e) {
                throw new RuntimeException("cannot create " + c.getName() + INJECTOR_SUFFIX, e);
            }
        }
        INJECTORS.put(targetClass, injector);
        return injector;
    }

    /** Exact key first, then the same scheme+authority+path (query and edge slashes ignored). */
    static synchronized Class<?> findTarget(String url) {
        if (url == null || url.length() == 0) {
            return null;
        }
        Class<?> target = ROUTES.get(url);
        if (target == null) {
            target = ROUTES_BY_PATH.get(normalize(url));
        }
        return target;
    }

    /** Interceptors of the target: its TargetInterceptors entry, then its @Route interceptors. */
    static synchronized RouteInterceptor[] interceptorsFor(Class<?> target) {
        Set<String> names = new LinkedHashSet<>();
        String[] listed = TARGET_INTERCEPTORS.get(target);
        if (listed != null) {
            for (String name : listed) {
                names.add(name);
            }
        }
        Route route = target.getAnnotation(Route.class);
        if (route != null) {
            for (String name : route.interceptors()) {
                names.add(name);
            }
        }
        RouteInterceptor[] result = new RouteInterceptor[names.size()];
        int count = 0;
        for (String name : names) {
            RouteInterceptor interceptor = INTERCEPTOR_INSTANCES.get(name);
            if (interceptor == null) {
                Class<? extends RouteInterceptor> type = INTERCEPTORS.get(name);
                if (type == null) {
                    Log.w(TAG, "no interceptor registered as " + name);
                    continue;
                }
                try {
                    interceptor = type.newInstance();
                } catch (Exception e) {
                    throw new RuntimeException("cannot create interceptor " + type.getName(), e);
                }
                INTERCEPTOR_INSTANCES.put(name, interceptor);
            }
            result[count++] = interceptor;
        }
        RouteInterceptor[] trimmed = new RouteInterceptor[count];
        System.arraycopy(result, 0, trimmed, 0, count);
        return trimmed;
    }

    /** scheme://authority/path (scheme and authority lower case) or the bare path; no query, fragment or edge slashes. */
    static String normalize(String url) {
        String s = url.trim();
        int cut = s.indexOf('?');
        if (cut >= 0) {
            s = s.substring(0, cut);
        }
        cut = s.indexOf('#');
        if (cut >= 0) {
            s = s.substring(0, cut);
        }
        int schemeEnd = s.indexOf("://");
        if (schemeEnd < 0) {
            return trimSlashes(s);
        }
        String scheme = s.substring(0, schemeEnd).toLowerCase();
        String rest = s.substring(schemeEnd + 3);
        int slash = rest.indexOf('/');
        String authority = slash < 0 ? rest : rest.substring(0, slash);
        String path = slash < 0 ? "" : rest.substring(slash);
        return scheme + "://" + authority.toLowerCase() + "/" + trimSlashes(path);
    }

    private static String trimSlashes(String s) {
        int start = 0;
        int end = s.length();
        while (start < end && s.charAt(start) == '/') {
            start++;
        }
        while (end > start && s.charAt(end - 1) == '/') {
            end--;
        }
        return s.substring(start, end);
    }
}
