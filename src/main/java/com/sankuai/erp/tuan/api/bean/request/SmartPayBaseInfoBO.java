/*
 * Client context attached to the prepare and consume requests. The three getBean overloads all end
 * in getBean(int, int), which reads the client version, device id, selected poiId and Android SDK
 * level at call time. Each call therefore builds a fresh snapshot, and only clientType and
 * couponType come from the caller.
 */
package com.sankuai.erp.tuan.api.bean.request;

import android.os.Build;

import com.sankuai.erp.mcashier.platform.util.AppContext;
import com.sankuai.erp.tuan.common.DeviceInfo;

/**
 * #(#)SmartPayBaseInfoBO
 * 智能收银基础数据
 */
public class SmartPayBaseInfoBO {

    /**
     * 客户端类型 win android yundian
     */
    public static final int CLIENT_TYPE_WINDOWS = 0;
    public static final int CLIENT_TYPE_ANDROID = 1;
    public static final int CLIENT_TYPE_YUNDIAN = 2;
    // 会员SAAS的枚举值定义
    public static final int CLIENT_TYPE_SAAS = 3;

    public static final int COUPON_TYPE_MEITUAN = 0;
    public static final int COUPON_TYPE_DIANPING = 1;
    public static final int COUPON_TYPE_MAOYAN = 2;
    public static final int COUPON_TYPE_UNKNOW = 99;

    //客户端调用server的类型
    public int clientType;

    public String clientVersion;

    public String deviceId;

    public String poiId;
    /**
     * 优惠券类型
     */
    public int couponType;


    public String osVersion;

    /**
     * Defaults to CLIENT_TYPE_SAAS and COUPON_TYPE_MEITUAN, which is the same as getBean(3, 0).
     */
    public static SmartPayBaseInfoBO getBean() {
        return getBean(SmartPayBaseInfoBO.CLIENT_TYPE_SAAS, SmartPayBaseInfoBO.COUPON_TYPE_MEITUAN);
    }

    /**
     * Keeps the SAAS client type and varies only the coupon type; for example,
     * getBean(COUPON_TYPE_DIANPING) gives clientType 3 and couponType 1.
     */
    public static SmartPayBaseInfoBO getBean(int couponType) {
        return getBean(SmartPayBaseInfoBO.CLIENT_TYPE_SAAS, couponType);
    }

    public static SmartPayBaseInfoBO getBean(int clientType, int couponType) {
        SmartPayBaseInfoBO smartPayBaseInfoBO = new SmartPayBaseInfoBO();
        smartPayBaseInfoBO.clientType = clientType;
        smartPayBaseInfoBO.clientVersion = AppContext.getClientVersion();
        smartPayBaseInfoBO.deviceId = DeviceInfo.getDeviceId();
        smartPayBaseInfoBO.poiId = DeviceInfo.getSelectedPoiId();
        smartPayBaseInfoBO.couponType = couponType;
        // Sent as the SDK level in string form, so 28 becomes "28".
        smartPayBaseInfoBO.osVersion = Build.VERSION.SDK_INT + "";
        return smartPayBaseInfoBO;
    }
}
