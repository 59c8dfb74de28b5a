// Stand-in for Google archive-patcher's deflate check: with no patch engine here, diff patches are never taken, so the platform is reported not compatible.
package com.google.archivepatcher.shared;

public class DefaultDeflateCompatibilityWindow {
    /**
     * Always false in this stub, unlike archive-patcher, which tests the platform's deflate
     * output.
     */
    public boolean isCompatible() {
        return false;
    }
}
