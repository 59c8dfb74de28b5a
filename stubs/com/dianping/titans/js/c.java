// Stand-in for the web container's bridge callback: b(result) answers the page with success, a(result) with failure; d() is the page's context; a(listener) hears the page's activity results.
package com.dianping.titans.js;

import android.content.Context;
import android.content.Intent;

public interface c<T> {
    void b(T result);

    void a(T result);

    Context d();

    void a(a listener);

    interface a {
        void a(int requestCode, int resultCode, Intent data);
    }
}
