// Stand-in for the router runtime's IRouter: the chainable request returned by Router.build(url).
package com.sankuai.erp.component.router.api;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public interface IRouter {
    /** Adds one extra; lists become ArrayLists (String lists as string array lists). */
    IRouter with(String key, Object value);

    /** Adds all extras of the bundle. */
    IRouter with(Bundle bundle);

    /** Starts for result (from an Activity or a Fragment). */
    IRouter requestCode(int requestCode);

    IRouter addFlags(int flags);

    /** Opens the target without running its interceptors. */
    IRouter skipInterceptors();

    void go(Context context);

    void go(android.support.v4.app.Fragment fragment);

    /** The intent that go() would start; never null (no component when the key is unknown). */
    Intent getIntent(Context context);

    /** A new instance of a Fragment target with the extras as arguments, or null. */
    Object getFragment(Context context);
}
