package com.sankuai.erp.mcashier.commonmodule.business.expaccount;

import com.sankuai.erp.mcashier.commonmodule.business.expaccount.bean.AccountInfo;
import com.sankuai.erp.mcashier.commonmodule.business.expaccount.bean.AccountMap;

import java.util.Map;

/**
 * The experience (demo) accounts, one per network environment, and their shared password. It
 * holds none until they are given to it, so callers must handle null.
 */
public final class ExperienceAccountManager {

    /**
     * Created eagerly. The two fields are plain and unsynchronized.
     */
    private static final ExperienceAccountManager INSTANCE = new ExperienceAccountManager();

    private AccountMap accountMap;
    private String password;

    private ExperienceAccountManager() {
    }

    public static ExperienceAccountManager getInstance() {
        return INSTANCE;
    }

    /** The experience account of the environment with this name, or null. */
    public AccountInfo getAccountInfo(String env) {
        // The map or its account table may be absent. Either case gives null, and so does an
        // environment name with no entry.
        Map<String, AccountInfo> accounts = accountMap == null ? null : accountMap.getAccounts();
        return accounts == null ? null : accounts.get(env);
    }

    /**
     * Null until it is set, like the accounts.
     */
    public String getPassword() {
        return password;
    }
}
