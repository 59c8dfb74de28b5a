package com.sankuai.erp.mcashier.business.selforder.bean;

import java.io.Serializable;

/**
 * Answer of the self-order cloud to confirming (accepting or rejecting) a message.
 */
public class SelfOrderConfirmTO implements Serializable {
    private boolean result;

    public boolean isResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

    @Override
    public String toString() {
        return "SelfOrderConfirmTO{result=" + result + "}";
    }
}
