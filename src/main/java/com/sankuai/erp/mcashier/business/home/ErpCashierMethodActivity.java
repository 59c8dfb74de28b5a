/*
 * Shows the cashier-method screen with a navigation header and title. After the layout is
 * inflated, the bank row is shown only on devices DeviceType reports as POS devices and hidden on
 * others.
 */
package com.sankuai.erp.mcashier.business.home;

import android.os.Bundle;
import android.view.View;

import com.sankuai.erp.component.router.annotation.Route;
import com.sankuai.erp.mcashier.business.R;
import com.sankuai.erp.mcashier.commonmodule.business.data.enums.DeviceType;
import com.sankuai.erp.mcashier.commonmodule.service.base.module.BaseActivity;
import com.sankuai.erp.mcashier.commonmodule.service.base.module.BaseContentParams;

@Route(value = {"mcashier://erp.mcashier/cashier/method"})
public class ErpCashierMethodActivity extends BaseActivity {


    @Override
    public BaseContentParams getBaseContentParams() {
        return super.getBaseContentParams()
                .setShowNavigation(true)
                .setTitle(getString(R.string.business_cashier_method_title))
                .setHeaderStyle(0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.business_home_cashier_method_activity);
        // Hidden with GONE rather than INVISIBLE, so the row takes no layout space on other
        // devices.
        findViewById(R.id.ll_bank).setVisibility(DeviceType.isMtPosDevice() ? View.VISIBLE : View.GONE);
    }
}
