/*
 * Keeps a crash flag and the crash message in a private preferences file, so a later run can check
 * whether an earlier run failed. Both values are reset once the installed version code goes up.
 * register installs a handler whose callback records the values, and unregister removes that
 * handler.
 */
package mt.protect;

import android.content.Context;
import android.content.SharedPreferences;

import com.meituan.snare.ExceptionHandlerManager;
import com.meituan.snare.d;
import com.meituan.snare.e;
import com.meituan.snare.f;
import com.meituan.snare.g;

public class SnareCatch {

  private final static String QSPNAME = "MTProtect";
  private final static String QSKIP = "skipInit";
  private final static String QVERSION = "lastVersion";
  private final static String QEXCEPTION = "exceptionInfo";

  private static d mHandler;

  public static void clearExceptionIfUpdated(Context context) {
    // Any failure, such as missing package info, is swallowed so the caller carries on.
    try {
      SharedPreferences shared = context.getSharedPreferences(QSPNAME, Context.MODE_PRIVATE);
      int verCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
      // The stored version defaults to 0. For example, stored 41 and installed 42 resets the flag
      // and message and stores 42, while an equal or lower version changes nothing.
      if (verCode > shared.getInt(QVERSION, 0)) {
        shared.edit().putBoolean(QSKIP, false).putInt(QVERSION, verCode).putString(QEXCEPTION, "").commit();
      }
    } catch (Throwable ignored) {

    }
  }

  public static String getExceptionMessage (Context context) {
    return context.getSharedPreferences(QSPNAME, Context.MODE_PRIVATE).getString(QEXCEPTION, "");
  }

  public static boolean isExceptionOccured (Context context) {
    return context.getSharedPreferences(QSPNAME, Context.MODE_PRIVATE).getBoolean(QSKIP, false);
  }

  public static void register(final Context context) {
    // 如果没有上报Util，自己创建一个DummyUtil替代。
    f reportUtil = new f() {
      @Override
      public void report(e exceptionInfo) {

      }
    };

    d.a builder = new d.a(context, reportUtil);
    // 捕获到异常时记录异常标记和异常消息
    builder.a(new g() {
        @Override
        public boolean needReport(int i, Thread thread, Throwable throwable, d handler) {
            setExceptionOccured(handler.b(), true);
            // The message is null when the throwable carries none.
            setExceptionMessage(handler.b(), throwable.getMessage());
            return true;
        }
    });

    // Kept in a static field so unregister removes this same instance.
    mHandler = builder.a();
    ExceptionHandlerManager.register(mHandler);
  }

  public static void setExceptionMessage(Context context, String msg) {
    // commit writes synchronously, so the value is stored before this returns.
    context.getSharedPreferences(QSPNAME, Context.MODE_PRIVATE).edit().putString(QEXCEPTION, msg).commit();
  }

  public static void setExceptionOccured(Context context, boolean occur) {
    context.getSharedPreferences(QSPNAME, Context.MODE_PRIVATE).edit().putBoolean(QSKIP, occur).commit();
  }

  public static void unregister() {
    ExceptionHandlerManager.unregister(mHandler);
    mHandler = null;
  }
}
