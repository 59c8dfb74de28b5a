/*
 * Wraps OkHttp's HttpLoggingInterceptor and sends each line it produces to SdkLogger under the tag
 * "LogInterceptor".
 */
package com.sankuai.paycenter.scancode.http;

import com.sankuai.erp.sdk.logger.SdkLogger;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

public class LoggingInterceptor implements Interceptor {

    private HttpLoggingInterceptor loggingInterceptor;

    public LoggingInterceptor() {
        this.loggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger(){

            @Override
            public void log(String message) {
                // keep the login token carried in the cookie out of the log
                if (message != null && message.startsWith("Cookie:")) {
                    message = "Cookie: <redacted>";
                }
                SdkLogger.logHttp("LogInterceptor", message);
            }


        });
        // BODY level logs the request and response lines, every header and the full bodies, so
        // each header line goes through the redaction check above.
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        return loggingInterceptor.intercept(chain);
    }
}
