/*
 * An account-password presenter: initPassportData turns an AccountLoginInfo into the request map,
 * and both check hooks return true.
 */
package com.meituan.epassport.core.presenter;

import com.meituan.epassport.core.basis.BaseView;
import com.meituan.epassport.modules.login.model.AccountLoginInfo;
import com.meituan.epassport.modules.login.model.User;
import com.meituan.epassport.network.model.BizApiResponse;

public class V2LoginAccountPresenter extends AbsAccountPresenter {


    public V2LoginAccountPresenter(BaseView<BizApiResponse<User>> view) {
        super(view);
    }

    @Override
    public void initPassportData(AccountLoginInfo mLoginInfo) {
        // A null argument leaves the previous map and info unchanged.
        if (mLoginInfo == null) {
            return;
        }
        // Clearing first keeps fields from an earlier attempt, such as isWaiMaiLogin, from
        // carrying over.
        mAccountMap.clear();
        this.mLoginInfo = mLoginInfo;
        // toString is called on both the login and the password, so neither may be null here.
        mAccountMap.put("login", mLoginInfo.getLogin().toString());
        mAccountMap.put("password", mLoginInfo.getPassword().toString());
        mAccountMap.put("remember_password", String.valueOf(mLoginInfo.getRememberPwd()));
        mAccountMap.put("part_type", String.valueOf(mLoginInfo.getPartType()));
        mAccountMap.put("part_key", String.valueOf(mLoginInfo.getPartKey()));
        // The key is added only when the flag is set; otherwise it is left out rather than set to
        // a false value.
        if (mLoginInfo.isWaiMaiLogin()) {
            mAccountMap.put("isWaiMaiLogin", "isWaiMaiLogin");
        }
    }


    @Override
    protected boolean isNeedWeakPassWord() {
        return true;
    }

    @Override
    protected boolean isNeedYoda() {
        return true;
    }



}
