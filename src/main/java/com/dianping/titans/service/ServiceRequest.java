/*
 * A request for a cached resource in a scope, built through Builder and carrying a Callback2 for
 * errors. Equality and hashing use only scope and key, so requests that differ only in callback or
 * noQuery count as duplicates in sets and maps.
 */
package com.dianping.titans.service;

import android.text.TextUtils;

public final class ServiceRequest {
    String scope;
    String key;
    Callback2 callback;
    boolean noQuery;

    private ServiceRequest() {
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ServiceRequest)) return false;
        ServiceRequest another = (ServiceRequest) o;
        return TextUtils.equals(scope, another.scope) &&
                TextUtils.equals(key, another.key);
    }

    /**
     * Consistent with equals, since equal scope and key give equal sums; scope a and key b give 97
     * * 31 + 98 = 3105, and a null or empty part adds nothing.
     */
    @Override
    public int hashCode() {
        int r = 0;
        if (!TextUtils.isEmpty(scope)) r += scope.hashCode();
        if (!TextUtils.isEmpty(key)) r = r * 31 + key.hashCode();
        return r;
    }

    public static class Builder {
        private ServiceRequest request;

        public Builder() {
            request = new ServiceRequest();
        }

        public Builder setScope(String scope) {
            request.scope = scope;
            return this;
        }

        public Builder setKey(String key) {
            request.key = key;
            return this;
        }

        public Builder setCallback(Callback2 callback) {
            request.callback = callback;
            return this;
        }

        public Builder setNoQuery(boolean noQuery) {
            request.noQuery = noQuery;
            return this;
        }

        public ServiceRequest build() {
            return request;
        }
    }

    public interface Callback2 {
        void onError(ServiceRequest request, Throwable t);
    }
}
