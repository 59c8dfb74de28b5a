// Stand-in for the NV network SDK's setup: holds the builder of the network service.
package com.dianping.nvnetwork;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public final class c {
    private c() {
    }

    /**
     * Builder of the network service: interceptors run in the order added, before the HTTP call.
     */
    public static class a {
        final Context context;
        final List<Object> interceptors = new ArrayList<>();
        boolean flagA;
        boolean flagB;

        public a(Context context) {
            this.context = context == null ? null : context.getApplicationContext();
        }

        /** Option flag of the SDK (kept, no effect here). */
        public a a(boolean flag) {
            this.flagA = flag;
            return this;
        }

        /** Option flag of the SDK (kept, no effect here). */
        public a b(boolean flag) {
            this.flagB = flag;
            return this;
        }

        public a a(b interceptor) {
            interceptors.add(interceptor);
            return this;
        }

        public a a(l interceptor) {
            interceptors.add(interceptor);
            return this;
        }

        public f a() {
            return new f(new ArrayList<>(interceptors));
        }
    }
}
