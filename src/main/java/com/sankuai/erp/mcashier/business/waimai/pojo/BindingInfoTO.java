/*
 * Plain holder for a tenantId and poiId pair with two boolean binding flags, poiBinded and
 * dishBinded.
 */
package com.sankuai.erp.mcashier.business.waimai.pojo;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * 绑定关系
 */
public class BindingInfoTO {
    public static ChangeQuickRedirect changeQuickRedirect;
    public int tenantId;
    public int poiId;
    public boolean poiBinded;
    public boolean dishBinded;
}
