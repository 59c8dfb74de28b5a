package com.meituan.epassport.modules.login.model;

/**
 * Reply to an SMS-code request: result 1 means the code was sent and the countdown restarts.
 */
public class SendSmsResult {

    /**
     * Mapped by field name. It stays 0 when the key is absent, which is not the success value 1.
     */
    private int result;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }
}
