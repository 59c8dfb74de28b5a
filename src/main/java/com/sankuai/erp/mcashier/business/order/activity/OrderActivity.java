/*
 * Shows an order list screen by hosting an OrderTabFragment in a transparent activity with no
 * title bar and its own back button. onCreate reuses a fragment the fragment manager restored, or
 * adds a new one, and keeps it in mFragment so onActivityResult can forward results to it. The
 * back button click and onResume both report statistics on the "eco" channel under the same page
 * id.
 */
package com.sankuai.erp.mcashier.business.order.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.meituan.android.common.statistics.Statistics;
import com.meituan.android.common.statistics.utils.AppUtil;
import com.sankuai.erp.component.router.annotation.Route;
import com.sankuai.erp.mcashier.business.R;
import com.sankuai.erp.mcashier.business.order.OrderTabFragment;
import com.sankuai.erp.mcashier.commonmodule.service.base.module.BaseActivity;
import com.sankuai.erp.mcashier.commonmodule.service.base.module.BaseContentParams;

/**
 * 描述: 外卖单列表
 */
@Route("/order/all")
public class OrderActivity extends BaseActivity {
	/**
	 * Argument key under which the hosted fragment receives the value "waimai".
	 */
	public static final String INTENT_KEY_EXTRA = "intent_key_waimai";
	private Fragment mFragment;

	public OrderActivity() {
	}

	/**
	 * Builds a new OrderTabFragment on every call; onCreate calls it only when no fragment was restored.
	 */
	private Fragment generateFragment() {
		Bundle bundle = new Bundle();
		bundle.putString(INTENT_KEY_EXTRA, "waimai");
		OrderTabFragment orderTabFragment = new OrderTabFragment();
		orderTabFragment.setArguments(bundle);
		return orderTabFragment;
	}

	@Override
	public BaseContentParams getBaseContentParams() {
		return super.getBaseContentParams().setShowTitleBar(false).setBackgroundColor(Color.TRANSPARENT);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results are forwarded by hand so the hosted fragment sees them; mFragment is null only
		// until onCreate assigns it.
		if (mFragment != null) {
			mFragment.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.business_order_all_activity);

		findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String pageInfoKey = AppUtil.generatePageInfoKey(OrderActivity.this);
				Statistics.getChannel("eco").writeModelClick(pageInfoKey, "b_w2etfag7", null, "c_7veo5s64");
				finish();
			}
		});

		// After a configuration change the fragment manager has already restored the fragment, so
		// looking it up first avoids adding a second copy.
		mFragment = getSupportFragmentManager().findFragmentById(R.id.fragment_content);
		if (mFragment == null) {
			mFragment = generateFragment();
			// commitAllowingStateLoss lets the add go through even if the activity state was
			// already saved.
			getSupportFragmentManager().beginTransaction().add(R.id.fragment_content, mFragment, "").commitAllowingStateLoss();
		}
	}

	@Override
	public void onResume() {
		// Channel and page name are reset on every resume, before super.onResume, with the same
		// page id the back button reports under.
		Statistics.setDefaultChannelName(AppUtil.generatePageInfoKey(this), "eco");
		Statistics.resetPageName(AppUtil.generatePageInfoKey(this), "c_7veo5s64");
		super.onResume();
	}
}
