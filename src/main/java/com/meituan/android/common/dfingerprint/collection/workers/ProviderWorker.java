/*
 * Wraps an optional DFPInfoProvider and forwards every getter to it. Each getter answers "unknown"
 * when no provider was supplied, so callers never need a null check of their own.
 */
package com.meituan.android.common.dfingerprint.collection.workers;

import com.meituan.android.common.dfingerprint.DFPInfoProvider;

public class ProviderWorker implements DFPInfoProvider {

    /**
     * Stays null when the constructor receives null, which switches every method to the "unknown"
     * answer.
     */
    private DFPInfoProvider worker = null;

    private String UNKNOWN = "unknown";

    public ProviderWorker(DFPInfoProvider infoProvider) {
        if (infoProvider != null) {
            this.worker = infoProvider;
        }
    }

    @Override
    public String getMagicNumber() {
        if (worker == null) {
            return UNKNOWN;
        }
        return worker.getMagicNumber();
    }

    @Override
    public String getPushToken() {
        if (worker == null) {
            return UNKNOWN;
        }
        return worker.getPushToken();
    }

    @Override
    public String getChannel() {
        if (worker == null) {
            return UNKNOWN;
        }
        return worker.getChannel();
    }

    @Override
    public String getUUID() {
        if (worker == null) {
            return UNKNOWN;
        }
        return worker.getUUID();
    }

    @Override
    public String source() {
        if (worker == null) {
            return UNKNOWN;
        }
        return worker.source();
    }

    @Override
    public String business() {
        if (worker == null) {
            return UNKNOWN;
        }
        return worker.business();
    }

    @Override
    public String dpid() {
        if (worker == null) {
            return UNKNOWN;
        }
        return worker.dpid();
    }

    /**
     * optional的业务接入方自己维护
     */
    @Override
    public String optional() {
        // Passes through whatever the supplied provider returns, including null.
        if (worker == null) {
            return UNKNOWN;
        }
        return worker.optional();
    }
}
