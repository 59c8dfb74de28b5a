/*
 * Shows the register guide page, which offers a WaiMai registration, the plain RegisterActivity,
 * or a return to login. It listens for the account-bound broadcast from onCreate to onDestroy and
 * finishes itself when one arrives. Page and click statistics are recorded on the eco channel.
 */
package com.components.erp.biz.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.components.erp.lib.base.AccountDelegate;
import com.components.erp.lib.passport.activity.BaseActivity;
import com.components.erp.lib.waimai.activity.WaiMaiRegisterActivity;
import com.meituan.android.common.statistics.Statistics;
import com.meituan.android.common.statistics.utils.AppUtil;
import com.sankuai.erp.settle.biz.R;

public class RegisterGuideActivity extends BaseActivity {

    /**
     * Boolean extra that defaults to true; passing false hides the back icon.
     */
    public final static String INTENT_KEY_SHOW_BACK = "intent_key_show_back";
    /**
     * Finishes this page once an account is bound. It is registered in onCreate and unregistered
     * in onDestroy, so it is dropped along with the activity.
     */
    BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (TextUtils.equals(intent.getAction(), "passport.action.account.bound")) {
                RegisterGuideActivity.this.finish();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.passport_register_guide_activity);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("passport.action.account.bound");
        registerReceiver(mReceiver, intentFilter);
        if (!getIntent().getBooleanExtra(INTENT_KEY_SHOW_BACK, true)) {
            findViewById(R.id.iv_back).setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void onResume() {
        // Sets the default channel and page name for this page on every resume, before
        // super.onResume runs.
        Statistics.setDefaultChannelName(AppUtil.generatePageInfoKey(this),"eco");
        Statistics.resetPageName(AppUtil.generatePageInfoKey(this), "c_yr26io9o");
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(mReceiver);
        super.onDestroy();
    }

    public void onClickWaiMaiRegister(View view) {
        startActivity(new Intent(this, WaiMaiRegisterActivity.class));

        // The click event is logged after the next page is started, under this page's key.
        String bid = AppUtil.generatePageInfoKey(this);

        Statistics.getChannel("eco").writeModelClick(bid, "b_asxs1v97", null, "c_yr26io9o");
    }

    public void onClickRegisterAccount(View view) {
        startActivity(new Intent(this, RegisterActivity.class));

        String bid = AppUtil.generatePageInfoKey(this);

        Statistics.getChannel("eco").writeModelClick(bid, "b_toaorebd", null, "c_yr26io9o");
    }

    public void onClickAccountLogin(View view) {
        // Starts login through AccountDelegate without finishing this page.
        AccountDelegate.getInstance().login();
    }
}
