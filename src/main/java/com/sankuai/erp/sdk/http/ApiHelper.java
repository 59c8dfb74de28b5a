/*
 * Builds the holder of shared network setup: context, init callback and OkHttp log sink. Creation
 * goes through Builder. build checks the required parts, then create fills a new instance and may
 * replace the global Logger adapters.
 */
package com.sankuai.erp.sdk.http;

import android.content.Context;

import com.orhanobut.logger.LogAdapter;
import com.orhanobut.logger.Logger;
import com.sankuai.erp.sdk.http.util.HttpUtils;
import com.sankuai.erp.sdk.http.util.LogPrinter;

import okhttp3.logging.HttpLoggingInterceptor;

/**
 * description：网络请求框架初始化和配置帮助类
 */
public class ApiHelper {
    protected static final String TAG = HttpUtils.makeTag(ApiHelper.class.getSimpleName());

    protected Context mContext;
    protected InitCallback mInitCallback;
    /**
     * Each line OkHttp's logging interceptor emits is printed through LogPrinter under this
     * class's tag.
     */
    protected HttpLoggingInterceptor.Logger mLogInterceptor = new HttpLoggingInterceptor.Logger() {
        @Override
        public void log(String message) {
            new LogPrinter().message(message).print(TAG);
        }
    };
    /**
     * InitCallback declares no methods, so this empty implementation is a ready default.
     */
    protected final InitCallback mDefaultCallback = new InitCallback() {

    };

    protected ApiHelper() {
    }

    private static ApiHelper create(Context context, InitCallback initCallback, LogAdapter logAdapter) {
        ApiHelper helper = new ApiHelper();
        helper.mContext = context;
        helper.mInitCallback = initCallback;
        if (logAdapter != null) {
            // Locks on the object Logger.t(null) returns, so the clear-then-add pair runs as one
            // step against other code holding that same lock. Every build with a logger replaces
            // the process-wide adapters.
            synchronized (Logger.t(null)) {
                Logger.clearLogAdapters();
                Logger.addLogAdapter(logAdapter);
            }
        }
        return helper;
    }

    public static class Builder {
        private Context mContext;
        private InitCallback mInitCallback;
        private LogAdapter mLogger;

        public ApiHelper build() {
            // Context and callback are required and fail fast with a RuntimeException. The logger
            // is optional, and without it the existing Logger adapters stay.
            if (mContext == null || mInitCallback == null) {
                throw new RuntimeException("init error mContext=" + mContext + "  mInitCallback=" + mInitCallback);
            }
            return ApiHelper.create(mContext, mInitCallback, mLogger);
        }

        public Builder setContext(Context context) {
            mContext = context;
            return this;
        }

        public Builder setInitCallback(InitCallback mInitCallback) {
            this.mInitCallback = mInitCallback;
            return this;
        }

        public Builder setLogger(LogAdapter logger) {
            mLogger = logger;
            return this;
        }
    }
}
