/*
 * Holds process-wide login state as an enum singleton: the AccountParams set at init, the
 * background source values, bind-phone data and the callbacks handed back to the host app.
 * getAccountParams throws until initAccountParams has stored params, so every accessor built on
 * it, such as isERP, needs init to run first. Callbacks are public fields written by the init
 * methods and cleared by the reset methods.
 */
package com.meituan.epassport.constants;

import android.support.v4.app.FragmentActivity;

import com.meituan.epassport.EPassportSDK;
import com.meituan.epassport.modules.bindphone.model.BizInfoResult;
import com.meituan.epassport.utils.LogUtils;

import java.util.concurrent.atomic.AtomicReference;

public enum AccountGlobal {
    INSTANCE;

    private static final String TAG = "AccountGlobal";

    //////////////以下的参数是内部维护//////////////
    public EPassportSDK.ILoginCallback mLoginCallback;
    public EPassportSDK.IBindPhoneCallback mIbindPhoneCallback;
    public EPassportSDK.IForgotCallback mIForgotCallback;
    public EPassportSDK.IBackPressedCallback mBackPressedCallback;
    public EPassportSDK.ISignUpCallback mISignUpCallback;
    private BizInfoResult mBindPhoneData;
    private int verifyBgsource;
    private int originalBgSource;


    public int getVerifyBgsource() {
        return verifyBgsource;
    }

    public void setVerifyBgsource(int bgSource) {
        this.verifyBgsource = bgSource;
    }

    public int getOriginalBgSource() {
        return originalBgSource;
    }


    public BizInfoResult getBindPhoneData() {
        return mBindPhoneData;
    }

    public void setBindPhoneData(BizInfoResult bindPhoneData) {
        mBindPhoneData = bindPhoneData;
    }

    /**
     * Atomic, so the compareAndSet in initAccountParams keeps only the first params when several
     * callers race.
     */
    public AtomicReference<AccountParams> mAccountParamsAr = new AtomicReference<>();

    //////////////以下方法用于设置和读取必要的参数//////////////

    public void initAccountParams(AccountParams accountParams, boolean logDebug) {
        // Updated on every call, even when the stored params are kept from an earlier call.
        originalBgSource = accountParams.getBgSource();
        // With logDebug each call replaces the stored params. Without it only the first call
        // stores them, and later calls just log the current value.
        if (logDebug) {
            mAccountParamsAr.set(accountParams);
        }
        if (!mAccountParamsAr.compareAndSet(null, accountParams)) {
            LogUtils.log(TAG, "BizInitParams has already initialized: " + mAccountParamsAr.get());
        }
    }

    public AccountParams getAccountParams() {
        if (mAccountParamsAr.get() == null) {
            throw new RuntimeException("You must call initAccountParams first!!");
        }
        return mAccountParamsAr.get();
    }

    /**
     * Any non-zero part type counts as ERP, the same test EPassportConfig uses to set the theme.
     */
    public boolean isERP() {
        return getAccountParams().getPartType() != 0;
    }

    /**
     * Only null means there is no phone; an empty string still counts as one.
     */
    public boolean isServicePhone() {
        return getAccountParams().getBizServicePhone() != null;
    }

    public void initLoginCallback(EPassportSDK.ILoginCallback loginCallback) {
        this.mLoginCallback = loginCallback;
    }

    public EPassportSDK.ILoginCallback getLoginCallback() {
        return mLoginCallback;
    }

    public void resetLoginCallback(FragmentActivity activity) {
        // Clears the callback only when the activity is gone or finishing. A call from a live
        // activity leaves the callback in place.
        if (null == activity || activity.isFinishing()) {
            mLoginCallback = null;
        }
    }

    public void resetBindPhoneCallback(FragmentActivity activity) {
        if (null == activity || activity.isFinishing()) {
            mIbindPhoneCallback = null;
        }
    }


    public void initBindPhoneCallback(EPassportSDK.IBindPhoneCallback IBindPhoneCallback) {
        this.mIbindPhoneCallback = IBindPhoneCallback;
    }

    public void initBackPressedCallback(EPassportSDK.IBackPressedCallback IBackPressedCallback) {
        this.mBackPressedCallback = IBackPressedCallback;
    }

    public void initSignUpCallback(EPassportSDK.ISignUpCallback iSignUpCallback) {
        this.mISignUpCallback = iSignUpCallback;
    }

    public EPassportSDK.IBindPhoneCallback getBindPhoneCallback() {
        return mIbindPhoneCallback;
    }

    public EPassportSDK.IBackPressedCallback getBackPressedCallback() {
        return mBackPressedCallback;
    }

    public EPassportSDK.ISignUpCallback getSignUpCallback() {
        return mISignUpCallback;
    }

    public void resetSignUpCallback(FragmentActivity activity) {
        if (null == activity || activity.isFinishing()) {
            mISignUpCallback = null;
        }
    }

}
