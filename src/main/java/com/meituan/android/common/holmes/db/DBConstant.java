/*
 * Holds the shared keys and limits for the holmes preferences file and its database storage.
 */
package com.meituan.android.common.holmes.db;

/**
 * 常量
 */
public interface DBConstant {

    /**
     * SP 文件名
     */
    public static final String HOLMES_SP_FILE_NAME = "holmes_sp";

    String HOLMES_KEY_EXCEPTION_START = "exceptionStart";
    String HOLMES_KEY_EXCEPTION_COUNT = "exceptionCount";
    String HOLMES_KEY_BLACK_LIST = "methodNumbers";
    String HOLMES_KEY_MEMORY_DUMP_ENABLE = "memory_dump_enable";
    String HOLMES_KEY_MEMORY_DUMP_ID = "memory_dump_id";
    String HOLMES_KEY_DB_CURSOR = "dbUpdateCursor";
    String HOLMES_KEY_APK_HASH = "apkHash";

    int DATABASES_MAX_SIZE = 300000;

    /**
     * 数据库调度和存储
     */
    int STORE_SIZE = 600;
    int DISPATCH_SIZE = 6000;

    /**
     * These three thread selectors are the distinct ints 0, 1 and 2.
     */
    int THREAD_ALL = 0;
    int THREAD_MAIN = 1;
    int THREAD_CURRENT = 2;
}
