/*
 * Gives a subclass lazy, thread-safe creation of one value: get() calls the subclass's create()
 * the first time and returns the stored result after that. AnalyseInfosSingleton,
 * LocationLoaderFactorySingleton and LocatorSingleton each wrap one object this way.
 */
package com.sankuai.erp.mcashier.commonmodule.service.base.sington;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class LazySingleton<T> {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * The field is volatile so that a thread which sees a non-null value in the unlocked check
     * also sees the fully constructed object.
     */
    private volatile T instance;

    public LazySingleton() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "eab5f328f73e92ba578c6dafd37caf4f", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "eab5f328f73e92ba578c6dafd37caf4f", new Class[0], Void.TYPE);
        }
    }

    /**
     * A null result is not cached, so the next get() calls create() again. A non-null result is
     * created once per holder.
     */
    public abstract T create();

    public T get() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "e113ad2762d8ba78cc02e9bbdd583224", 4611686018427387904L, new Class[0], Object.class)) {
            return (T) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "e113ad2762d8ba78cc02e9bbdd583224", new Class[0], Object.class);
        }
        // The outer check skips the lock once the value exists. The inner check, made under the
        // lock, stops two threads that both saw null from each calling create().
        if (this.instance == null) {
            synchronized (this) {
                if (this.instance == null) {
                    this.instance = create();
                }
            }
        }
        return this.instance;
    }
}
