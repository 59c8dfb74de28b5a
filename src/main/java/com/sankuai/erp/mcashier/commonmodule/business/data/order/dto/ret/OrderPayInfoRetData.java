/*
 * Holds an order's payment info: the payment source code and name, the merchant type code and
 * name, and the list of coupons used. All of it sits behind plain getters and setters, with no
 * checks or conversions.
 */
package com.sankuai.erp.mcashier.commonmodule.business.data.order.dto.ret;

import com.sankuai.erp.mcashier.business.order.dto.ret.OrderCouponResult;

import java.io.Serializable;
import java.util.List;

public class OrderPayInfoRetData implements Serializable {
    /**
     * Int code with its name held separately in paymentSourceName; the two are never checked
     * against each other here.
     */
    private int paymentSource;    //支付源
    private String paymentSourceName;
    /**
     * Int code with its name held separately in merchantTypeName; it is set independently of that
     * name.
     */
    private int merchantType;  //商家类型
    private String merchantTypeName;
    /**
     * Null until setCoupons runs; the getter returns the stored list itself, so callers that
     * change it change this object.
     */
    private List<OrderCouponResult> coupons;    //使用的代金券

    /**
     * Fields start at 0 or null until the setters fill them.
     */
    public OrderPayInfoRetData() {
    }

    public int getPaymentSource() {
        return paymentSource;
    }

    public void setPaymentSource(int paymentSource) {
        this.paymentSource = paymentSource;
    }

    public String getPaymentSourceName() {
        return paymentSourceName;
    }

    public void setPaymentSourceName(String paymentSourceName) {
        this.paymentSourceName = paymentSourceName;
    }

    public int getMerchantType() {
        return merchantType;
    }

    public void setMerchantType(int merchantType) {
        this.merchantType = merchantType;
    }

    public String getMerchantTypeName() {
        return merchantTypeName;
    }

    public void setMerchantTypeName(String merchantTypeName) {
        this.merchantTypeName = merchantTypeName;
    }

    public List<OrderCouponResult> getCoupons() {
        return coupons;
    }

    public void setCoupons(List<OrderCouponResult> coupons) {
        this.coupons = coupons;
    }
}
