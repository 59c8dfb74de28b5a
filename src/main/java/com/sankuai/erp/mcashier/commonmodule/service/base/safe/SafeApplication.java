package com.sankuai.erp.mcashier.commonmodule.service.base.safe;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;

import com.sankuai.erp.mcashier.platform.delegate.AppDelegate;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Application base: attachContext runs as soon as the base context is attached; onCreate installs
 * the debug tools and then starts the module delegates named by getRequiredClasses() and,
 * transitively, by each delegate's getDependencies(), dependencies first.
 */
public abstract class SafeApplication extends Application {
    private static final String TAG = "SafeApplication";
    private final List<AppDelegate> delegates = new ArrayList<>();

    @Override
    protected final void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        attachContext(base);
    }

    /** Earliest hook of the process; subclasses call super first. */
    public void attachContext(Context context) {
    }

    public void initDebugTools() {
    }

    /** The delegates this application starts (their dependencies are found from them). */
    public Class[] getRequiredClasses() {
        return new Class[0];
    }

    @Override
    public void onCreate() {
        super.onCreate();
        initDebugTools();
        // Cleared first so a repeated onCreate() keeps no delegates from an earlier run.
        delegates.clear();
        delegates.addAll(resolveDelegates());
        // Every delegate is attached before any gets onApplicationCreate(), in dependency order
        // both times.
        for (AppDelegate delegate : delegates) {
            delegate.attach(this);
        }
        for (AppDelegate delegate : delegates) {
            delegate.onApplicationCreate();
        }
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        for (AppDelegate delegate : delegates) {
            delegate.onTerminate();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        for (AppDelegate delegate : delegates) {
            delegate.onConfigurationChanged(newConfig);
        }
    }

    public List<AppDelegate> getDelegates() {
        return delegates;
    }

    /**
     * Instantiates every reachable delegate once, then orders them: a delegate is ready when all
     * its (present) dependencies are placed; among ready ones the lowest priority goes first, ties
     * keep discovery order.
     */
    private List<AppDelegate> resolveDelegates() {
        Map<Class, AppDelegate> found = new LinkedHashMap<>();
        Map<Class, Class[]> dependencies = new LinkedHashMap<>();
        List<Class> pending = new ArrayList<>();
        addAll(pending, getRequiredClasses());
        while (!pending.isEmpty()) {
            // Taken from the front, so classes are found breadth-first, and that order breaks
            // priority ties below.
            Class clazz = pending.remove(0);
            // A class listed twice is created once, and its getDependencies() is read once.
            if (clazz == null || found.containsKey(clazz)) {
                continue;
            }
            // A dependency that is not an AppDelegate is logged and skipped; isReady() then
            // ignores it.
            if (!AppDelegate.class.isAssignableFrom(clazz)) {
                Log.w(TAG, "not a delegate: " + clazz.getName());
                continue;
            }
            AppDelegate delegate;
            try {
                // Needs a no-argument constructor; any failure aborts onCreate() with
                // IllegalStateException.
                delegate = (AppDelegate) clazz.getDeclaredConstructor().newInstance();
            } catch (Exception e) {
                throw new IllegalStateException("cannot create delegate " + clazz.getName(), e);
            }
            found.put(clazz, delegate);
            Class[] deps = delegate.getDependencies();
            dependencies.put(clazz, deps);
            addAll(pending, deps);
        }
        List<AppDelegate> ordered = new ArrayList<>();
        List<Class> placed = new ArrayList<>();
        List<Class> left = new ArrayList<>(found.keySet());
        // Example: required A (priority 5) and B (1), with A depending on C (9); discovery gives
        // A, B, C and the start order comes out B, C, A.
        while (!left.isEmpty()) {
            Class next = null;
            for (Class clazz : left) {
                if (!isReady(dependencies.get(clazz), placed, found)) {
                    continue;
                }
                if (next == null || found.get(clazz).getPriority() < found.get(next).getPriority()) {
                    next = clazz;
                }
            }
            if (next == null) {
                // Also reached by a delegate that lists itself as a dependency.
                throw new IllegalStateException("delegate dependencies form a cycle: " + left);
            }
            left.remove(next);
            placed.add(next);
            ordered.add(found.get(next));
        }
        return ordered;
    }

    private static boolean isReady(Class[] deps, List<Class> placed, Map<Class, AppDelegate> found) {
        if (deps == null) {
            return true;
        }
        for (Class dep : deps) {
            // Only dependencies that were found count, so nulls and skipped classes never block.
            if (dep != null && found.containsKey(dep) && !placed.contains(dep)) {
                return false;
            }
        }
        return true;
    }

    private static void addAll(List<Class> list, Class[] classes) {
        if (classes == null) {
            return;
        }
        for (Class clazz : classes) {
            if (clazz != null) {
                list.add(clazz);
            }
        }
    }
}
