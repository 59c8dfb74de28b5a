package com.sankuai.erp.xpush.util;

/**
 * 懒加载单例：第一次 get() 时调用 create()
 */
public abstract class LazySingleton<T> {
    /**
     * volatile lets the unlocked first check see a fully built instance.
     */
    private volatile T instance;

    protected abstract T create();

    public final T get() {
        if (instance == null) {
            synchronized (this) {
                if (instance == null) {
                    // If create() returns null, it runs again on the next get().
                    instance = create();
                }
            }
        }
        return instance;
    }
}
