// Stand-in for the hot-patch SDK: no patch is ever loaded, so every guarded method runs its own body.
package com.meituan.robust;

import java.util.ArrayList;
import java.util.List;

public class PatchProxy {
    private static final List<Object> EXTENSIONS = new ArrayList<>();

    public static boolean isSupport(Object[] args, Object receiver, ChangeQuickRedirect redirect, boolean isStatic,
                                    String methodId, long flags, Class[] paramTypes, Class returnType) {
        return false;
    }

    public static Object accessDispatch(Object[] args, Object receiver, ChangeQuickRedirect redirect, boolean isStatic,
                                        String methodId, Class[] paramTypes, Class returnType) {
        return null;
    }

    public static synchronized void register(Object extension) {
        EXTENSIONS.add(extension);
    }
}
