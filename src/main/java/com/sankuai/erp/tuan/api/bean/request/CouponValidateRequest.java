/*
 * Body of the consume call, filled field by field in TuanChooseViewModel; boxType takes one of the
 * BOX_TYPE constants, and that view model sets BOX_TYPE_SAAS.
 */
package com.sankuai.erp.tuan.api.bean.request;

public class CouponValidateRequest extends BaseCouponRequest  {

    public static final int BOX_TYPE_MAGIC = 0;

    public static final int BOX_TYPE_YR = 1;

    public static final int BOX_TYPE_BLACK = 2;

    public static final int BOX_TYPE_SHOP_BAO = 3;

    public static final int BOX_TYPE_POS = 4;

    public static final int BOX_TYPE_SAAS = 5;

    public SmartPayBaseInfoBO baseInfo;

    public String couponNo;

    public long tradeNo;

    public int couponFee;

    public int couponNumber;

    public int payMethod;

    public int boxType;

    public String ip;

    public String outerOrder;

}
