/*
 * Serializable holder for a tenant number, login name and password.
 */
package com.components.erp.lib.waimai.bean;

import java.io.Serializable;

public class AccountInfo implements Serializable {
    public String tenantNo;
    public String loginName;
    public String password;
}
