/*
 * Restyles the default adapter with pretty layouts and titles, and it also hides the tenant
 * container and divider rows along with the field. Account clicks arrive through
 * PrettyAccountClickListener. The mobile binding skips the parent's, so the code view keeps the
 * visibility set by its layout. buildMobileInfo then always sends the international code, whatever
 * bit 4 says.
 */
package com.meituan.epassport.core.controller.extra;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.epassport.R;
import com.meituan.epassport.constants.AccountGlobal;
import com.meituan.epassport.modules.login.model.MobileLoginInfo;
import com.meituan.epassport.track.StatUtil;

public class PrettyPagerAdapter extends DefaultPagerAdapter {

    public PrettyPagerAdapter(LoginCallback callback) {
        super(callback);
        // Overwrites this instance's titles after super: index 0 is account and index 1 is mobile.
        pageTitles[0] = "密码登录    ";
        pageTitles[1] = "验证码登录";
    }

    @Override
    protected int getAccountLayoutId() {
        return R.layout.pretty_account_login;
    }

    @Override
    protected int getMobileLayoutId() {
        return R.layout.pretty_mobile_login;
    }

    @Override
    protected MobileLoginInfo buildMobileInfo() {
        MobileLoginInfo mobileInfo = new MobileLoginInfo();
        int partType = LoginFlags.isPartDisabled(loginMode) ? 0 : AccountGlobal.INSTANCE.getAccountParams().getPartType();
        mobileInfo.setWaiMaiLogin(LoginFlags.isWaimaiLogin(loginMode));
        // Drops the first character and parses the rest, so "+86" gives 86. Empty text, or text
        // that is not a number after its first character, throws from substring or parseInt.
        mobileInfo.setInterCode(Integer.parseInt(internationalCodeView.getText().toString().substring(1)));
        mobileInfo.setSmsCode(smsCodeInput.getText().toString());
        mobileInfo.setMobile(phoneInput.getText().toString());
        mobileInfo.setPartType(partType);
        return mobileInfo;
    }

    @Override
    protected void bindAccountViews(LinearLayout container) {
        // super binds the fields and sets the default listener, which is then replaced.
        super.bindAccountViews(container);
        accountButton.setOnClickListener(PrettyAccountClickListener.create(this));
    }

    void onAccountLoginClick(View view) {
        if (!validateAccount()) {
            return;
        }
        StatUtil.onClick("40629608", "c_zh5uep1k", "b_6ciybp5j");
        callback.onAccountLogin(buildAccountInfo());
    }

    @Override
    protected void bindMobileViews(LinearLayout container) {
        // super is not called, so bit 4 never changes this view's visibility.
        mobileButton = (Button) container.findViewById(R.id.mobile_controller_btn);
        internationalCodeView = (TextView) container.findViewById(R.id.international_code);
        smsCodeInput = (EditText) container.findViewById(R.id.sms_code);
        phoneInput = (EditText) container.findViewById(R.id.phone_number);
        mobileButton.setOnClickListener(PrettyPagerClickListener.create(this));
    }

    void onMobileLoginClick(View view) {
        if (!validateMobile()) {
            return;
        }
        StatUtil.onClick("40629608", "c_zh5uep1k", "b_ne4kyo73");
        callback.onMobileLogin(buildMobileInfo());
    }

    @Override
    protected void applyTenantVisibility(ViewGroup container, int visibility) {
        // The layout must contain tenant_container and tenant_line; both follow the tenant field's
        // visibility.
        container.findViewById(R.id.tenant_container).setVisibility(visibility);
        container.findViewById(R.id.tenant_line).setVisibility(visibility);
    }
}
