/*
 * Supplies the cashier's pay-type groups and their enabled state through one lazily created shared
 * instance reached by getInstance. getDefaultGroups gives the fixed starting list, and
 * isGroupEnabled decides the state of each group. init, onReset and isErpPayEnabled hand off to
 * the shared PayCacheManager, so init(context) is where that manager receives its context. The
 * alias methods at the end forward to these methods or to lookups inherited from
 * BasePaymentTypeManager and add no logic of their own.
 */
package com.sankuai.erp.mcashier.business.payrefund.util;

import android.arch.lifecycle.LiveData;
import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.mcashier.commonmodule.business.pay.bean.McashierPayTypeGroup;
import com.sankuai.erp.mcashier.commonmodule.service.base.sington.LazySingleton;

import java.util.ArrayList;
import java.util.List;

/**
 * 支付方式管理器
 */
public final class PayTypeHelper extends BasePaymentTypeManager {
    /**
     * Static patch hook for the outer class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Holds the shared PayTypeHelper; its create method runs when get is called, not when the
     * class loads.
     */
    private static LazySingleton<PayTypeHelper> singleton;

    static {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "57a92c365e9d9f1a7d3a7d6575f752e9", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "57a92c365e9d9f1a7d3a7d6575f752e9", new Class[0], Void.TYPE);
        } else {
            // Assigned only when no patch handles the static block; create builds a plain
            // PayTypeHelper.
            singleton = new LazySingleton<PayTypeHelper>() {
                // The anonymous class has its own patch hook, separate from the outer one.
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public PayTypeHelper create() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "efc3d914bdd351d40f8e3965f857edd3", 4611686018427387904L, new Class[0], PayTypeHelper.class)) {
                        return (PayTypeHelper) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "efc3d914bdd351d40f8e3965f857edd3", new Class[0], PayTypeHelper.class);
                    }
                    return new PayTypeHelper();
                }
            };
        }
    }

    /**
     * Public, so other code can still build separate instances besides the one getInstance
     * returns.
     */
    public PayTypeHelper() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "511a321241b778cfc153d85586548dc6", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "511a321241b778cfc153d85586548dc6", new Class[0], Void.TYPE);
            return;
        }
    }

    public static PayTypeHelper getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "e51327fec623e8c35461896b68c8b985", 4611686018427387904L, new Class[0], PayTypeHelper.class)) {
            return (PayTypeHelper) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "e51327fec623e8c35461896b68c8b985", new Class[0], PayTypeHelper.class);
        }
        // Returns whatever singleton.get() yields, which LazySingleton obtains from the create
        // method above.
        return singleton.get();
    }

    @Override
    public List<McashierPayTypeGroup> getDefaultGroups() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2e14881f02a77cbf13a62d2c1c386876", 4611686018427387904L, new Class[0], List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2e14881f02a77cbf13a62d2c1c386876", new Class[0], List.class);
        }
        // A fresh list on every call, so a caller may add to or reorder it without affecting other
        // callers; the order is cash, scan, then QR code.
        List<McashierPayTypeGroup> groups = new ArrayList<>();
        // 现金支付
        groups.add(McashierPayTypeGroup.CASH);
        // 扫码支付
        groups.add(McashierPayTypeGroup.SCAN);
        // 二维码
        groups.add(McashierPayTypeGroup.QR_CODE);
        return groups;
    }

    @Override
    public List<McashierPayTypeGroup> normalizeGroups(final List<McashierPayTypeGroup> groups) {
        // Returns the same list object unchanged; nothing is filtered or sorted here.
        return groups;
    }

    /**
     * group must not be null, because its code is read first.
     */
    public boolean isGroupEnabled(McashierPayTypeGroup group) {
        if (PatchProxy.isSupport(new Object[]{group}, this, changeQuickRedirect, false, "964dcdaf7c314d19e7690657745d9d4c", 4611686018427387904L, new Class[]{McashierPayTypeGroup.class}, Boolean.TYPE)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{group}, this, changeQuickRedirect, false, "964dcdaf7c314d19e7690657745d9d4c", new Class[]{McashierPayTypeGroup.class}, Boolean.TYPE);
        }
        // Cash is matched by code, not by identity, so any group carrying cash's code counts as
        // enabled.
        if (McashierPayTypeGroup.CASH.getCode() == group.getCode()) {
            return true;
        }

        // Groups with definition type 2 are enabled without consulting the switch.
        if (group.getDefinitionType() == 2) {
            return true;
        }

        // Every other group follows the pay/refund switch for the application context; for
        // example, SCAN is enabled only when that switch returns true.
        return  com.sankuai.erp.mcashier.commonmodule.business.provider.payrefund.PayRefundSwitch.isPayRefundEnabled(com.sankuai.erp.mcashier.platform.util.ContextUtils.getContext());
    }

    @Override
    public void onReset() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "1ef297a4c15169c45449f7e4a3e236f8", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "1ef297a4c15169c45449f7e4a3e236f8", new Class[0], Void.TYPE);
            return;
        }
        // Reset does no local work and only asks the shared PayCacheManager to refresh its degrade
        // strategy.
        PayCacheManager.getInstance().refreshDegradeStrategy();
    }

    public void init(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "3544c9f753aad4c375c4784b3e9ac0d9", 4611686018427387904L, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "3544c9f753aad4c375c4784b3e9ac0d9", new Class[]{Context.class}, Void.TYPE);
            return;
        }
        // The context goes straight to PayCacheManager; this class keeps no reference to it.
        PayCacheManager.getInstance().init(context);
    }

    public boolean isErpPayEnabled() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "1c2541ac3224b92308ba45abaf74b5fd", 4611686018427387904L, new Class[0], Boolean.TYPE)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "1c2541ac3224b92308ba45abaf74b5fd", new Class[0], Boolean.TYPE);
        }
        // The answer comes from PayCacheManager, not from the groups held here.
        return PayCacheManager.getInstance().isErpPayEnabled();
    }

    // Names the screens use, each mapped onto the lookups and checks above.

    public static int getPayTypeIcon(McashierPayTypeGroup group) {
        // Static, unlike the other aliases, so it can be called without getInstance.
        return getGroupIcon(group);
    }

    public String getPayTypeName(int payValue) {
        return getName(payValue);
    }

    public String getPayTypeDisplayName(int payValue, String payValueName) {
        return resolveName(payValue, payValueName);
    }

    public McashierPayTypeGroup getPayTypeGroupByValue(int payValue) {
        return findGroupByPayValue(payValue);
    }

    public McashierPayTypeGroup getPayType(Integer payValue) {
        return findGroupByPayValue(payValue);
    }

    /**
     * refresh and enabledOnly pass straight to loadPayTypes, and the LiveData returned is the one
     * that method builds.
     */
    public LiveData<List<McashierPayTypeGroup>> getPayTypeGroups(boolean refresh, boolean enabledOnly) {
        return loadPayTypes(refresh, enabledOnly);
    }

    /**
     * This alias and the three after it all return isGroupEnabled; no separate selection state is
     * kept here.
     */
    public boolean isGroupSelected(McashierPayTypeGroup group) {
        return isGroupEnabled(group);
    }

    public boolean isSelected(McashierPayTypeGroup group) {
        return isGroupEnabled(group);
    }

    public boolean isEnabled(McashierPayTypeGroup group) {
        return isGroupEnabled(group);
    }

    public boolean isPayTypeAvailable(McashierPayTypeGroup group) {
        return isGroupEnabled(group);
    }

    /**
     * Quick scan pays through the scan group, so it is there when that group is enabled.
     */
    public boolean isQuickScanAvailable() {
        // Uses the same rule as any other non-cash group, so the result follows the definition
        // type of SCAN or the pay/refund switch.
        return isGroupEnabled(McashierPayTypeGroup.SCAN);
    }

    public void refresh() {
        // refresh and reload both run onReset, so each one triggers a refresh of the degrade
        // strategy.
        onReset();
    }

    public void reload() {
        onReset();
    }
}
