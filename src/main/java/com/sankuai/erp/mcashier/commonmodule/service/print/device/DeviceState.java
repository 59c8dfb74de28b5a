package com.sankuai.erp.mcashier.commonmodule.service.print.device;

/**
 * 打印设备的连接状态
 */
public enum DeviceState {
    /** 初始状态，尚未连接 */
    IDLE,
    /** 正在连接 */
    CONNECTING,
    /** 已连接 */
    CONNECTED,
    /** 已断开 */
    DISCONNECTED
}
