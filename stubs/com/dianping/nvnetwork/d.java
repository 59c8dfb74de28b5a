// Stand-in for the NV network SDK's state: the long-link network is never set up here.
package com.dianping.nvnetwork;

public final class d {
    private d() {
    }

    /** Whether the NV network has been initialised; false: callers use their HTTP path. */
    public static boolean r() {
        return false;
    }
}
