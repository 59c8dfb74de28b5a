package com.meituan.epassport.modules.password.model;

import java.util.List;

/**
 * Accounts bound to a phone number (/findaccount/listbymobile): {"list": [{"login", "part_key"}]}.
 */
public class AccInfo {

    /**
     * Null, not empty, when the reply has no "list" key.
     */
    private List<Account> list;

    public List<Account> getList() {
        return list;
    }

    public static class Account {
        public String login;
        public String part_key;
    }
}
