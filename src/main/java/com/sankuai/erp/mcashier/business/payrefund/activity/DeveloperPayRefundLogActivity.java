/*
 * Serves the developer pay/refund log screen at its router path by handing the base activity two
 * lists, the payments still in progress and the refund parameters. Both come from the shared
 * PayCacheManager singleton.
 */
package com.sankuai.erp.mcashier.business.payrefund.activity;

import com.sankuai.erp.component.router.annotation.Route;
import com.sankuai.erp.mcashier.business.payrefund.dto.PayBean;
import com.sankuai.erp.mcashier.business.payrefund.dto.RefundParams;
import com.sankuai.erp.mcashier.business.payrefund.util.PayCacheManager;

import java.util.List;

@Route("mcashier://erp.mcashier/developer/DeveloperPayRefundLogActivity")
public class DeveloperPayRefundLogActivity extends DeveloperBasePayRefundLogActivity {

    public DeveloperPayRefundLogActivity() {
    }

    @Override
    public List<PayBean> getPayingPayBeanList() {
        return PayCacheManager.getInstance().getPayingBeans();
    }

    @Override
    public List<RefundParams> getRefundParamsList() {
        return PayCacheManager.getInstance().getRefundParams();
    }
}
