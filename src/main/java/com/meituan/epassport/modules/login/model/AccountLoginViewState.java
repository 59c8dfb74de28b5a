/*
 * Holds four keep-flags for the account login screen and can only be made through Builder, because
 * the constructor is private. The state has no setters, so it cannot change once built. Each
 * builder flag starts as false, so build() with nothing set gives all four false.
 */
package com.meituan.epassport.modules.login.model;

/**
 * 保存AccountLogin界面的属性
 */

public class AccountLoginViewState {

    private boolean keepPassword;
    private boolean keepTenantInput;

    private boolean keepWarnHint;
    private boolean keepWaimaiHint;

    /**
     * Copies the builder's values once, so later changes to the builder do not reach this
     * instance.
     */
    private AccountLoginViewState(Builder builder) {
        this.keepPassword = builder.keepPassword;
        this.keepTenantInput = builder.keepTenantInput;
        this.keepWarnHint = builder.keepWarnHint;
        this.keepWaimaiHint = builder.keepWaimaiHint;
    }

    public boolean isKeepWaimaiHint() {
        return keepWaimaiHint;
    }

    public boolean isKeepPassword() {
        return keepPassword;
    }

    public boolean isKeepTenantInput() {
        return keepTenantInput;
    }

    public boolean isKeepWarnHint() {
        return keepWarnHint;
    }

    /**
     * Each setter returns the builder for chaining, and the builder can be reused: every build()
     * makes a new state from the flags set at that moment.
     */
    public static final class Builder {

        private boolean keepPassword = false;
        private boolean keepTenantInput = false;
        private boolean keepWarnHint = false;
        private boolean keepWaimaiHint = false;

        public Builder keepPassword(boolean keepPassword) {
            this.keepPassword = keepPassword;
            return this;
        }

        public Builder keepTenantInput(boolean keepTenantInput) {
            this.keepTenantInput = keepTenantInput;
            return this;
        }

        public Builder keepWarnHint(boolean keepWarnHint) {
            this.keepWarnHint = keepWarnHint;
            return this;
        }

        public Builder keepWaimaiHint(boolean keepWaimaiHint) {
            this.keepWaimaiHint = keepWaimaiHint;
            return this;
        }

        public AccountLoginViewState build() {
            return new AccountLoginViewState(this);
        }
    }
}
