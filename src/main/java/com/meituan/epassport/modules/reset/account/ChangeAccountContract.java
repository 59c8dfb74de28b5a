/*
 * Pairs the account-change screen with its presenter: the view calls changeAccount and detach, and
 * the presenter answers with changeSuccess or changeFailed.
 */
package com.meituan.epassport.modules.reset.account;

import com.meituan.epassport.base.BaseView;
import com.meituan.epassport.network.model.BizApiResponse;
import com.meituan.epassport.network.model.ResetResult;

public interface ChangeAccountContract {
    interface Presenter {
        void changeAccount(String account);

        void detach();
    }

    interface View extends BaseView {
        void changeSuccess();

        void changeFailed(BizApiResponse<ResetResult> resetResult);
    }
}
