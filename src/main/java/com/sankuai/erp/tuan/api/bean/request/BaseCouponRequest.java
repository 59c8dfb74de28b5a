/*
 * Empty serializable base shared by the prepare and consume request beans.
 */
package com.sankuai.erp.tuan.api.bean.request;

import java.io.Serializable;

public class BaseCouponRequest implements Serializable {
}
