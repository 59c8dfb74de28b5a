/*
 * Shows the account produced by the bind step and offers a single button to continue. The
 * AccountInfo extra, which is null if absent, is bound to the layout with the title bar hidden. If
 * the app config supplies a bind-success listener, the button takes its label from the listener's
 * source tag and a click hands the account to it. Otherwise the label is a default string and a
 * click sends a login-success broadcast limited to the app's package. Clicks and back presses are
 * logged, and the progress bar shows step 3 of 3 without the pass flag.
 */
package com.components.erp.lib.waimai.activity;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.View;

import com.components.erp.lib.base.AccountApi;
import com.components.erp.lib.base.AccountDelegate;
import com.components.erp.lib.passport.PassportManager;
import com.components.erp.lib.passport.activity.BaseActivity;
import com.components.erp.lib.waimai.bean.AccountInfo;
import com.components.erp.platform.util.AppUtils;
import com.components.erp.platform.view.SteppingProgressBar;
import com.meituan.android.common.statistics.Statistics;
import com.meituan.android.common.statistics.utils.AppUtil;
import com.sankuai.erp.settle.lib.R;
import com.sankuai.erp.settle.lib.databinding.PassportWaimaiRegisterCompleteBaseBinding;

public class WaimaiBindCompleteActivity extends BaseActivity {
    public static final String INTENT_KEY_ACCOUNT = "intent_key_account";

    private AccountInfo mAccountInfo;
    /**
     * Read once in onCreate. The label and the click handler both use this same instance, so they
     * always agree.
     */
    private AccountApi.LoginSource mWaimaiBindSuccessListener;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getIntent().getSerializableExtra(INTENT_KEY_ACCOUNT) != null) {
            mAccountInfo = (AccountInfo) getIntent().getSerializableExtra(INTENT_KEY_ACCOUNT);
        }

        mTitleBar.setVisibility(View.GONE);

        final PassportWaimaiRegisterCompleteBaseBinding binding = DataBindingUtil.inflate(getLayoutInflater(),
                R.layout.passport_waimai_register_complete_activity, null, false);
        binding.setAccountInfo(mAccountInfo);
        binding.setActivity(this);
        setContentView(binding.getRoot());

        binding.loginButton.setBackgroundResource(PassportManager.getInstance().getTheme().getButtonBackgroundRes());
        mWaimaiBindSuccessListener = AccountDelegate.getInstance().getAppConfig().getWaimaiBindSuccessListener();
        if(mWaimaiBindSuccessListener != null){
            binding.loginButton.setText(mWaimaiBindSuccessListener.getSourceTag());
        }else{
            binding.loginButton.setText(R.string.passport_waimai_register_complete_btn_done);
        }

        initTopProgressBar(3,3,false);
    }

    @Override
    protected void onResume() {
        Statistics.setDefaultChannelName(AppUtil.generatePageInfoKey(this), "eco");
        Statistics.resetPageName(AppUtil.generatePageInfoKey(this), "c_hlie0vf3");
        super.onResume();
    }

    /**
     * The activity is not finished here; what follows is left to the listener or to the
     * broadcast's receivers.
     */
    public void onLoginClick(View view) {
        if(mWaimaiBindSuccessListener != null){
            mWaimaiBindSuccessListener.onLoginResult(this, mAccountInfo);
        }else {
            Intent intent = new Intent("passport.action.login.success");
            intent.setPackage(AppUtils.getPackageName());
            sendBroadcast(intent);
        }

        String pageInfoKey = AppUtil.generatePageInfoKey(this);
        Statistics.getChannel("eco")
                .writeModelClick(pageInfoKey, "b_xbd0grfd",null, "c_hlie0vf3");
    }

    @Override
    public void onBackPressed() {
        String pageInfoKey = AppUtil.generatePageInfoKey(this);
        Statistics.getChannel("eco")
                .writeModelClick(pageInfoKey, "b_65iuytih", null, "c_hlie0vf3");
        super.onBackPressed();
    }

    /**
     * 添加步骤进度提示条
     * @param total 总步骤
     * @param current 当前步骤
     */
    private void initTopProgressBar(int total,int current,boolean isPass)
    {
        SteppingProgressBar stepProgress = findViewById(R.id.stepping_progressbar);
        // Posted so the step values are applied once the view is attached.
        stepProgress.post(()-> {
            stepProgress.setSetp(total);
            stepProgress.setCurrentStep(current);
            stepProgress.setPass(isPass);
        });
    }
}
