/*
 * Supplies the statistics library with the device, location, channel and account values it
 * attaches to reports, by overriding AbsEnvironment getters. Fixed values are constants, build and
 * device values are static BaseConfig fields read on each call, and user values come from
 * AccountDelegate. The location getters share one LocationCache field fetched from
 * LocatorSingleton: whichever getter runs first fills it, and the others reuse it. While the
 * singleton still returns null, each call tries again. The account getters catch any exception and
 * return a default, so an account error does not reach the caller.
 */
package com.sankuai.erp.mcashier.commonmodule.business.init;

import android.content.Context;

import com.components.erp.lib.base.AccountDelegate;
import com.meituan.android.common.statistics.Interface.AbsEnvironment;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.mcashier.commonmodule.business.base.BaseConfig;
import com.sankuai.erp.mcashier.commonmodule.service.base.sington.LocatorSingleton;
import com.sankuai.erp.mcashier.commonmodule.service.locate.LocationCache;

public class StatisticsEnvironment extends AbsEnvironment {
    public static ChangeQuickRedirect patchRedirect;
    private Context context;
    /**
     * Filled on first use by any location getter; stays null while LocatorSingleton.getLocator()
     * returns null.
     */
    private LocationCache locator;

    public StatisticsEnvironment(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, patchRedirect, false, "5ec5a1d280aa4a7253aebe4b1282efef", 6917529027641081856L, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, patchRedirect, false, "5ec5a1d280aa4a7253aebe4b1282efef", new Class[]{Context.class}, Void.TYPE);
            return;
        }
        this.context = context;
    }

    @Override
    public String getLch() {
        // Constant reported for every event, not read from configuration.
        return "erp_mcashier";
    }

    @Override
    public String getCh() {
        // Read from BaseConfig on each call, so a later change to extraInfo shows up in the next
        // report.
        return BaseConfig.extraInfo;
    }

    @Override
    public String getAPP() {
        return "3.0.0";
    }

    @Override
    public String getLat() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "146fa24b4cc0fec44229a196811ba728", 4611686018427387904L, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "146fa24b4cc0fec44229a196811ba728", new Class[0], String.class);
        }
        // Retried on each call until the singleton returns a locator, then cached for all the
        // location getters.
        if (this.locator == null) {
            this.locator = LocatorSingleton.getLocator();
        }
        // With no locator or no location yet, the result is null rather than a placeholder
        // coordinate; a latitude of 39.9 is sent as the string "39.9".
        if (this.locator == null || this.locator.getLocation() == null) {
            return null;
        }
        return String.valueOf(this.locator.getLocation().getLatitude());
    }

    @Override
    public String getLng() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "6d6a77ba4f7669ca079f3b7a0b73f5a6", 4611686018427387904L, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "6d6a77ba4f7669ca079f3b7a0b73f5a6", new Class[0], String.class);
        }
        if (this.locator == null) {
            this.locator = LocatorSingleton.getLocator();
        }
        if (this.locator == null || this.locator.getLocation() == null) {
            return null;
        }
        // Same lookup as getLat, but it reads the longitude; 116.4 becomes "116.4".
        return String.valueOf(this.locator.getLocation().getLongitude());
    }

    @Override
    public String getMno() {
        return BaseConfig.networkOperator;
    }

    @Override
    public String getCityId() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "b5ef0b92d7fd741500a521b8c4417017", 4611686018427387904L, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "b5ef0b92d7fd741500a521b8c4417017", new Class[0], String.class);
        }
        if (this.locator == null) {
            this.locator = LocatorSingleton.getLocator();
        }
        // A city id of zero or below counts as unknown and yields an empty string, whereas the
        // coordinate getters yield null; an id of 0 gives "" and 10 gives "10".
        if (this.locator == null || this.locator.getCityId() <= 0) {
            return "";
        }
        return String.valueOf(this.locator.getCityId());
    }

    @Override
    public String getSubcid() {
        return BaseConfig.buildFlavor;
    }

    @Override
    public String getImsi() {
        return BaseConfig.subscriberId;
    }

    @Override
    public String getIccId() {
        return BaseConfig.simSerialNumber;
    }

    @Override
    public String getUid() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "9372021d98c084216aec8a44164e1344", 4611686018427387904L, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "9372021d98c084216aec8a44164e1344", new Class[0], String.class);
        }
        try {
            // Any exception from the account lookup is printed, and the superclass default uid is
            // returned instead.
            return AccountDelegate.getInstance().getBizAccountId();
        } catch (Exception e) {
            e.printStackTrace();
            return super.getUid();
        }
    }

    @Override
    public String getLoginType() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "cdcba3211711810c47366f9a1357069a", 4611686018427387904L, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "cdcba3211711810c47366f9a1357069a", new Class[0], String.class);
        }
        try {
            // Reports the login state as "true" or "false"; if the lookup throws, the result is
            // "false".
            return String.valueOf(AccountDelegate.getInstance().isLoggedIn());
        } catch (Exception e) {
            e.printStackTrace();
            return Boolean.FALSE.toString();
        }
    }

    @Override
    public String getLocateCityId() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "872499df4ffc5377aa17942a7dfa4a1b", 4611686018427387904L, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "872499df4ffc5377aa17942a7dfa4a1b", new Class[0], String.class);
        }
        if (this.locator == null) {
            this.locator = LocatorSingleton.getLocator();
        }
        // Same rule as getCityId: ids of zero or less become an empty string.
        if (this.locator == null || this.locator.getCityId() <= 0) {
            return "";
        }
        return String.valueOf(this.locator.getCityId());
    }
}
