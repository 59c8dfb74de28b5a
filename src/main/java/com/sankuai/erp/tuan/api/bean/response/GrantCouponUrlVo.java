/*
 * Result of the grant call, holding a title and a URL.
 */
package com.sankuai.erp.tuan.api.bean.response;

import java.io.Serializable;

/**
 * #(#)GrantCouponUrlVo
 * 发放券的URL地址
 */
public class GrantCouponUrlVo implements Serializable {

    public String title;

    public String url;

}
