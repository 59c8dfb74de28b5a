package com.meituan.epassport.modules.password.model;

/**
 * Reply of the SMS, verify and reset calls of password recovery and phone binding.
 */
public class PhoneResult {

    /**
     * Public and mapped by field name; the getter and setter reach the same value.
     */
    public int result;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }
}
