package com.meituan.android.common.candy;

/**
 * The candy signing protocol versions an interceptor can be pinned to.
 */
public enum CandyVersion {
    /**
     * Declaration order sets ordinal() and compareTo, so reordering these changes both.
     */
    Ver1_0,
    Ver1_1
}
