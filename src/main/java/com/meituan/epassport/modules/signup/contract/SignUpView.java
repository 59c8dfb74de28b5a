package com.meituan.epassport.modules.signup.contract;

import com.meituan.epassport.modules.signup.SignUpContract;

/**
 * View of the older sign-up screen; same callbacks as the pretty one plus a toast.
 */
public interface SignUpView extends SignUpContract.SignUpView {

    /**
     * SignUpPresenter never calls this; it only uses the SignUpContract.SignUpView calls.
     */
    void showToast(String message);
}
