/*
 * Rx map step that casts each emitted item to k and returns the ImageResult from
 * SharkYodaNetwork.decodeBitmap, or null when decoding does not yield a bitmap.
 */
package com.meituan.android.yoda.network.shark;

import com.dianping.nvnetwork.k;

import rx.functions.Func1;

/**
 * 将网络响应解码为图片结果
 */
public final class BitmapMapper implements Func1<Object, Object> {
    private static final BitmapMapper INSTANCE = new BitmapMapper();

    private BitmapMapper() {
    }

    public static Func1<Object, Object> getInstance() {
        return INSTANCE;
    }

    @Override
    public Object call(Object o) {
        return SharkYodaNetwork.decodeBitmap((k) o);
    }
}
