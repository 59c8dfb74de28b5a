/*
 * Carries the pay-account check result; compare accountStatus with STATUS_SUCCESS.
 */
package com.sankuai.erp.mcashier.business.payment.dto;

/**
 * 账户校验结果dto
 *
 */
public class PayAccountDto {
    public static final int STATUS_SUCCESS = 1;
    public int accountStatus;
}
