package com.sankuai.erp.mcashier.commonmodule.service.net.converter;

import android.support.annotation.Nullable;

import com.sankuai.meituan.retrofit2.exception.HttpException;

import org.apache.http.client.HttpResponseException;

/**
 * Pulls status and message out of retrofit HttpException or an apache HttpResponseException found
 * anywhere in the cause chain.
 */
public final class ErrorUtils {

    /**
     * Returns the HTTP status code from throwable, if throwable is an exception from REST API.
     *
     * @param throwable A throwable
     * @param defaultCode returned for non-REST API exceptions
     * @return int, HTTP status code
     */
    public static int getErrorCode(@Nullable Throwable throwable, int defaultCode) {
        if (throwable == null) {
            return defaultCode;
        }

        // HttpException from `retrofit2`
        if (throwable instanceof HttpException) { // 1、兼容retrofit
            HttpException httpException = (HttpException) throwable;
            return httpException.code();
        }

        // HttpResponseException from `org.apache.http.client`
        HttpResponseException httpResponseException = findHttpResponseExceptionInCause(throwable);
        // 2、兼容apache.http的异常
        if (httpResponseException != null) {
            return httpResponseException.getStatusCode();
        }

        // default http status
        return defaultCode;
    }

    /**
     * True only for the apache exception type; a retrofit HttpException alone gives false.
     */
    public static boolean isHttpResponseError(@Nullable Throwable throwable) {
        HttpResponseException httpResponseException = findHttpResponseExceptionInCause(throwable);
        return httpResponseException != null;
    }

    /**
     * 获取http response的error_message
     */
    public static String getErrorMessage(@Nullable Throwable throwable, String defaultMsg) {
        if (throwable == null) {
            return defaultMsg;
        }

        // HttpException from `retrofit2`
        if (throwable instanceof HttpException) { // 1、兼容retrofit
            HttpException httpException = (HttpException) throwable;
            return httpException.message();
        }

        // HttpResponseException from `org.apache.http.client`
        HttpResponseException httpResponseException = findHttpResponseExceptionInCause(throwable);
        // 2、兼容apache.http的异常
        if (httpResponseException != null) {
            // This carries the envelope's msg or error text.
            return httpResponseException.getMessage();
        }

        // default message
        return defaultMsg;
    }

    private static HttpResponseException findHttpResponseExceptionInCause(
            @Nullable Throwable throwable) {
        if (throwable == null) {
            return null;
        }

        // Ends at the first match or at a null cause; a cause chain that loops back on itself
        // would never end.
        while (!(throwable instanceof HttpResponseException)) {
            throwable = throwable.getCause();
            if (throwable == null) {
                return null;
            }
        }

        return (HttpResponseException) throwable;
    }
}
