/*
 * Holds a map from string keys to AccountInfo behind a plain getter and setter; the constructor
 * runs only the patch check, so the map stays null until setAccounts is called.
 */
package com.sankuai.erp.mcashier.commonmodule.business.expaccount.bean;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

public class AccountMap {
    /**
     * robust 的补丁标识
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * getAccounts returns the same reference that setAccounts stored, without copying it.
     */
    private Map<String, AccountInfo> accounts;

    public AccountMap() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4e56829c0e7528caee606c6ac805f8a0", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "4e56829c0e7528caee606c6ac805f8a0", new Class[0], Void.TYPE);
        }
    }

    public Map<String, AccountInfo> getAccounts() {
        return accounts;
    }

    public void setAccounts(Map<String, AccountInfo> accounts) {
        this.accounts = accounts;
    }
}
