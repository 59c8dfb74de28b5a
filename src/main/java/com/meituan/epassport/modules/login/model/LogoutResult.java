package com.meituan.epassport.modules.login.model;

/**
 * Reply to a logout: result 1 means the token was dropped by the server.
 */
public class LogoutResult {

    private int result;

    public int getResult() {
        return result;
    }
}
