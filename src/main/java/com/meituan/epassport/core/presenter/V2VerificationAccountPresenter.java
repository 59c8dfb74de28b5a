/*
 * Account-and-password login for the verification flow. initPassportData copies an
 * AccountLoginInfo into the inherited mAccountMap and keeps it as mLoginInfo. The two flag
 * overrides answer no weak-password check and Yoda required. Sending the request is left to
 * AbsAccountPresenter.
 */
package com.meituan.epassport.core.presenter;

import com.meituan.epassport.core.basis.BaseView;
import com.meituan.epassport.modules.login.model.AccountLoginInfo;
import com.meituan.epassport.modules.login.model.User;
import com.meituan.epassport.network.model.BizApiResponse;

public class V2VerificationAccountPresenter extends AbsAccountPresenter {
    public V2VerificationAccountPresenter(BaseView<BizApiResponse<User>> view) {
        super(view);
    }

    @Override
    protected boolean isNeedWeakPassWord() {
        return false;
    }

    @Override
    protected boolean isNeedYoda() {
        return true;
    }

    @Override
    protected void initPassportData(AccountLoginInfo accountLoginInfo) {
        // A null argument leaves mLoginInfo and the previous map unchanged.
        if (accountLoginInfo != null) {
            // Clearing first means an optional key such as isWaiMaiLogin from a previous call is
            // not resent.
            this.mAccountMap.clear();
            this.mLoginInfo = accountLoginInfo;
            this.mAccountMap.put("login", accountLoginInfo.getLogin().toString());
            this.mAccountMap.put("password", accountLoginInfo.getPassword().toString());
            this.mAccountMap.put("remember_password", String.valueOf(accountLoginInfo.getRememberPwd()));
            // part_type is fixed at "0" rather than read from the info, and dynamic_bg_source
            // below is fixed at "3".
            this.mAccountMap.put("part_type", String.valueOf(0));
            this.mAccountMap.put("part_key", String.valueOf(accountLoginInfo.getPartKey()));
            this.mAccountMap.put("dynamic_bg_source", "3");
            if (accountLoginInfo.isWaiMaiLogin()) {
                this.mAccountMap.put("isWaiMaiLogin", "isWaiMaiLogin");
            }
        }
    }
}
