/*
 * Holds a failed login's parameters, error, error callback and API so that, once a captcha is
 * solved, the answer and its token can be sent on to LoginErrorHelper.loginWithCaptchaCallback.
 */
package com.meituan.epassport.modules;

import com.meituan.epassport.network.errorhanding.ErrorInfo;
import com.meituan.epassport.network.restfulapi.EpassportApi;

import java.util.Map;

import rx.functions.Func2;

public final class CaptchaErrorFunc implements Func2 {
    private final Map params;
    private final Throwable throwable;
    private final ErrorInfo callback;
    private final EpassportApi api;
    private CaptchaErrorFunc(Map params, Throwable throwable, ErrorInfo callback, EpassportApi api){
        this.params = params;
        this.throwable = throwable;
        this.callback = callback;
        this.api = api;
    }

    public static Func2 create(Map params, Throwable throwable, ErrorInfo callback, EpassportApi api) {
        return new CaptchaErrorFunc(params, throwable, callback, api);
    }

    @Override
    public Object call(Object cap, Object vt) {
        // Both arguments arrive as raw Objects and are cast to String, and their order is kept:
        // the first is passed as the captcha code and the second as the token.
        return LoginErrorHelper.loginWithCaptchaCallback(params,throwable,callback,api,(String) cap, (String) vt);
    }
}
