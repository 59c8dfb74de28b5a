/*
 * Holds one AnalyseInfos instance for the whole process; a LazySingleton builds it on the first
 * request and every later call gets that same object back. Callers share and change its fields,
 * and LocatorSingleton writes each new position and city id into it.
 */
package com.sankuai.erp.mcashier.commonmodule.service.base.sington;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.mcashier.commonmodule.business.data.analyse.AnalyseInfos;

public final class AnalyseInfosSingleton {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Assigned once, during class initialization. The AnalyseInfos inside is not built until the
     * first get().
     */
    private static LazySingleton<AnalyseInfos> analyseInfosHolder;

    static {
        // When patchRedirect supplies a replacement for this initializer, PatchProxy runs it
        // instead, and the holder below is not assigned on that path.
        if (PatchProxy.isSupport(new Object[0], null, patchRedirect, true, "7c4992512a1e5df7fe4bb8ee77d48d19", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, patchRedirect, true, "7c4992512a1e5df7fe4bb8ee77d48d19", new Class[0], Void.TYPE);
        } else {
            analyseInfosHolder = new LazySingleton<AnalyseInfos>() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public AnalyseInfos create() {
                    return createAnalyseInfos();
                }

                public AnalyseInfos createAnalyseInfos() {
                    return PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "7a6836f7791a766bb6aafc4cd5265af0", 4611686018427387904L, new Class[0], AnalyseInfos.class) ? (AnalyseInfos) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "7a6836f7791a766bb6aafc4cd5265af0", new Class[0], AnalyseInfos.class) : new AnalyseInfos();
                }
            };
        }
    }

    public static AnalyseInfos getAnalyseInfos() {
        // Every call returns the same object, so a field written by one caller is seen by all
        // others.
        return PatchProxy.isSupport(new Object[0], null, patchRedirect, true, "1b517168d9d19430407566e2f1895c43", 4611686018427387904L, new Class[0], AnalyseInfos.class) ? (AnalyseInfos) PatchProxy.accessDispatch(new Object[0], null, patchRedirect, true, "1b517168d9d19430407566e2f1895c43", new Class[0], AnalyseInfos.class) : analyseInfosHolder.get();
    }
}
