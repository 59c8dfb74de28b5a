/*
 * Shows the confirmation screen after sign-up, with the current account's tenant number and login
 * name. The button opens store binding and then closes this screen. Each resume resets the
 * analytics page name, so the click logged from the button carries the same page id, c_s9qykto9.
 */
package com.components.erp.biz.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.components.erp.lib.base.AccountDelegate;
import com.components.erp.lib.passport.PassportManager;
import com.components.erp.lib.passport.activity.BaseActivity;
import com.meituan.android.common.statistics.Statistics;
import com.meituan.android.common.statistics.utils.AppUtil;
import com.sankuai.erp.settle.biz.R;

public class RegisterSuccessActivity extends BaseActivity {

    private TextView mTvTenantNo;
    private TextView mTvAccountNo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.passport_bind_success_activity);
        // mTitleBar comes from BaseActivity and is hidden on this screen.
        mTitleBar.setVisibility(View.GONE);

        mTvTenantNo = (TextView) findViewById(R.id.tv_tenant_no);
        mTvAccountNo = (TextView) findViewById(R.id.tv_account_no);

        // Both values go through AccountDelegate to the AccountApi set with setAccountApi, so one
        // must be installed before this screen opens.
        mTvTenantNo.setText(AccountDelegate.getInstance().getPartKey2());
        mTvAccountNo.setText(AccountDelegate.getInstance().getLoginName());

        findViewById(R.id.btn_next).setOnClickListener(v->{
            startActivity(new Intent(RegisterSuccessActivity.this, BindPoiActivity.class));
            // 埋点
            String pageName = AppUtil.generatePageInfoKey(this);
            // The page id here matches the one set in onResume, so the click is tied to this page.
            Statistics.getChannel("eco").writeModelClick(pageName,"b_k7clgeba",null,"c_s9qykto9");

            // Finishing after starting BindPoiActivity keeps this screen off the back stack.
            finish();
        });
        findViewById(R.id.btn_next).setBackgroundResource(PassportManager.getInstance().getTheme().getButtonBackground());
    }

    @Override
    protected void onResume() {
        // 埋点
        Statistics.setDefaultChannelName(AppUtil.generatePageInfoKey(this), "eco");
        // This runs before super.onResume(), so the page name and channel are set before the base
        // class resumes.
        Statistics.resetPageName(AppUtil.generatePageInfoKey(this), "c_s9qykto9");
        super.onResume();
    }
}
