/*
 * Records crashes to a file before the app dies. Creating a CrashHandler installs it as the
 * process-wide default uncaught-exception handler and keeps the handler that was there before. On
 * a crash, uncaughtException puts the earlier handler back. It then has writeCrashLog build a text
 * report from stackTraceToString and save it under external storage, and finally hands the same
 * thread and throwable to the earlier handler. Each method first asks PatchProxy.isSupport, and
 * when that answers true PatchProxy.accessDispatch runs in place of the body.
 */
package com.sankuai.erp.mcashier.platform.tools;

import android.content.Context;
import android.os.Environment;

import com.dianping.codelog.Utils.c;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.mcashier.platform.util.AppUtils;
import com.sankuai.erp.mcashier.platform.util.FileUtils;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

    /**
     * Shared by the PatchProxy checks in all four methods of this class and never assigned within
     * it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Starts as an empty string and is overwritten with the report folder path on each crash
     * written while storage is mounted.
     */
    private String bugReportDir;
    private Context context;
    /**
     * The handler in place before this one was installed; each crash is passed on to it after the
     * report step.
     */
    private Thread.UncaughtExceptionHandler defaultHandler;

    /**
     * Installs itself at once, so a second instance chains onto the first: a crash goes to the
     * second, then the first, then whatever the first replaced, writing two reports.
     */
    public CrashHandler(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "52dd2bdb7d8115169fad8a451bb40ea1", 6917529027641081856L, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "52dd2bdb7d8115169fad8a451bb40ea1", new Class[]{Context.class}, Void.TYPE);
            return;
        }
        this.bugReportDir = "";
        this.context = context;
        this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override // java.lang.Thread.UncaughtExceptionHandler
    public void uncaughtException(Thread thread, Throwable throwable) {
        if (PatchProxy.isSupport(new Object[]{thread, throwable}, this, changeQuickRedirect, false, "1c5c429692dac71b610b6277779b5bda", 4611686018427387904L, new Class[]{Thread.class, Throwable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{thread, throwable}, this, changeQuickRedirect, false, "1c5c429692dac71b610b6277779b5bda", new Class[]{Thread.class, Throwable.class}, Void.TYPE);
            return;
        }
        // Restored before writing, so an uncaught exception raised later on any thread goes
        // straight to the earlier handler instead of starting another report here.
        Thread.setDefaultUncaughtExceptionHandler(this.defaultHandler);
        writeCrashLog(thread, throwable);
        this.defaultHandler.uncaughtException(thread, throwable);
    }

    // Writes the crash report to external storage, only when it is mounted
    private void writeCrashLog(Thread thread, Throwable throwable) {
        if (PatchProxy.isSupport(new Object[]{thread, throwable}, this, changeQuickRedirect, false, "f1019dd7fa2dfd6fb71b4dd2a07a10b9", 4611686018427387904L, new Class[]{Thread.class, Throwable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{thread, throwable}, this, changeQuickRedirect, false, "f1019dd7fa2dfd6fb71b4dd2a07a10b9", new Class[]{Thread.class, Throwable.class}, Void.TYPE);
        } else if (Environment.getExternalStorageState().equals("mounted")) {
            // Reports are grouped by version name: for version name 2.3 the folder is <external
            // storage>/mcashier/BugReport/2.3/.
            this.bugReportDir = Environment.getExternalStorageDirectory().getPath() + "/mcashier/BugReport/" + AppUtils.getVersionName() + "/";
            File file = new File(this.bugReportDir);
            if (!file.exists()) {
                file.mkdirs();
            }
            // Twelve digits, two each for year to second; it doubles as the file name, so two
            // reports in the same second share one name.
            String crashTime = new SimpleDateFormat("yyMMddHHmmss").format(new Date());
            StringBuilder sb = new StringBuilder();
            sb.append("CrashTime: ").append(crashTime).append("\r\n");
            sb.append("VersionName: ").append(AppUtils.getVersionName()).append("\r\n");
            sb.append("VersionCode: ").append(AppUtils.getVersionCode()).append("\r\n");
            // Fixed text, unlike the two version lines above, which are read from AppUtils at
            // crash time.
            sb.append("BuildVersion: 1229").append("\r\n");
            sb.append("ThreadName: ").append(thread.getName()).append("\r\n");
            sb.append(stackTraceToString(throwable));
            c.a("crashHandler", sb.toString());
            FileUtils.writeBytesToFile(this.bugReportDir, crashTime + ".jdmp", sb.toString().getBytes(), false);
        }
    }

    private String stackTraceToString(Throwable throwable) {
        if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, false, "9b5ab81f77ffc6ba485305c4bc878c54", 4611686018427387904L, new Class[]{Throwable.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, false, "9b5ab81f77ffc6ba485305c4bc878c54", new Class[]{Throwable.class}, String.class);
        }
        StringWriter stringWriter = new StringWriter();
        PrintWriter printWriter = new PrintWriter(stringWriter);
        // printStackTrace writes the class, message, every frame and the chain of causes, so the
        // text holds the whole trace rather than just getMessage().
        throwable.printStackTrace(printWriter);
        printWriter.close();
        return stringWriter.toString();
    }
}
