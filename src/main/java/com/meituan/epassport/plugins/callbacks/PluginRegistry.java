/*
 * Process-wide singleton holding one swappable instance of each callback type in an
 * AtomicReference. Each getter lazily installs a default with compareAndSet(null, ...) and returns
 * whatever the slot then holds, so racing first callers all see the same object. Most setters only
 * fill an empty slot and log the rejected attempt, so a custom callback must be set before the
 * matching getter first runs, or after its clear call. setPluginCallbacks alone overwrites
 * unconditionally.
 */
package com.meituan.epassport.plugins.callbacks;

import com.meituan.epassport.utils.LogUtils;

import java.util.concurrent.atomic.AtomicReference;

public final class PluginRegistry {

    /**
     * Created eagerly when the class loads, so getInstance needs no locking.
     */
    private static final PluginRegistry instance = new PluginRegistry();

    private final String logTag = "EpassportPlugins";
    private final AtomicReference<PluginCallbacks> pluginCallbacks = new AtomicReference<>();
    private final AtomicReference<UserResultCallback> userResultCallback = new AtomicReference<>();
    private final AtomicReference<RegisterResultCallback> registerResultCallback = new AtomicReference<>();
    private final AtomicReference<AccountVerifyCallback> accountVerifyCallback = new AtomicReference<>();
    private final AtomicReference<ActivityCallback> activityCallback = new AtomicReference<>();
    private final AtomicReference<RegisterToastCallback> registerToastCallback = new AtomicReference<>();

    public static PluginRegistry getInstance() {
        return instance;
    }

    public void setPluginCallbacks(PluginCallbacks pluginCallbacks) {
        // Setting null empties the slot, and the next getPluginCallbacks then installs a
        // DefaultPluginCallbacks.
        this.pluginCallbacks.set(pluginCallbacks);
    }

    public void clearPluginCallbacks(){
        this.pluginCallbacks.set(null);
    }

    public PluginCallbacks getPluginCallbacks() {
        if (pluginCallbacks.get() == null) {
            // If another thread filled the slot between the check and here, compareAndSet fails
            // and the following get returns that thread's value instead.
            pluginCallbacks.compareAndSet(null, new DefaultPluginCallbacks());
        }
        return pluginCallbacks.get();
    }

    public void setUserResultCallback(UserResultCallback userResultCallback) {
        // This fails whenever the slot is non-null, including after a getter has installed the
        // default UserResultCallback. No clear method exists for this slot, so that state then
        // lasts for the process.
        boolean result = this.userResultCallback.compareAndSet(null, userResultCallback);
        if (!result) {
            LogUtils.log(logTag, "重复注册" + String.valueOf(this.userResultCallback.get()));
        }
    }

    public UserResultCallback getUserResultCallback() {
        if (userResultCallback.get() == null) {
            userResultCallback.compareAndSet(null, new UserResultCallback());
        }
        return userResultCallback.get();
    }

    public void setRegisterResultCallback(RegisterResultCallback registerResultCallback) {
        boolean result = this.registerResultCallback.compareAndSet(null, registerResultCallback);
        if (!result) {
            LogUtils.log(logTag, "重复注册" + String.valueOf(this.registerResultCallback.get()));
        }
    }

    public void clearRegisterResultCallback(){
        // Emptying the slot lets the next set succeed, or the next get install a fresh default.
        this.registerResultCallback.set(null);
    }

    public RegisterResultCallback getRegisterResultCallback() {
        if (registerResultCallback.get() == null) {
            registerResultCallback.compareAndSet(null, new RegisterResultCallback());
        }
        return registerResultCallback.get();
    }

    public void setAccountVerifyCallback(AccountVerifyCallback accountVerifyCallback) {
        boolean result = this.accountVerifyCallback.compareAndSet(null, accountVerifyCallback);
        if (!result) {
            LogUtils.log(logTag, "重复注册" + String.valueOf(this.accountVerifyCallback.get()));
        }
    }

    public void clearAccountVerifyCallback(){
        this.accountVerifyCallback.set(null);
    }
    public AccountVerifyCallback getAccountVerifyCallback() {
        if (accountVerifyCallback.get() == null) {
            accountVerifyCallback.compareAndSet(null, new AccountVerifyCallback());
        }
        return accountVerifyCallback.get();
    }

    /**
     * With no setter for this slot, the getter returns the lazily created default
     * ActivityCallback.
     */
    public ActivityCallback getActivityCallback() {
        if (activityCallback.get() == null) {
            activityCallback.compareAndSet(null, new ActivityCallback());
        }
        return activityCallback.get();
    }

    public void setRegisterToastCallback(RegisterToastCallback registerToastCallback) {
        // Same first-write-wins rule as the other setters: a second registration is ignored and
        // only logged.
        boolean result = this.registerToastCallback.compareAndSet(null, registerToastCallback);
        if (!result) {
            LogUtils.log(logTag, "重复注册" + this.registerToastCallback);
        }
    }

    public void clearRegisterToastCallback(){
        this.registerToastCallback.set(null);
    }

    public RegisterToastCallback getRegisterToastCallback() {
        if (registerToastCallback.get() == null) {
            registerToastCallback.compareAndSet(null, new RegisterToastCallback());
        }
        return registerToastCallback.get();
    }
}
