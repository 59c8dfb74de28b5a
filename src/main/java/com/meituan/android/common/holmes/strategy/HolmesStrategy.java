package com.meituan.android.common.holmes.strategy;

import java.util.Map;

/**
 * 定制化策略
 */

public interface HolmesStrategy {

    /**
     * 是否开启trace
     *
     * @return boolean
     */
    boolean useTrace();


    /**
     * 是否启动在线防御功能
     *
     * @return boolean
     */
    boolean useChecker();

    /**
     * 上报附带额外信息
     *
     * @return Map<String, String>
     */
    Map<String, String> customReportMetaData();

    /**
     * 可自定义UUID
     *
     * @return string
     */
    String uuid();

    /**
     * 最大抓取的方法个数
     *
     * @return count
     */
    int maxTraceMethodCount();

}
