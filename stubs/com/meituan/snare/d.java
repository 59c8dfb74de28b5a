// Stand-in for the crash-catch SDK: a crash handler (context, filter, report callback), built by d.a.
package com.meituan.snare;

import android.content.Context;

public class d {
    private final Context context;
    private final f reporter;
    private final g filter;

    private d(Context context, f reporter, g filter) {
        this.context = context;
        this.reporter = reporter;
        this.filter = filter;
    }

    /** The handler's context. */
    public Context b() {
        return context;
    }

    void handle(Thread thread, Throwable throwable) {
        if (filter == null || filter.needReport(1, thread, throwable, this)) {
            if (reporter != null) reporter.report(new e(thread, throwable));
        }
    }

    public static class a {
        private final Context context;
        private final f reporter;
        private g filter;

        public a(Context context, f reporter) {
            this.context = context;
            this.reporter = reporter;
        }

        public a a(g filter) {
            this.filter = filter;
            return this;
        }

        public d a() {
            return new d(context, reporter, filter);
        }
    }
}
