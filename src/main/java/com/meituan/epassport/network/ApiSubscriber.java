/*
 * Base Rx subscriber that routes each item to onSuccess and every error to onFailure as a
 * BizApiException built by ErrorMapper; completion does nothing.
 */
package com.meituan.epassport.network;

import android.content.Context;

import com.meituan.epassport.network.errorhanding.BizApiException;
import com.meituan.epassport.network.errorhanding.ErrorMapper;

import rx.Subscriber;

/**
 * 处理事件响应和相应错误的处理。
 */
public abstract class ApiSubscriber<T> extends Subscriber<T> {
    private final Context mContext;

    public ApiSubscriber(Context context) {
        mContext = context;
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {
        // If the mapping or the subclass's onFailure throws, onFailure is called again with a
        // code-1000 exception that wraps the original error and carries a fixed message.
        try {
            onFailure(ErrorMapper.toBizApiException(e));
        } catch (Throwable throwable) {
            BizApiException exception = new BizApiException(e, 1000);
            exception.setShowMessage("系统内部出现未知错误");
            onFailure(exception);
        }
    }

    @Override
    public void onNext(T t) {
        // 透传到SUCCESS
        onSuccess(t);
    }

    protected abstract void onSuccess(T t);

    protected abstract void onFailure(BizApiException e);

}
