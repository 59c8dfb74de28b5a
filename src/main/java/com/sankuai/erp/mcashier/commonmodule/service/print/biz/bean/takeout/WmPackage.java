/*
 * Groups dishes under one package name for delivery slips; both fields start null.
 */
package com.sankuai.erp.mcashier.commonmodule.service.print.biz.bean.takeout;

import com.meituan.robust.ChangeQuickRedirect;
import com.sankuai.erp.mcashier.commonmodule.service.print.biz.bean.Dish;

import java.util.List;

/**
 * 外卖套餐
 */
public class WmPackage {

    public String packageName;                          // 套餐名称
    public List<Dish> dishes;                           // 菜品列表
    public static ChangeQuickRedirect changeQuickRedirect;
}
