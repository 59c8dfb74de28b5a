// Stand-in for the verification SDK's host plugin contract.
package com.meituan.android.yoda.plugins;

/**
 * Tells the verification screens which environment (network index) and host to use.
 */
public abstract class YodaHostPlugin {

    public abstract int getNetEnv();

    public int getNetworkEnv() {
        return getNetEnv();
    }

    /**
     * Base URL of the verification service; empty when the host app gives none.
     */
    public String getBaseUrl() {
        return "";
    }
}
