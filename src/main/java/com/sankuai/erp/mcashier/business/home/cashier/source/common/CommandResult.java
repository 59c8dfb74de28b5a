package com.sankuai.erp.mcashier.business.home.cashier.source.common;

/**
 * 指令执行结果
 */
public final class CommandResult {
    //成功还是失败
    public boolean succeeded;
    //成功或失败的描述
    public String message;
}
