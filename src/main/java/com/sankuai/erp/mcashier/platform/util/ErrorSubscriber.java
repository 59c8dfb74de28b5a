/*
 * Gives RxJava callers an Observer whose onError writes the throwable to the log through
 * ELog.errorOf, while onNext and onCompleted do nothing, so a subclass overrides only the
 * callbacks it needs.
 */
package com.sankuai.erp.mcashier.platform.util;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 异常处理，自动打印log，如果要扩展，继承即可
 *
 */
public class ErrorSubscriber<T> implements rx.Observer<T> {
    /**
     * Static hook shared by every instance; each method passes it to PatchProxy.isSupport and,
     * when that reports support, runs accessDispatch in place of its own body.
     */
    public static ChangeQuickRedirect redirector;

    public ErrorSubscriber() {
        if (PatchProxy.isSupport(new Object[0], this, redirector, false, "90138ff02d40dc34254f78ac6b8537a5", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, redirector, false, "90138ff02d40dc34254f78ac6b8537a5", new Class[0], Void.TYPE);
        }
    }

    @Override
    public void onError(Throwable e) {
        if (PatchProxy.isSupport(new Object[]{e}, this, redirector, false, "068fb0d947500bb81a2d91673d4e12bd", 4611686018427387904L, new Class[]{Throwable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{e}, this, redirector, false, "068fb0d947500bb81a2d91673d4e12bd", new Class[]{Throwable.class}, Void.TYPE);
        } else {
            ELog.errorOf(e);
        }
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onNext(T t) {
    }
}
