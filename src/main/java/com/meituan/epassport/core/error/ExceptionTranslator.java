/*
 * Maps any throwable to an EpassportException that carries a message for the user.
 * toEpassportException tries the categories in a fixed order: network, parse, null pointer, then
 * server. Each helper returns null when the throwable is not its kind, so the first non-null
 * result wins. Anything unmatched falls through to a generic login-failure message. A single
 * instance, created lazily, is reached through getInstance and captures the application context
 * once at construction.
 */
package com.meituan.epassport.core.error;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.ParseException;

import com.google.gson.JsonParseException;
import com.meituan.epassport.AppContext;
import com.meituan.epassport.EpassportException;
import com.meituan.epassport.network.errorhanding.ServerException;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLException;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;

import retrofit2.adapter.rxjava.HttpException;

/**
 * epassport异常转换器
 */

@SuppressWarnings("unused")
public class ExceptionTranslator {
    private static String emptyMessage = "";
    /**
     * If AppContext.context is null when the singleton is built, isNetworkAvailable returns false,
     * and every throwable that reaches the connectivity step is reported as network unavailable.
     */
    private Context context = AppContext.context;

    public static ExceptionTranslator getInstance() {
        return ConverterHolder.instance;
    }

    /**
     * Prints the full stack trace of e into a string buffer and returns it; a null e yields
     * emptyMessage instead of throwing.
     */
    public static String stackTraceOf(Throwable e) {
        if (e == null) {
            return emptyMessage;
        }
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        e.printStackTrace(pw);
        return sw.toString();
    }

    private EpassportException toNullPointerException(Throwable throwable) {
        EpassportException exception = null;
        if (throwable instanceof NullPointerException) {
            exception = new EpassportException(throwable, "操作失败，请您退出应用后，重新尝试");
        }
        return exception;

    }

    /**
     * Matches concrete exception types first and consults live connectivity only when none match.
     * Because this runs before the parse, NPE and server steps, an offline device reports even a
     * parse or server error as network unavailable.
     */
    private EpassportException toNetworkException(Throwable throwable) {
        //1.: HttpException
        if (throwable instanceof HttpException) {
            return new EpassportException(throwable, "服务器异常，请稍后重试");
        }

        // 2. SSL异常
        if (throwable instanceof SSLException) {
            return new EpassportException(throwable, "网络连接失败，请检查系统日期、时间是否正确");
        }

        //3. 网络异常：连接异常和Socket超时异常
        //3.1 连接异常
        if (throwable instanceof SocketException
                || throwable instanceof UnknownHostException) {
            return new EpassportException(throwable, "网络连接失败，请检查设置");
        }

        //3.2 请求超时
        if (throwable instanceof SocketTimeoutException
                || throwable instanceof ConnectTimeoutException) {
            return new EpassportException(throwable, "网络请求超时，请稍后重试");
        }

        //4.: 网络不可用
        if (!isNetworkAvailable(context)) {
            // Passes null as the cause; this message reflects the state of the device, not the
            // throwable.
            return new EpassportException(null, "网络不可用");
        }
        return null;
    }

    private EpassportException toParseException(Throwable throwable) {
        //1.: PARSE ERROR
        if (throwable instanceof JsonParseException
                || throwable instanceof JSONException
                || throwable instanceof ParseException) {
            return new EpassportException(throwable, "数据解析错误");
        }
        return null;
    }

    private EpassportException toLoginException(Throwable throwable) {
        //默认: 登录失败
        return new EpassportException(throwable, "登录失败，请退出应用，重新登录");
    }

    /**
     * Uses the server's own message when there is one; otherwise it falls back to the one-argument
     * constructor and leaves the default message to EpassportException.
     */
    private EpassportException toServerException(Throwable throwable) {
        EpassportException exception = null;
        if (throwable instanceof ServerException) {
            ServerException serverException = (ServerException) throwable;
            if (serverException.getErrorMsg() == null) {
                exception = new EpassportException(throwable);
            } else {
                exception = new EpassportException(throwable, serverException.getErrorMsg());
            }
        }
        return exception;

    }

    /**
     * Examples: a SocketTimeoutException stops at the first step with the timeout message. An
     * online ServerException passes the network, parse and NPE steps and gets the server message.
     * An online IllegalStateException ends in the login-failure default.
     */
    public EpassportException toEpassportException(Throwable throwable) {
        //0.1 Http 等底层网络错误
        EpassportException result = toNetworkException(throwable);
        if (result != null) {
            return result;
        }

        //0.2 Parse错误
        result = toParseException(throwable);
        if (result != null) {
            return result;
        }

        //0.3 NPE错误
        result = toNullPointerException(throwable);
        if (result != null) {
            return result;
        }

        result = toServerException(throwable);
        if (result != null) {
            return result;
        }

        return toLoginException(throwable);
    }

    /**
     * Returns false when the context or the connectivity service is missing, and true only when an
     * active network reports that it is connected.
     */
    private boolean isNetworkAvailable(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(
                Context.CONNECTIVITY_SERVICE);
        if (connectivity == null) {
            return false;
        }
        NetworkInfo info = connectivity.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * 静态内部类单例
     */
    private static class ConverterHolder {
        /**
         * The holder idiom creates the instance when the holder class is first loaded, that is on
         * the first getInstance call; JVM class initialization makes this thread-safe.
         */
        static ExceptionTranslator instance = new ExceptionTranslator();
    }


}
