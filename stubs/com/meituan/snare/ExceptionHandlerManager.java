// Stand-in for the crash-catch SDK: the registered handlers see each uncaught exception before the previous default handler does.
package com.meituan.snare;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ExceptionHandlerManager {
    private static final List<d> HANDLERS = new CopyOnWriteArrayList<>();
    private static Thread.UncaughtExceptionHandler previous;
    private static boolean installed;

    public static synchronized void register(d handler) {
        if (handler == null) return;
        HANDLERS.add(handler);
        if (!installed) {
            installed = true;
            previous = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
                @Override
                public void uncaughtException(Thread t, Throwable ex) {
                    for (d h : HANDLERS) {
                        try {
                            h.handle(t, ex);
                        } catch (Throwable ignored) {
                            // a failing handler must not hide the crash
                        }
                    }
                    if (previous != null) previous.uncaughtException(t, ex);
                }
            });
        }
    }

    public static void unregister(d handler) {
        HANDLERS.remove(handler);
    }
}
