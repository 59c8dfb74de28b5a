package com.sankuai.erp.mcashier.business.billing.activity;

import com.sankuai.erp.component.router.annotation.Route;

/**
 * 收银界面
 */
@Route("/billing")
public class BillingActivity extends BaseBillingActivity {
}
