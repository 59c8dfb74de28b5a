/*
 * Last handler in the chain: it registers the background-flush callback and uploads each log at
 * once, caching the log in the database if the upload fails.
 */
package com.meituan.android.common.kitefly;

import android.content.Context;

public class LogReportProcessor extends LogProcessor {

    LogReportProcessor(Context context, LogCacher cacher, LogUploader uploader) {
        super(context, cacher, uploader);
    }

    //日志直接上报
    @Override
    boolean process(final Log log){
        boolean result = false;
        try {
            registerApplicationCallback(mContext);
            // Does not forward to mNext; failures are cached by reportQuickly.
            result = reportQuickly(log);
        }catch (Throwable t){
            reportSelf(t);
        }

        return result;
    }


}
