/*
 * Shows a bundled HTML privacy page in a web view with an approve control and a reject control.
 * Approving stores true in the "privacy_approval" preferences under the key from PassportManager.
 * It then closes the screen and sends a local broadcast with INTENT_ACTION_FILTER_CHECK_PRIVACY so
 * registered listeners can carry on. Rejecting calls ResourceUtil.exitApplication, and the back
 * key is ignored.
 */
package com.sankuai.erp.mcashier.commonmodule.business.passport.privacy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;

import com.sankuai.erp.component.router.annotation.Route;
import com.sankuai.erp.mcashier.commonmodule.R;
import com.sankuai.erp.mcashier.commonmodule.business.passport.PassportManager;
import com.sankuai.erp.mcashier.commonmodule.databinding.PrivacyBaseBinding;
import com.sankuai.erp.mcashier.commonmodule.service.widget.common.OnViewClickListener;
import com.sankuai.erp.mcashier.platform.util.ResourceUtil;

/**
 * 隐私协议同意界面
 */
@Route("mcashier://erp.mcashier/passport/privacy")
public class PrivacyApprovalActivity extends Activity {

    /**
     * Stays null if inflating the layout fails, in which case the activity has already finished.
     */
    public PrivacyBaseBinding mBinding;

    /**
     * 同意隐私协议后发送的广播 action
     */
    public static final String INTENT_ACTION_FILTER_CHECK_PRIVACY =
            "i_a_f_c_p";

    public PrivacyApprovalActivity(){}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try{
            // If inflation throws, the activity finishes and returns at once, so no listener is
            // bound to a missing binding.
            mBinding = (PrivacyBaseBinding) DataBindingUtil.setContentView(this, R.layout.common_passport_activity_privacy_approval);
        }catch (Exception e){
            finish();
            return;
        }

        mBinding.privacyApproveView.setOnClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View view) {
                //同意隐私协议
                getSharedPreferences("privacy_approval", Context.MODE_PRIVATE).edit().putBoolean(PassportManager.getPrivacyApprovalKey(), true).apply();
                // apply() updates the in-memory preferences before returning, so a receiver that
                // reads the flag after the broadcast sees true.
                finish();
                // Receivers must register with LocalBroadcastManager for this action to hear it.
                LocalBroadcastManager.getInstance(ResourceUtil.getContext())
                        .sendBroadcast(new Intent(INTENT_ACTION_FILTER_CHECK_PRIVACY));
            }
        });

        mBinding.privacyRejectView.setOnClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View view) {
                ResourceUtil.exitApplication();
            }
        });

        // With a WebViewClient set, links in the page load inside this view rather than being
        // handed to another app.
        mBinding.privacyContentView.setWebChromeClient(new WebChromeClient());
        mBinding.privacyContentView.setWebViewClient(new WebViewClient());
        mBinding.privacyContentView.loadUrl("file:///android_asset/privacy.html");
    }

    /**
     * Left empty so the back key cannot dismiss the screen without an approve or reject choice.
     */
    @Override
    public void onBackPressed() {}
}
