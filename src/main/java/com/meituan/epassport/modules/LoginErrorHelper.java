/*
 * Turns a failed login into a captcha retry. Each handle method hides progress and gives
 * ErrorHandler.retryWithCaptcha a function that takes a captcha code and token, writes them into
 * the shared parameter map and sends loginV3 again. The callback variant also records the original
 * server error on an ErrorInfo before it resends.
 */
package com.meituan.epassport.modules;

import com.meituan.epassport.base.BaseView;
import com.meituan.epassport.modules.login.model.User;
import com.meituan.epassport.network.ResponseTransformers;
import com.meituan.epassport.network.errorhanding.ErrorHandler;
import com.meituan.epassport.network.errorhanding.ErrorInfo;
import com.meituan.epassport.network.errorhanding.ServerException;
import com.meituan.epassport.network.model.BizApiResponse;
import com.meituan.epassport.network.restfulapi.EpassportApi;

import java.util.Map;

public class LoginErrorHelper {

    public static rx.Observable<BizApiResponse<User>> handleError(final BaseView view, Throwable throwable, final Map<String, String> params, final EpassportApi epassportApi) {
        view.showProgress(false);
        return ErrorHandler.retryWithCaptcha(view, throwable, 1,
                CaptchaLoginFunc.create(params, epassportApi));
    }

    static rx.Observable loginWithCaptcha(Map params, EpassportApi epassportApi, String cap, String vt) {
        // The caller's map is changed in place, so the captcha fields stay in it for any later
        // request built from the same map until the caller clears it.
        params.put("captcha_v_token", vt);
        params.put("captcha_code", cap);

        // The flattened response stream subscribes on the IO scheduler, which keeps the network
        // call off the caller's thread.
        return epassportApi.loginV3(params)
                .compose(ResponseTransformers.flattenResponse())
                .subscribeOn(rx.schedulers.Schedulers.io());
    }

    public static rx.Observable<BizApiResponse<User>> handleErrorWithCallback(final BaseView view,
                                                     Throwable throwable,
                                                     final Map<String, String> params,
                                                     final EpassportApi epassportApi,
                                                     ErrorInfo callback) {
        view.showProgress(false);
        return ErrorHandler.retryWithCaptcha(view, throwable, 1,
                CaptchaErrorFunc.create(params, throwable, callback, epassportApi));
    }

    static rx.Observable loginWithCaptchaCallback(Map params,
                                                Throwable throwable,
                                                ErrorInfo callback, EpassportApi epassportApi,
                                                String cap, String vt) {
        params.put("captcha_v_token", vt);
        params.put("captcha_code", cap);
        // The cast requires the error to be a ServerException. Any other Throwable fails here with
        // ClassCastException before the callback is updated or the request is sent.
        ServerException error = (ServerException) throwable;
        if (callback != null) {
            callback.setErrorCode(error.code);
            callback.appendErrorMessage(error.message);
            callback.setConsumed(true);
        }
        return epassportApi.loginV3(params)
                .compose(ResponseTransformers.flattenResponse())
                .subscribeOn(rx.schedulers.Schedulers.io());
    }

}
