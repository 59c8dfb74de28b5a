/*
 * Untyped singleton Transformer that hands any Observable to ResponseTransformers.flatMapResponse.
 * verifyResponse returns this instance under a typed signature, so it must only be applied to
 * streams of BizApiResponse.
 */
package com.meituan.epassport.network;

import rx.Observable;

/**
 * 检查{@link com.meituan.epassport.network.model.BizApiResponse}：失败时发出ServerException，成功时原样传递
 */
public final class ResponseFlattener implements Observable.Transformer {

    private static final ResponseFlattener INSTANCE = new ResponseFlattener();

    private ResponseFlattener() {
    }

    public static Observable.Transformer getInstance() {
        return INSTANCE;
    }

    @Override
    public Object call(Object responseRx) {
        return ResponseTransformers.flatMapResponse((Observable) responseRx);
    }
}
