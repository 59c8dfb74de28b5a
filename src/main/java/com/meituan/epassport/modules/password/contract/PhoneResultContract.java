/*
 * Declares a parameter-aware view that signals a verification error or the next step and exposes
 * its hosting FragmentActivity.
 */
package com.meituan.epassport.modules.password.contract;

import android.support.v4.app.FragmentActivity;

public interface PhoneResultContract {

    interface PhoneResultView extends ParamsContract {

        /**
         * 弹出验证提示
         */
        void showResultError();

        /**
         * 下一步
         */
        void showNextStep();

        FragmentActivity getResultActivity();
    }
}
