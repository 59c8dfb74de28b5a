/*
 * Settings screen opened through the router path in its Route annotation. ErpSettingActivity
 * supplies the list machinery and every add method; this subclass only overrides initSettingList
 * to pick which entries are built and the sequence in which their add methods are called.
 */
package com.sankuai.erp.mcashier.business.setting;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.component.router.annotation.Route;

@Route("mcashier://erp.mcashier/mine/setting")
public class CommonSettingActivity extends ErpSettingActivity {
    public static ChangeQuickRedirect changeQuickRedirect;

    public CommonSettingActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6e4f41b7a40717db593d3e6ba7c99b55", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6e4f41b7a40717db593d3e6ba7c99b55", new Class[0], Void.TYPE);
        }
    }

    @Override
    public void initSettingList() {
        // When PatchProxy takes the call, the return skips every add call below, so this override
        // adds none of these entries.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c3feacfbf2cda41836f385e17a7f04bf", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c3feacfbf2cda41836f385e17a7f04bf", new Class[0], Void.TYPE);
            return;
        }
        addAccountSetting();
        addStaff();
        addReceiveMoneyAccount();
        addWaimaiSetting();
        addSelfOrderSetting();
        addQrcodeSetting();
        addCashierSetting();
        addPrinterSetting();
        addShopSetting();
        addMessageCenter();
        addAboutUs();
    }
}
