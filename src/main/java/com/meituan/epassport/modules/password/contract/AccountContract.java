/*
 * Declares the view that AccInfoPresenter hands an AccInfo result to, built on ParamsContract for
 * parameter handoff.
 */
package com.meituan.epassport.modules.password.contract;

import com.meituan.epassport.modules.password.model.AccInfo;

public interface AccountContract {

    interface AccountView extends ParamsContract {

        /**
         * 展示账号请求的结果
         * @param accInfo
         */
        void showAccounts(AccInfo accInfo);
    }
}
