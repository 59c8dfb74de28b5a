/*
 * Holds the JSON shapes of an offline bundle: a manifest with a version and one file (path, hash,
 * tag label), and the per-entry description read from a bundle index. Each field carries @Expose,
 * so a Gson set to skip unexposed fields maps exactly these. A BundleEntry is turned into two
 * things: a CacheRecord keyed by its URL, and a ServiceConfig that matches requests by the URL's
 * file name.
 */
package com.dianping.titans.service;

import com.google.gson.annotations.Expose;
import com.sankuai.meituan.android.knb.util.UrlUtils;

import java.util.HashMap;
import java.util.Map;

public final class BundleJson {
    static class BundleManifest {
        @Expose
        int version;
        @Expose
        BundleFile file;

        @Override
        public String toString() {
            return HttpUtils.toJson(this);
        }
    }

    static class BundleFile {
        @Expose
        String path;
        @Expose
        String hash;
        @Expose
        BundleTag tag;

        @Override
        public String toString() {
            return HttpUtils.toJson(this);
        }
    }

    static class BundleTag {
        @Expose
        String label;

        @Override
        public String toString() {
            return HttpUtils.toJson(this);
        }
    }

    static class BundleEntry {
        @Expose
        String url;
        @Expose
        String scope;
        @Expose
        long stamp;
        @Expose
        boolean noQuery;
        @Expose
        final Map<String, String> headers = new HashMap<>();

        /**
         * The key is CacheFiles.cacheKey of url, with the query left out when noQuery is set, and
         * setHeaders derives the record hash from headers; scope and stamp are taken as they
         * stand, so BundleUnzipper fills them in first.
         */
        public CacheRecord toCacheRecord() {
            return new CacheRecord.CacheRecordBuilder()
                    .setKey(url, noQuery)
                    .setScope(scope)
                    .setHeaders(headers)
                    .setStamp(stamp)
                    .build();
        }

        @Override
        public String toString() {
            return HttpUtils.toJson(this);
        }

        /**
         * The config matches by the file name of url rather than a regex and sets no hash, so only
         * the default maxAge limits freshness.
         */
        public ServiceConfig toServiceConfig() {
            return new ServiceConfig.Builder()
                    .setFile(UrlUtils.getFileName(url))
                    .setNoQuery(noQuery)
                    .addHeaders(headers)
                    .build();
        }
    }
}
