/*
 * Adapts an RxJava Subscriber into three hooks for subclasses. Each emitted item goes to
 * handleResult, and each error goes either to handleApiError with a code and message or to
 * handleError. Completion is ignored.
 */
package com.sankuai.erp.mcashier.commonmodule.service.net;

import com.sankuai.erp.mcashier.commonmodule.business.debug.DebugHelper;
import com.sankuai.erp.mcashier.commonmodule.service.net.converter.ErrorUtils;

import rx.Subscriber;

public abstract class BaseSubscriber<T> extends Subscriber<T> {

    public BaseSubscriber() {
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public final void onError(Throwable e) {
        if (DebugHelper.isDebuggable()) {
            if (e != null) {
                e.printStackTrace();
            }
        }
        // When ErrorUtils recognises an HTTP response error, the code and message are extracted
        // with fallbacks of 0 and an empty string before being handed on.
        if (ErrorUtils.isHttpResponseError(e)) {
            int code = ErrorUtils.getErrorCode(e, 0);
            String message = ErrorUtils.getErrorMessage(e, "");

            handleApiError(e, code, message);
        } else {
            handleError(e);
        }
    }

    @Override
    public final void onNext(T result) {
        handleResult(result);
    }

    public abstract void handleResult(T result);

    public abstract void handleError(Throwable e);

    public abstract void handleApiError(Throwable e, int code, String message);
}
