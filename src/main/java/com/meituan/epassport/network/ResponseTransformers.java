/*
 * Rx transformers that check each BizApiResponse: a success continues downstream, and a failure
 * becomes an error carrying a ServerException with the response's code and message. unwrapResponse
 * emits only the data payload. verifyResponse and flattenResponse share flatMapResponse, which
 * passes the whole response on and adds the captcha token, masked mobile and request code to the
 * exception.
 */
package com.meituan.epassport.network;

import com.meituan.epassport.network.errorhanding.ServerException;
import com.meituan.epassport.network.model.BizApiResponse;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

public class ResponseTransformers {

    /**
     * 检查接口是否正常请求并返回
     * <p>
     * 供外部使用的Transformer
     */
    public static <T> Observable.Transformer<BizApiResponse<T>, T> unwrapResponse() {
        return new Observable.Transformer<BizApiResponse<T>, T>() {
            @Override
            public Observable<T> call(Observable<BizApiResponse<T>> responseRx) {
                return responseRx.flatMap(new Func1<BizApiResponse<T>, Observable<T>>() {
                    @Override
                    public Observable<T> call(BizApiResponse<T> response) {
                        // Example: a failed response with error code 2001 ends this inner stream
                        // with a ServerException whose code is 2001, which
                        // ErrorHandler.retryWithCaptcha can then turn into a captcha prompt.
                        if (response.isSuccess()) {
                            return emitValue(response.getData());
                        }
                        return Observable.error(new ServerException(response.getErrorCode(), response.getErrorMsg("数据加载异常")));
                    }
                });
            }
        };
    }

    /**
     * 请求失败时转为ServerException，成功时原样传递BizApiResponse
     */
    public static <T> Observable.Transformer<BizApiResponse<T>, BizApiResponse<T>> verifyResponse() {
        // The same singleton is returned for every T; the unchecked typing holds because
        // flatMapResponse emits the response object unchanged.
        return ResponseFlattener.getInstance();
    }

    /**
     * Same as verifyResponse: failures become ServerException, successes pass on whole.
     */
    public static <T> Observable.Transformer<BizApiResponse<T>, BizApiResponse<T>> flattenResponse() {
        return verifyResponse();
    }

    /**
     * package-private，给ResponseFlattener用
     */
    static Observable flatMapResponse(Observable responseRx) {
        return responseRx.flatMap(new Func1<BizApiResponse, Observable>() {
            @Override
            public Observable call(BizApiResponse response) {
                if (response.isSuccess()) {
                    return emitValue(response);
                }
                // Assumes a failed response carries an error object; its extra fields are copied
                // onto the exception for the captcha and verification flows.
                BizApiResponse.Error error = response.getError();
                ServerException serverException = new ServerException(response.getErrorCode(), response.getErrorMsg("数据加载异常"));
                serverException.setCaptchaToken(error.getCaptchaToken());
                serverException.setMaskMobile(error.getMaskMobile());
                serverException.setRequestCode(error.getRequestCode());
                return Observable.error(serverException);
            }
        });
    }

    /**
     * Wraps one item in an Observable that emits it and then completes; an exception thrown by the
     * downstream onNext is routed to onError instead of escaping.
     */
    private static <T> Observable<T> emitValue(final T item) {
        return Observable.create(new Observable.OnSubscribe<T>() {
            @Override
            public void call(Subscriber<? super T> subscriber) {
                try {
                    subscriber.onNext(item);
                    subscriber.onCompleted();
                } catch (Exception ex) {
                    subscriber.onError(ex);
                }
            }
        });
    }
}
