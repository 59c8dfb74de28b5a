package com.sankuai.erp.mcashier.commonmodule.business.expaccount.bean;

/**
 * One account's information as AccountMap holds it by key; nothing reads its fields.
 */
public class AccountInfo {
}
