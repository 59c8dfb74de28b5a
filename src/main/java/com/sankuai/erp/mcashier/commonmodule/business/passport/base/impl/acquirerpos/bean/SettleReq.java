/*
 * Request body for AcquirerPosSettleApi.settle, with every value held in a public field. Three
 * fields carry preset values, and every other field keeps its Java default until a caller sets it.
 */
package com.sankuai.erp.mcashier.commonmodule.business.passport.base.impl.acquirerpos.bean;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * 收银机自助建店
 */
public class SettleReq {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * 建店流程：初始为3
     */
    public int businessType = 3;

    public String loginName;

    /**
     * 密码
     */
    public String password;

    /**
     * Unset coordinates stay at 0.0, which is a real point and not a null marker.
     */
    public double latitude;

    public double longitude;

    public int adAreaId;

    public String name;

    public String adAreaName;

    public String address;

    public int category;

    public String extra;

    /**
     * 第三方登录信息
     */
    public ThirdParty thirdParty;

    public int cooperationMode;

    /**
     * 版本号，默认为2
     */
    public int version = 2;

    /**
     * 渠道，默认为1301
     */
    public int channel = 1301;

    /**
     * Nested block sent as thirdParty. The outer field stays null unless a caller builds one.
     */
    public static class ThirdParty {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String eLoginToken;

        public String openId;

        public int openType;
    }
}
