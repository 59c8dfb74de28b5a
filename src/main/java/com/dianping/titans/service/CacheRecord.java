/*
 * Metadata for one cached response: a digested key, its scope, a hit count, a stamp, a validator
 * hash and the response headers, mapped to JSON under fixed names. CacheRecordBuilder fills one
 * instance: setKey stores CacheFiles.cacheKey of the raw key, and setHeaders merges headers and
 * picks the hash from them.
 */
package com.dianping.titans.service;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

public final class CacheRecord {
    @Expose
    @SerializedName("key")
    String key = "";
    @Expose
    @SerializedName("scope")
    String scope = "";
    @Expose
    @SerializedName("hitCount")
    int hitCount = 0;
    @Expose
    @SerializedName("stamp")
    long stamp;
    @Expose
    @SerializedName("hash")
    String hash = "";
    @Expose
    @SerializedName("headers")
    final Map<String, String> headers = new HashMap<>();

    CacheRecord() {
    }

    /**
     * Header names are compared ignoring case; a non-empty x-titansx-hash wins over etag, which
     * wins over last-modified. With ETag "abc" and Last-Modified X the hash is "abc"; with none of
     * them the hash keeps its prior value, "" on a new record. If one name appears twice in
     * different case, HashMap iteration order decides which value is kept.
     */
    private void resolveHash(Map<String, String> additional) {
        if (additional != null) {
            headers.putAll(additional);
        }
        String opHash = null;
        String etag = null;
        String lastModified = null;
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            String key = entry.getKey();
            if ("x-titansx-hash".equalsIgnoreCase(key)) {
                opHash = entry.getValue();
            } else if ("etag".equalsIgnoreCase(key)) {
                etag = entry.getValue();
            } else if ("last-modified".equalsIgnoreCase(key)) {
                lastModified = entry.getValue();
            }
        }
        if (!TextUtils.isEmpty(opHash)) {
            hash = opHash;
        } else if (!TextUtils.isEmpty(etag)) {
            hash = etag;
        } else if (!TextUtils.isEmpty(lastModified)) {
            hash = lastModified;
        }
    }

    @Override
    public String toString() {
        return HttpUtils.toJson(this);
    }

    public static final class CacheRecordBuilder {
        private final CacheRecord record;

        public CacheRecordBuilder() {
            record = new CacheRecord();
        }

        public CacheRecordBuilder setStamp(long stamp) {
            record.stamp = stamp;
            return this;
        }

        public CacheRecordBuilder setHeaders(Map<String, String> headers) {
            record.resolveHash(headers);
            return this;
        }

        public CacheRecordBuilder setScope(String scope) {
            record.scope = scope;
            return this;
        }

        public CacheRecordBuilder setKey(String key, boolean noQuery) {
            record.key = CacheFiles.cacheKey(key, noQuery);
            return this;
        }

        /**
         * Returns the same instance on every call, so later setter calls change a record already
         * built.
         */
        public CacheRecord build() {
            return record;
        }
    }
}
