// Stand-in for the crash-catch SDK: one caught crash (its text and thread).
package com.meituan.snare;

import java.io.PrintWriter;
import java.io.StringWriter;

public class e {
    private final Throwable throwable;
    private final Thread thread;

    public e(Thread thread, Throwable throwable) {
        this.thread = thread;
        this.throwable = throwable;
    }

    /** The crash with its stack trace, as text. */
    public String a() {
        StringWriter w = new StringWriter();
        throwable.printStackTrace(new PrintWriter(w));
        return w.toString();
    }

    public Thread getThread() {
        return thread;
    }
}
