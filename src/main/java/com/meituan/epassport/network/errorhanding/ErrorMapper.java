/*
 * Converts any Throwable from a request into a BizApiException with a numeric code and a
 * user-facing message. Checks run in a fixed order and the first matching type wins. HTTP errors
 * get 1003, server errors keep the server's code, parse errors get 1001, and connection errors get
 * 1002. Timeouts get 1004, TLS handshake failures 1005, and anything else 1000.
 */
package com.meituan.epassport.network.errorhanding;

import com.google.gson.JsonParseException;

import java.net.ConnectException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.text.ParseException;

import javax.net.ssl.SSLHandshakeException;

import org.json.JSONException;

import retrofit2.adapter.rxjava.HttpException;

public class ErrorMapper {

    public static BizApiException toBizApiException(Throwable throwable) {
        // retrofit error
        if (throwable instanceof HttpException) {
            HttpException httpException = (HttpException) throwable;
            BizApiException bizApiException = new BizApiException(throwable, 1003);
            int errorCode = httpException.code();
            bizApiException.setShowMessage("服务器异常，请稍后重试");
            return bizApiException;
        }

        // server error
        if (throwable instanceof ServerException) {
            ServerException serverException = (ServerException) throwable;
            BizApiException bizApiException = new BizApiException(serverException, serverException.getErrorCode());
            // These three codes get a fixed message asking the user to phone merchant service,
            // matching the dialogs ErrorHandler shows for them.
            if (serverException.code == 1006 ||
                    serverException.code == 1007 ||
                    serverException.code == 2015) {
                bizApiException.setShowMessage("请拨打商服电话");
            } else {
                bizApiException.setShowMessage(serverException.getErrorMsg());
            }
            return bizApiException;
        }


        if (throwable instanceof JsonParseException
                || throwable instanceof JSONException
                || throwable instanceof ParseException) {
            BizApiException bizApiException = new BizApiException(throwable, 1001);
            bizApiException.setShowMessage("数据解析错误");
            return bizApiException;
        }

        // 其他异常逻辑
        if (throwable instanceof ConnectException
                || throwable instanceof SocketException
                || throwable instanceof UnknownHostException) {
            BizApiException bizApiException = new BizApiException(throwable, 1002);
            bizApiException.setShowMessage("网络连接失败，请检查设置");
            return bizApiException;
        }

        // SocketTimeoutException extends InterruptedIOException, not SocketException, so the
        // connection check above does not catch it.
        if (throwable instanceof SocketTimeoutException) {
            BizApiException bizApiException = new BizApiException(throwable, 1004);
            bizApiException.setShowMessage("网络请求超时，请稍后重试");
            return bizApiException;
        }

        // 检测是不是请求证书失败
        if (throwable instanceof SSLHandshakeException) {
            BizApiException bizApiException = new BizApiException(throwable, 1005);
            bizApiException.setShowMessage("网络连接失败，请检查系统日期、时间是否正确");
            return bizApiException;
        }

        // 未知错误
        BizApiException bizApiException = new BizApiException(throwable, 1000);
        bizApiException.setShowMessage("登录失败，请退出应用，重新登录");
        return bizApiException;
    }

}
