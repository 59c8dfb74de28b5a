/*
 * Abstract callback for a request whose success value has type T: a subclass receives onSuccess
 * with the result or onError with a numeric code and message, and onFinish when the request ends.
 */
package com.sankuai.erp.mcashier.business.home.cashier.source.inter;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class CashierCallback<T> {
    /**
     * Static patch hook handed to the PatchProxy check in the constructor; when a patch applies,
     * the call goes to accessDispatch.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public CashierCallback() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "84f05fff2f4f350883087a5e543e98cc", 6917529027641081856L, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "84f05fff2f4f350883087a5e543e98cc", new Class[0], void.class);
        }
    }

    /**
     * 请求成功
     *
     * @param result 请求成功
     */
    public abstract void onSuccess(T result);

    public abstract void onError(int code, String msg);

    /**
     * 请求完成
     */
    public abstract void onFinish();
}
