package com.sankuai.erp.mcashier.commonmodule.service.print.device;

/**
 * 打印机角色，数值保存在 PRINTER 表的 role 列
 */
public enum PrinterRoleEnum {
    NONE(0),
    /** 收银打印机 */
    CASHIER(1),
    /** 后厨打印机 */
    KITCHEN(2);

    /**
     * Persisted in the role column, so renumbering breaks rows already saved.
     */
    private final int value;

    PrinterRoleEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Unknown stored values fall back to NONE instead of throwing.
     */
    public static PrinterRoleEnum getRoleByValue(int value) {
        for (PrinterRoleEnum role : values()) {
            if (role.value == value) {
                return role;
            }
        }
        return NONE;
    }
}
