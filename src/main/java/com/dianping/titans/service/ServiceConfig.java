/*
 * A caching rule, read from JSON or built from a bundle entry, that decides which URLs it covers
 * and whether a stored CacheRecord is still fresh. match tests a URL by exact file name first and
 * then by the url regex; isValid checks the record's stamp against maxAge and, when the rule has a
 * hash, requires the record hash to equal it. scope has no @Expose, so JSON never fills it.
 */
package com.dianping.titans.service;

import android.support.annotation.Keep;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.meituan.android.time.ServerTimeUtil;
import com.sankuai.meituan.android.knb.KnbEnvironment;
import com.sankuai.meituan.android.knb.util.UrlUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

@Keep
public final class ServiceConfig {
    @Expose
    @SerializedName("url")
    String urlRegular;
    @Expose
    @SerializedName("mime")
    String mime;
    @Expose
    @SerializedName("headers")
    Map<String, String> headers = new HashMap<>();
    /**
     * In seconds: 86400 * 30 = 2592000. Zero or negative makes every record invalid.
     */
    @Expose
    @SerializedName("maxAge")
    int maxAge = 86400 * 30; // 30 days
    @Expose
    @SerializedName("file")
    String file;
    @Expose
    @SerializedName("noQuery")
    boolean noQuery;
    @Expose
    @SerializedName("hash")
    String hash;
    @Expose
    @SerializedName("exclude")
    boolean exclude;
    String scope;
    private Pattern mPattern;

    ServiceConfig() {
    }

    public String getUrlRegular() {
        return urlRegular;
    }

    public String getMime() {
        return mime;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public int getMaxAge() {
        return maxAge;
    }

    public boolean isExclude() {
        return exclude;
    }

    public boolean isNoQuery() {
        return noQuery;
    }

    /**
     * Compiled on first use and cached; without urlRegular the rule matches by file name only.
     */
    private Pattern getPattern() {
        if (mPattern == null && !TextUtils.isEmpty(urlRegular)) {
            mPattern = Pattern.compile(urlRegular);
        }
        return mPattern;
    }

    /**
     * With noQuery the query is stripped before both checks. The file name compare ignores case,
     * so rule file app.js matches .../APP.JS?x=1. find lets the regex hit anywhere in the URL
     * unless it is anchored. Errors such as a bad pattern return false in release builds and are
     * rethrown in debug builds.
     */
    boolean match(String url) {
        try {
            if (noQuery) {
                url = UrlUtils.removeQuery(url);
            }
            if (!TextUtils.isEmpty(file)) {
                String fileName = UrlUtils.getFileName(url);
                if (file.equalsIgnoreCase(fileName)) return true;
            }
            Pattern pattern = getPattern();
            if (pattern == null) return false;
            return pattern.matcher(url).find();
        } catch (Throwable t) {
            if (KnbEnvironment.isDebug()) {
                throw new RuntimeException(t);
            }
        }
        return false;
    }

    boolean isValid(CacheRecord record) {
        long stamp = record.stamp;
        boolean ret = false;

        if (maxAge <= 0) {
            if (OfflineManager.DEBUG) {
                Log.d("knb_sw", "cache valid: age invalid" + "\n" +
                        "info: " + record.toString() + "\n" +
                        "rule: " + toString());
            }
            return ret;
        }

        long now = ServerTimeUtil.currentTimeMillis();
        // With stamp 1000000 and maxAge 60 the record is fresh only while now is strictly between
        // 1000000 and 1060000 ms; a stamp in the future counts as stale. The 1000L keeps the
        // multiply in long.
        ret = now > stamp && now < stamp + maxAge * 1000L;


        // The hash can only narrow the result: an expired record stays invalid whatever its hash,
        // and a fresh one must match ignoring case, which a null record hash never does.
        if (ret && !TextUtils.isEmpty(hash)) {
            boolean matches = hash.equalsIgnoreCase(record.hash);
            if (OfflineManager.DEBUG) {
                Log.d("knb_sw", "cache valid: hash check " + matches + "\n" +
                        "info: " + record.toString() + "\n" +
                        "rule: " + toString());
            }
            return matches;
        }

        if (OfflineManager.DEBUG) {
            Log.d("knb_sw", "cache valid: stamp check " + ret + "\n" +
                    "info: " + record.toString() + "\n" +
                    "rule: " + toString());
        }
        return ret;
    }

    @Override
    public String toString() {
        return HttpUtils.toJson(this);
    }

    public static final class Builder {
        private final ServiceConfig config;

        public Builder() {
            config = new ServiceConfig();
        }

        public Builder addHeaders(Map<String, String> headers) {
            if (headers != null) {
                config.headers.putAll(headers);
            }
            return this;
        }

        public Builder setNoQuery(boolean noQuery) {
            config.noQuery = noQuery;
            return this;
        }

        public Builder setFile(String file) {
            config.file = file;
            return this;
        }

        /**
         * Returns the same instance on every call.
         */
        public ServiceConfig build() {
            return config;
        }
    }
}
