/*
 * Base body for every settle request, holding the store's name, address, coordinates, cooperation
 * mode, category and optional third-party account. businessType defaults to 3, and the device
 * fingerprint is filled in automatically for this class and every subclass.
 */
package com.sankuai.erp.mcashier.commonmodule.business.passport.base.impl.settle.bean;

import com.meituan.robust.ChangeQuickRedirect;
import com.sankuai.erp.mcashier.commonmodule.service.base.sington.DeviceFingerprintProvider;

public class SettleReq {
    public static ChangeQuickRedirect changeQuickRedirect;

    public int businessType = 3;

    public String name;
    public String address;
    public double latitude;
    public double longitude;
    public int cooperationMode;
    public int category;
    public String extra;
    public String fingerPrinter;

    public ThirdParty thirdParty;

    {
        // The instance initializer runs on every construction, subclasses included, before any
        // constructor body, so callers never set fingerPrinter by hand.
        fingerPrinter = DeviceFingerprintProvider.getDeviceFingerprint();
    }


    public static class ThirdParty {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String eLoginToken;
        public String openId;
        /**
         * Takes one of the ThirdPartyOpenType constants below.
         */
        public int openType;
    }

    public static class ThirdPartyOpenType {

        public static final int GROUP_PURCHASE = 1;
        public static final int WAIMAI = 2;
        public static ChangeQuickRedirect changeQuickRedirect;

    }

}
