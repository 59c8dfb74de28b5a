/*
 * Carries one account status code, and a status of 1 (STATUS_SUCCESS) means success.
 */
package com.sankuai.erp.mcashier.business.payrefund.dto;

public class PayAccountDto {

    /**
     * 成功
     */
    public static final int STATUS_SUCCESS = 1;

    /**
     * 账号状态
     */
    public int accountStatus;
}
