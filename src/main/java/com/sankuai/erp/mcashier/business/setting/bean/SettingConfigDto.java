/*
 * Carries the cashier settings: entry toggles, default payment type and its sub-entry, scan
 * reminder, rounding mode, payment voice mode, open and close times, and receipt header text. It
 * also holds a nested PrintConfigDto with the print switches. Each of the fifteen fields has a
 * plain getter and setter with no validation, so any code passes through unchanged. The int fields
 * start at 0, while logo, printConfig and notQrCodeVoice are references that start null until set.
 */
package com.sankuai.erp.mcashier.business.setting.bean;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SettingConfigDto {

    /**
     * Public constant whose text equals its own name; being static final, every caller shares the
     * same fixed identifier.
     */
    public static final String SETTING_CONFIG_CHANGED = "SETTING_CONFIG_CHANGED";
    /**
     * Static patch hook that PatchProxy checks when an instance is built.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 是否有极速扫码 0-关闭，1-打开
     */
    private int speedPayEntry;
    /**
     * 默认付款类型
     */
    private int defaultPayType;
    /**
     * 默认付款类型二级菜单入口
     */
    private int defaultPayTypeEntry;
    /**
     * 扫码自动结账提醒
     */
    private int qrCodePayedRemind;

    /**
     * 是否展示桌台入口 0-关闭，1-打开
     */
    private int showTableEntry;

    /**
     * 是否展示外卖入口 0-关闭，1-打开
     */
    private int showWaimaiEntry;

    /**
     * 是否展示卡券入口 0-关闭，1-打开
     */
    private int showCouponEntry;

    /**
     * 是否展示点餐入口 0-关闭，1-打开
     */
    private int showDiancanEntry;

    /**
     * 打印小票抬头
     */
    private String logo;

    /**
     * 抹零方式 0-四舍五入，1-抹角，2-不处理
     */
    private int oddmentType;

    /**
     * 订单支付成功提示音 0-关闭，1-固定，2-金额播报
     */
    private int payedVoice;

    /**
     * 营业时间
     */
    private int openTime;

    /**
     * 结束营业时间
     */
    private int closeTime;

    /**
     * 打印设置-打印开关
     */
    private PrintConfigDto printConfig;

    /**
     * 非扫码交易是否语音播报 0-关闭，1-打开
     */
    private Integer notQrCodeVoice;

    public SettingConfigDto() {
        // A patch registered for this signature takes over the call. Without one, nothing runs,
        // and all fields keep their Java defaults.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "53897c99d3c5d4ff90f9077d5cb01e35",
                6917529027641081856L, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                    "53897c99d3c5d4ff90f9077d5cb01e35", new Class[0], void.class);
        }
    }

    public int getSpeedPayEntry() {
        return speedPayEntry;
    }

    public void setSpeedPayEntry(int speedPayEntry) {
        this.speedPayEntry = speedPayEntry;
    }

    public int getDefaultPayType() {
        return defaultPayType;
    }

    public void setDefaultPayType(int defaultPayType) {
        this.defaultPayType = defaultPayType;
    }

    public int getDefaultPayTypeEntry() {
        return defaultPayTypeEntry;
    }

    public void setDefaultPayTypeEntry(int defaultPayTypeEntry) {
        this.defaultPayTypeEntry = defaultPayTypeEntry;
    }

    public int getQrCodePayedRemind() {
        return qrCodePayedRemind;
    }

    public void setQrCodePayedRemind(int qrCodePayedRemind) {
        this.qrCodePayedRemind = qrCodePayedRemind;
    }

    public int getShowTableEntry() {
        return showTableEntry;
    }

    public void setShowTableEntry(int showTableEntry) {
        this.showTableEntry = showTableEntry;
    }

    public int getShowWaimaiEntry() {
        return showWaimaiEntry;
    }

    public void setShowWaimaiEntry(int showWaimaiEntry) {
        this.showWaimaiEntry = showWaimaiEntry;
    }

    public int getShowCouponEntry() {
        return showCouponEntry;
    }

    public void setShowCouponEntry(int showCouponEntry) {
        this.showCouponEntry = showCouponEntry;
    }

    public int getShowDiancanEntry() {
        return showDiancanEntry;
    }

    public void setShowDiancanEntry(int showDiancanEntry) {
        this.showDiancanEntry = showDiancanEntry;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    /**
     * Returns the raw rounding code; nothing here keeps it inside the documented 0-2 range.
     */
    public int getOddmentType() {
        return oddmentType;
    }

    public void setOddmentType(int oddmentType) {
        this.oddmentType = oddmentType;
    }

    /**
     * The raw voice code is returned as stored, so a value other than 0, 1 or 2 reaches callers
     * unchanged.
     */
    public int getPayedVoice() {
        return payedVoice;
    }

    public void setPayedVoice(int payedVoice) {
        this.payedVoice = payedVoice;
    }

    public int getOpenTime() {
        return openTime;
    }

    public void setOpenTime(int openTime) {
        this.openTime = openTime;
    }

    public int getCloseTime() {
        return closeTime;
    }

    public void setCloseTime(int closeTime) {
        this.closeTime = closeTime;
    }

    /**
     * Returns null when no print configuration has been set, so callers must check before reading
     * its switches.
     */
    public PrintConfigDto getPrintConfig() {
        return printConfig;
    }

    public void setPrintConfig(PrintConfigDto printConfig) {
        // Keeps the given reference itself rather than a copy, so this object and the caller share
        // the same PrintConfigDto.
        this.printConfig = printConfig;
    }

    /**
     * Boxed Integer, unlike the other flags, so it can be null; unboxing it straight into an int
     * throws NullPointerException.
     */
    public Integer getNotQrCodeVoice() {
        return notQrCodeVoice;
    }

    public void setNotQrCodeVoice(Integer notQrCodeVoice) {
        this.notQrCodeVoice = notQrCodeVoice;
    }
}
