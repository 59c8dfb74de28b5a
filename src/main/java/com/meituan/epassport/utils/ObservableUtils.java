package com.meituan.epassport.utils;

import com.meituan.epassport.constants.EPassportConfig;

import rx.Observable;
import rx.functions.Func1;
import rx.functions.Func2;

/**
 * Builds a request once the device fingerprint and uuid are known: the function gets
 * (fingerprint, uuid) and returns the request.
 */
public class ObservableUtils {

    public static <R> Observable<R> emitValue(final Func2<String, String, Observable<R>> request) {
        // zip waits for both a fingerprint and a uuid. If either completes without a value, no
        // request is made. An error from either reaches the subscriber.
        return Observable.zip(EPassportConfig.getInstance().fingerprintObservable(),
                EPassportConfig.getInstance().uuidObservable(),
                new Func2<String, String, String[]>() {
                    @Override
                    public String[] call(String fingerprint, String uuid) {
                        return new String[]{fingerprint, uuid};
                    }
                })
                .flatMap(new Func1<String[], Observable<R>>() {
                    @Override
                    public Observable<R> call(String[] values) {
                        // The argument order is fingerprint, then uuid.
                        return request.call(values[0], values[1]);
                    }
                });
    }
}
