/*
 * Binds the login parameters and the API into a two-argument function that takes a captcha code
 * and token and starts a captcha login through LoginErrorHelper.loginWithCaptcha. Unlike
 * CaptchaErrorFunc, it carries no error or callback.
 */
package com.meituan.epassport.modules;

import com.meituan.epassport.network.restfulapi.EpassportApi;

import java.util.Map;

import rx.functions.Func2;

public final class CaptchaLoginFunc implements Func2 {
    private final Map params;
    private final EpassportApi api;


    private CaptchaLoginFunc(Map params,
                        EpassportApi api) {

        this.params = params;
        this.api = api;
    }

    public static Func2 create(Map params,
                                         EpassportApi api) {

        return new CaptchaLoginFunc(params, api);
    }

    @Override
    public Object call(Object cap, Object vt) {
        return LoginErrorHelper.loginWithCaptcha(params, api, (String) cap, (String) vt);
    }
}
