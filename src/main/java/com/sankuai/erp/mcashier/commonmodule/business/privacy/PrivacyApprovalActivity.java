/*
 * Shows the privacy policy from a bundled HTML asset and ignores the back button, so the user must
 * answer. Approving stores a per-account flag in the privacy_approval preferences, closes the
 * page, sends a local broadcast and may open guidance model selection. Rejecting calls
 * ResourceUtils.exitApp. PrivacyRouteInterceptor reads the same flag to decide whether to route
 * here.
 */
package com.sankuai.erp.mcashier.commonmodule.business.privacy;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;

import com.components.erp.lib.base.AccountDelegate;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.component.router.annotation.Route;
import com.sankuai.erp.component.router.api.Router;
import com.sankuai.erp.mcashier.commonmodule.R;
import com.sankuai.erp.mcashier.commonmodule.business.guidance.GuidanceManager;
import com.sankuai.erp.mcashier.commonmodule.databinding.PrivacyBaseBinding;
import com.sankuai.erp.mcashier.commonmodule.service.utils.ScreenAdapter;
import com.sankuai.erp.mcashier.commonmodule.service.utils.StatisticsHelper;
import com.sankuai.erp.mcashier.commonmodule.service.widget.common.DebouncedClickListener;
import com.sankuai.erp.mcashier.platform.util.ResourceUtils;

/******
 * 用户首次登录时给与一个隐私政策确认页面
 *******/
@Route("mcashier://erp.mcashier/passport/privacy_new")
public class PrivacyApprovalActivity extends Activity {
    /**
     * Patch redirect slot: when PatchProxy.isSupport accepts it, each guarded method forwards to
     * PatchProxy.accessDispatch and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /******
     * 隐私政策确认后发送的本地广播
     *******/
    public static final String INTENT_ACTION_FILTER_CHECK_PRIVACY = "i_a_f_c_p";

    /**
     * Assigned only when the layout inflates in onCreate; the listeners and WebView setup below
     * all depend on it.
     */
    public PrivacyBaseBinding mBinding;

    public PrivacyApprovalActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "67073762ee756886c1345109c9119264", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "67073762ee756886c1345109c9119264", new Class[0], Void.TYPE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "828fc4424283b6a8099b35bfc35ceaa6", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "828fc4424283b6a8099b35bfc35ceaa6", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        // 布局加载失败时直接关闭页面
        try {
            mBinding = DataBindingUtil.setContentView(this, R.layout.common_passport_activity_privacy_approval);
        } catch (Exception e) {
            finish();
            // Returning here keeps the listener setup below from dereferencing a binding that was
            // never assigned.
            return;
        }

        mBinding.privacyApproveView.setOnClickListener(new DebouncedClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSingleClick(View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "6fcc597cd39ad5717fde918a682249af", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "6fcc597cd39ad5717fde918a682249af", new Class[]{View.class}, Void.TYPE);
                    return;
                }
                // Logs the approve click under the same page id that onResume tracks.
                StatisticsHelper.onClick(PrivacyApprovalActivity.this, "b_iht9g4e3", null, "c_p1ohcnn6");
                SharedPreferences preferences = PrivacyApprovalActivity.this.getSharedPreferences("privacy_approval", MODE_PRIVATE);
                // The key is the business account id, so approval is remembered per account and
                // another account on this device still sees the page. apply() updates memory at
                // once and writes to disk asynchronously; PrivacyRouteInterceptor reads this same
                // key.
                preferences.edit().putBoolean(AccountDelegate.getInstance().getBizAccountId(), true).apply();

                finish();
                // Sent through the application context, so receivers registered for this action
                // still hear about approval while this activity is finishing.
                LocalBroadcastManager.getInstance(ResourceUtils.getAppContext()).sendBroadcast(new Intent(INTENT_ACTION_FILTER_CHECK_PRIVACY));

                // Model selection opens only for a bound account that has no guide task model yet
                // or still has unexecuted tasks; a model with 0 unexecuted tasks skips it.
                if (GuidanceManager.getInstance().isAccountBound()) {
                    if (!GuidanceManager.getInstance().hasGuideTaskModel()
                            || GuidanceManager.getInstance().getUnexecutedTaskCount() != 0) {
                        Router.build("/guidance/choose/model").go(PrivacyApprovalActivity.this);
                    }
                }
            }
        });

        // Rejecting stores nothing, so the flag stays unset and PrivacyRouteInterceptor keeps
        // treating the account as unapproved.
        mBinding.privacyRejectView.setOnClickListener(new DebouncedClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSingleClick(View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "8fca606eec777e29243458b8ba78da90", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "8fca606eec777e29243458b8ba78da90", new Class[]{View.class}, Void.TYPE);
                    return;
                }
                StatisticsHelper.onClick(PrivacyApprovalActivity.this, "b_lkkrrtol", null, "c_p1ohcnn6");
                ResourceUtils.exitApp();
            }
        });

        // With a WebViewClient set, page loads and link navigation stay inside this WebView rather
        // than going to an outside browser.
        mBinding.privacyContentView.setWebChromeClient(new WebChromeClient());
        mBinding.privacyContentView.setWebViewClient(new WebViewClient());
        mBinding.privacyContentView.loadUrl("file:///android_asset/privacy.html");

        // 按屏幕密度放大WebView的初始缩放
        int scale = (int) (ScreenAdapter.densityScale * 100);
        // The cast truncates: a densityScale of 1.5 gives 150 and 1.33 gives 133, used as percent
        // zoom; at 1.0 or below the value is 100 or less and the WebView keeps its default scale.
        if (scale > 100) {
            mBinding.privacyContentView.setInitialScale(scale);
        }
    }

    /**
     * Back is swallowed, so the page can only be left through approve or reject.
     */
    @Override
    public void onBackPressed() {
        //do nothing
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d754a0c5d047d474b6f02335403d183e", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d754a0c5d047d474b6f02335403d183e", new Class[0], Void.TYPE);
            return;
        }
        // The page view is logged before super.onResume(); a patch redirect skips both.
        StatisticsHelper.trackActivityPage(this, "c_p1ohcnn6");
        super.onResume();
    }
}
