/*
 * Rx map step used by postForBitmap that casts each emitted item to k and returns
 * SharkYodaNetwork.decodeBitmapResponse's ImageResult, or null when no bitmap could be decoded.
 */
package com.meituan.android.yoda.network.shark;

import com.dianping.nvnetwork.k;

import rx.functions.Func1;

/**
 * 将网络响应解码为图片结果
 */
public final class BitmapResponseMapper implements Func1<Object, Object> {
    private static final BitmapResponseMapper INSTANCE = new BitmapResponseMapper();

    private BitmapResponseMapper() {
    }

    public static Func1<Object, Object> getInstance() {
        return INSTANCE;
    }

    @Override
    public Object call(Object o) {
        return SharkYodaNetwork.decodeBitmapResponse((k) o);
    }
}
