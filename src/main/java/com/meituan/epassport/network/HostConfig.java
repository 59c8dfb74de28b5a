/*
 * Two parallel arrays: the priority at index i belongs to the host at index i, so both must keep
 * the same length and order.
 */
package com.meituan.epassport.network;

public final class HostConfig {
    public static final String[] hosts = {
            "account.beta.example",
            "account-web.test.example",
            "account-web.dev.example",
            "account-web.st.example",
            "account.example",
    };

    public static final int[] priorities = {4, 5, 3, 2, 1};
}
