package com.sankuai.erp.component.router.api;

import java.util.Map;

public class CommonmoduleRouteTable implements RouteTable {

    @Override
    public void handle(Map<String, Class<?>> map) {
        map.put("mcashier://erp.mcashier/passport_register_guide", com.sankuai.erp.mcashier.commonmodule.business.passport.activity.PassportRegisterGuideActivity.class);
        map.put("/common/StringChooseActivity", com.sankuai.erp.mcashier.commonmodule.business.choose.StringChooseActivity.class);
        map.put("mcashier://erp.mcashier/register/waimai", com.sankuai.erp.mcashier.commonmodule.business.passport.waimai.activity.WaiMaiRegisterActivity.class);
        map.put("mcashier://erp.mcashier/cashier/welcomeNav", com.sankuai.erp.mcashier.commonmodule.business.welcome.activity.WelcomeNavActivity.class);
        map.put("mcashier://erp.mcashier/web", com.sankuai.erp.mcashier.commonmodule.service.knb.activity.KNBActivity.class);
        // There are two privacy routes, passport/privacy here and passport/privacy_new below. They
        // map to classes with the same simple name in different packages, so check the package
        // when editing either one.
        map.put("mcashier://erp.mcashier/passport/privacy", com.sankuai.erp.mcashier.commonmodule.business.passport.privacy.PrivacyApprovalActivity.class);
        map.put("mcashier://erp.mcashier/developer/DeveloperActivity", com.sankuai.erp.mcashier.commonmodule.service.developer.activity.DeveloperActivity.class);
        map.put("mcashier://erp.mcashier/passport_login", com.sankuai.erp.mcashier.commonmodule.business.passport.activity.PassportLoginActivity.class);
        map.put("mcashier://erp.mcashier/common/staticHtml", com.sankuai.erp.mcashier.commonmodule.business.common.StaticHtmlLoadActivity.class);
        map.put("mcashier://erp.mcashier/bind/tip", com.sankuai.erp.mcashier.commonmodule.business.passport.activity.BindTipActivity.class);
        map.put("mcashier://erp.mcashier/update", com.sankuai.erp.mcashier.commonmodule.business.update.activity.UpdateActivity.class);
        map.put("mcashier://erp.mcashier/passport_register", com.sankuai.erp.mcashier.commonmodule.business.passport.activity.PassportRegisterActivity.class);
        map.put("/guidance/welcome", com.sankuai.erp.mcashier.commonmodule.business.guidance.activity.WelcomeActivity.class);
        map.put("/guidance/choose/model", com.sankuai.erp.mcashier.commonmodule.business.guidance.activity.ChooseModelActivity.class);
        map.put("/guidance/task/list", com.sankuai.erp.mcashier.commonmodule.business.guidance.activity.GuideTasksActivity.class);
        map.put("mcashier://erp.mcashier/passport/privacy_new", com.sankuai.erp.mcashier.commonmodule.business.privacy.PrivacyApprovalActivity.class);
        // The key create_shop maps to BindPoiActivity, so the key and the class name differ.
        map.put("mcashier://erp.mcashier/create_shop", com.sankuai.erp.mcashier.commonmodule.business.passport.activity.BindPoiActivity.class);
        map.put("mcashier://erp.mcashier/acquirer/pos/passport/login", com.sankuai.erp.mcashier.commonmodule.business.passport.base.impl.acquirerpos.activity.AcquirerPosLoginActivity.class);
        map.put("mcashier://erp.mcashier/acquirer/pos/passport/register", com.sankuai.erp.mcashier.commonmodule.business.passport.base.impl.acquirerpos.activity.AcquirerPosRegisterActivity.class);
    }

}
