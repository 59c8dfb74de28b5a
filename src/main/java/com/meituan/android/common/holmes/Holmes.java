package com.meituan.android.common.holmes;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.android.common.holmes.scanner.MemoryDump;
import com.meituan.android.common.holmes.strategy.DefaultStrategy;
import com.meituan.android.common.holmes.strategy.HolmesStrategy;
import com.meituan.android.common.holmes.trace.TraceDelegate;
import com.meituan.android.common.holmes.util.HolmesUtil;
import com.meituan.android.common.moon.LuaRuntime;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.RobustApkHashUtils;
import com.meituan.robust.resource.util.ProcessUtil;
import com.meituan.snare.ExceptionHandlerManager;
import com.meituan.snare.d;
import com.meituan.snare.e;
import com.meituan.snare.f;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class Holmes {

    private static final String PUSH_PROCESS_NAME = ":dppushservice";

    private static HolmesStrategy holmesStrategy = new DefaultStrategy();
    private static volatile boolean isInit = false;
    private static boolean isDebug = false;
    private static String robustApkHash ;
    private static String debugApkHash;
    private static Context mContext;
    private static List<String> infoList = new CopyOnWriteArrayList<>();

    /**
     * holmes 入口
     */
    public static void init(Context context) {
        init(context, null);
    }

    /**
     * holmes 入口
     */
    public static void init(Context context, HolmesStrategy strategy) {
        if (isInit) {
            // 初始化避免重复
            return;
        }
        mContext = context.getApplicationContext();
        if (strategy != null) {
            // 自定义策略
            holmesStrategy = strategy;
        }
        isInit = true;
        LuaRuntime.setupContext(mContext);
        if(ProcessUtil.isMainProcess(context)){
            // 主进程
            initOnMain(context);
        }else {
            //获取进程名
            String currentProcName = ProcessUtil.getCurrentProcessName();
            if(!TextUtils.isEmpty(currentProcName) && currentProcName.endsWith(PUSH_PROCESS_NAME)){
                //push进程
                initOnPush(context);
            }

        }

    }

    private static void initOnPush(Context context){
        if(holmesStrategy.useTrace()){
            TraceDelegate.getInstance().initOnPush();
        }
        Config.initOnPush(context);
    }

    private static void initOnMain(Context context){
        if (holmesStrategy.useTrace()) {
            TraceDelegate.getInstance().init();
        }
        Config.init(context);
        PatchProxy.register(new HolmesRobustExtension());
        MemoryDump.report();
        ExceptionHandlerManager.register(new d.a(context.getApplicationContext(), new f() {
            @Override
            public void report(e exception) {
                TraceDelegate.getInstance().syncFlush();
                if (TraceDelegate.getInstance().isEnableDump()) {
                    String exceptionMsg = exception == null ? null : exception.a();
                    if (exceptionMsg != null && exceptionMsg.contains("java.lang.OutOfMemoryError")) {
                        MemoryDump.dump();
                    }
                }
            }
        }).a());
    }

    public static Context getContext() {
        return mContext;
    }

    public static HolmesStrategy getStrategy() {
        return holmesStrategy;
    }

    public static void enableDebug(boolean debug) {
        isDebug = debug;
    }

    public static boolean isDebug() {
        return isDebug;
    }

    /**
     * 设置debug包的HASH
     * @param hash
     */
    public static void setDebugApkHash(String hash) {
        Holmes.debugApkHash = hash;
    }

    private static String getDebugApkHash(){
        return Holmes.debugApkHash;
    }
    public static String getRobustApkHash() {
        if (TextUtils.isEmpty(robustApkHash)) {
            String debugHash = getDebugApkHash();
            if (TextUtils.isEmpty(debugHash)) {
                robustApkHash = RobustApkHashUtils.readRobustApkHash(getContext());
            } else {
                robustApkHash = debugHash;
            }
        }
        return robustApkHash;
    }

    public static List<String> getInfoList() {
        return infoList;
    }

    public static void clearInfoList() {
        infoList.clear();
    }

    public static boolean executeQrCommand(Context context, String command) {
        return HolmesUtil.executeQrCommand(context, command);
    }

    public static void log(String tag, String log) {
        TraceDelegate.getInstance().log(tag, log);
    }

}
