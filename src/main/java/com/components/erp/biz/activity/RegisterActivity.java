/*
 * Runs the registration page. On create it takes the protocol info from app config and publishes
 * the same object through SessionState.protocolInfo. Unless the info's type is 0, it then fetches
 * the newest protocol to overwrite the url and number. Policy and privacy taps open
 * StaticHtmlLoadActivity with a url and title. A registered user with an access token starts the
 * login flow and closes the page; a missing user or token is recorded, shown as a toast, and sends
 * the user back to login.
 */
package com.components.erp.biz.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.components.erp.lib.base.AccountDelegate;
import com.components.erp.lib.bean.ProtocolInfo;
import com.components.erp.lib.passport.activity.StaticHtmlLoadActivity;
import com.components.erp.lib.passport.listener.LoginListenerDelegate;
import com.components.erp.lib.settle.api.SettleApiProvider;
import com.components.erp.lib.settle.bean.ProtocolResp;
import com.components.erp.lib.settle.bean.Result;
import com.components.erp.lib.util.SessionState;
import com.components.erp.lib.util.ToastUtil;
import com.meituan.android.common.statistics.Statistics;
import com.meituan.android.common.statistics.utils.AppUtil;
import com.meituan.epassport.component.register.AbsPrettyRegisterActivity;
import com.meituan.epassport.modules.login.model.User;
import com.sankuai.erp.settle.biz.R;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * @desc 注册
 */
public class RegisterActivity extends AbsPrettyRegisterActivity {
    /**
     * Pending protocol request, kept so onDestroy can cancel it.
     */
    Call<Result<ProtocolResp>> mCallGetProtocol;
    /**
     * Same object as SessionState.protocolInfo, so the fetched url and protocolNo are visible
     * through both. It must be non-null once onCreate has run, because getProtocol reads its type.
     */
    private ProtocolInfo mProtocolInfoRegister;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mProtocolInfoRegister = AccountDelegate.getInstance().getAppConfig().getProtocolInfo();
        SessionState.protocolInfo = mProtocolInfoRegister;

        getProtocol();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mCallGetProtocol != null) {
            mCallGetProtocol.cancel();
        }
    }

    @Override
    protected void onPolicyClick() {
        // Uses the fetched url if the request has finished, otherwise the configured one; an empty
        // url opens nothing.
        String url = mProtocolInfoRegister.url;
        if (TextUtils.isEmpty(url)) {
            return;
        }

        Intent intent = new Intent();
        intent.putExtra("static_html_category", url);
        intent.putExtra("static_html_title", getString(R.string.passport_policy_title));
        intent.setClass(RegisterActivity.this, StaticHtmlLoadActivity.class);
        startActivity(intent);

    }

    @Override
    protected void onPrivacyClick() {
        String url = AccountDelegate.getInstance().getAppConfig().getPrivacyUrl();
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("static_html_category", url);
        intent.putExtra("static_html_title", getString(R.string.passport_privacy_title));
        intent.setClass(this, StaticHtmlLoadActivity.class);
        startActivity(intent);
    }

    @Override
    protected void onSuccess(User user) {
        // The user is stored even when it is null or has no token, before the check.
        SessionState.user = user;
        if (user == null || TextUtils.isEmpty(user.getAccessToken())) {
            statisticOnTokenNull(user);
            ToastUtil.showLongToastRes(R.string.passport_register_token_error_tip);
            AccountDelegate.getInstance().login();
        } else {
            LoginListenerDelegate.getInstance().onLoginStart();
            finish();
        }
    }

    @Override
    protected void onFailure(Throwable throwable) {
        // A failed registration is reported to the delegate as a cancelled login.
        LoginListenerDelegate.getInstance().onLoginCancel();
    }

    private void getProtocol() {
        // Type 0 skips the request and leaves the configured url and protocolNo in place.
        if (mProtocolInfoRegister.type == 0) {
            return;
        }
        mCallGetProtocol = SettleApiProvider.getInstance().getNewestProtocol(mProtocolInfoRegister.type);
        mCallGetProtocol.enqueue(new Callback<Result<ProtocolResp>>() {
            @Override
            public void onResponse(Call<Result<ProtocolResp>> call, Response<Result<ProtocolResp>> response) {
                // A response that arrives after onDestroy cancelled the call is ignored.
                if (!call.isCanceled()) {
                    // Only an HTTP success whose body has code 200 and non-null data replaces the
                    // values. A network failure reaches the empty onFailure and keeps the
                    // configured ones.
                    if (response.isSuccessful() && response.body() != null && response.body().code == 200
                            && response.body().data != null) {
                        mProtocolInfoRegister.url = response.body().data.url;
                        mProtocolInfoRegister.protocolNo = response.body().data.protocolNo;
                    }
                }
            }

            @Override
            public void onFailure(Call<Result<ProtocolResp>> call, Throwable t) {

            }
        });
    }

    private void statisticOnTokenNull(User user) {
        String bid = AppUtil.generatePageInfoKey(this);
        // A null user sends the event with a null value map.
        HashMap valueMap = null;
        if (user != null) {
            valueMap = new HashMap();
            valueMap.put("user",user);
        }
        Statistics.getChannel("eco").writeModelClick(bid, "b_g7i2w8yt", valueMap, "c_ixt46yhz");
    }
}
