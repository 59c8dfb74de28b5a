/*
 * View side of the password change: the presenter calls changeSuccess or changeFailed, along with
 * the progress and toast methods from BaseView.
 */
package com.meituan.epassport.modules.reset.password;

import com.meituan.epassport.base.BaseView;
import com.meituan.epassport.network.model.BizApiResponse;
import com.meituan.epassport.network.model.ResetResult;

public interface ChangePwdContract {
    interface View extends BaseView {
        void changeSuccess();

        void changeFailed(BizApiResponse<ResetResult> resetResult);
    }
}
