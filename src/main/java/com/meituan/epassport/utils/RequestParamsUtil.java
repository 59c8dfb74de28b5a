package com.meituan.epassport.utils;

import rx.Observable;
import rx.functions.Func2;

/**
 * Builds a request from the device fingerprint and uuid, like ObservableUtils.emitValue.
 */
public class RequestParamsUtil {

    /**
     * Builds the same chain as emitValue.
     */
    public static <R> Observable<R> combine(Func2<String, String, Observable<R>> request) {
        return ObservableUtils.emitValue(request);
    }
}
