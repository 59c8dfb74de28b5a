/*
 * Carries one integer status, exposed read-only through getStatus.
 */
package com.meituan.epassport.network.model;

public class ResetResult {
    private int status;
    public int getStatus() {
        return status;
    }
}
