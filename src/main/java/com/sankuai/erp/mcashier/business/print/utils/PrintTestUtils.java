/*
 * Builds fixed sample tickets and sends them through BizPrintUtils to exercise printing.
 * printTestOrder fills a customer order and printTestKitchen a kitchen ticket, both with the same
 * four dishes. Both report to one shared callback that only logs success or the error text. All
 * values, totals included, are hand-written strings rather than being computed from the dish list.
 */
package com.sankuai.erp.mcashier.business.print.utils;

import com.sankuai.erp.mcashier.business.R;
import com.sankuai.erp.mcashier.commonmodule.service.print.biz.BizPrintUtils;
import com.sankuai.erp.mcashier.commonmodule.service.print.biz.bean.Dish;
import com.sankuai.erp.mcashier.commonmodule.service.print.biz.bean.KitchenBizBean;
import com.sankuai.erp.mcashier.commonmodule.service.print.biz.bean.OrderBizBean;
import com.sankuai.erp.mcashier.commonmodule.service.print.device.PrintCallback;
import com.sankuai.erp.mcashier.commonmodule.service.print.utils.PrintLog;
import com.sankuai.erp.mcashier.platform.util.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单打印测试工具类
 */
public final class PrintTestUtils {

    /**
     * 打印结果回调，仅记录日志
     */
    private static PrintCallback printCallback = new PrintCallback() {

        @Override
        public void onSuccess() {
            PrintLog.d("业务层--打印成功");
        }

        @Override
        public void onError(String err) {
            PrintLog.d("业务层--打印失败，失败的原因是:" + err);
        }
    };

    public static void printTestOrder() {
        OrderBizBean orderBizBean = new OrderBizBean();
        orderBizBean.shopName = "示例收银测试门店";
        // The order ticket formats table number 215 through a string resource, while the kitchen
        // ticket passes the bare number.
        orderBizBean.tableNoOrSerialNo =
                ResourceUtils.getString(R.string.business_order_print_table_no, "215");
        orderBizBean.orderNo = "99";
        orderBizBean.date = "2017-10-31";
        orderBizBean.time = "17:25:31";
        orderBizBean.employee = "小王";
        List<Dish> dishes = new ArrayList<>();
        // In each dish the fifth value equals the third times the fourth, for example 10 × 1.5 =
        // 15 for the third dish.
        Dish dish1 = new Dish("鱼香肉丝", "大份", "12", "1", "12", "辣度:不要辣");
        Dish dish2 = new Dish("番茄炒蛋", "小份", "8", "1", "8", "");
        Dish dish3 = new Dish("烤鱼", "", "10", "1.5", "15", "");
        Dish dish4 = new Dish("苹果汁", "", "6", "2", "12", "");
        dishes.add(dish1);
        dishes.add(dish2);
        dishes.add(dish3);
        dishes.add(dish4);
        orderBizBean.dishList = dishes;
        orderBizBean.totalNum = "5";
        // 47.00 matches the sum of the dish totals, 12 + 8 + 15 + 12. It is not derived, so
        // editing a dish means updating this value by hand.
        orderBizBean.totalPrice = "47.00";
        orderBizBean.note = "不吃香菜";
        BizPrintUtils.getInstance().printOder(orderBizBean, printCallback);
    }

    public static void printTestKitchen() {
        KitchenBizBean kitchenBizBean = new KitchenBizBean();
        kitchenBizBean.action = "加菜";
        // isSelfOrder is a string field, so the flag is passed as the text "true".
        kitchenBizBean.isSelfOrder = "true";
        kitchenBizBean.tableNoOrSerialNo = "215";
        kitchenBizBean.orderNo = "99";
        kitchenBizBean.date = "2017-10-31";
        kitchenBizBean.time = "17:25:31";
        kitchenBizBean.employee = "小王";
        List<Dish> dishes = new ArrayList<>();
        Dish dish1 = new Dish("鱼香肉丝", "大份", "12", "1", "12", "辣度:不要辣");
        Dish dish2 = new Dish("番茄炒蛋", "小份", "8", "1", "8", "");
        Dish dish3 = new Dish("烤鱼", "", "10", "1.5", "15", "");
        Dish dish4 = new Dish("苹果汁", "", "6", "2", "12", "");
        dishes.add(dish1);
        dishes.add(dish2);
        dishes.add(dish3);
        dishes.add(dish4);
        kitchenBizBean.dishList = dishes;
        kitchenBizBean.totalNum = "5";
        kitchenBizBean.note = "不吃香菜";
        // This ticket sets no shop name or total price, only the action, table, order, time and
        // dish data.
        BizPrintUtils.getInstance().printKitchen(kitchenBizBean, printCallback);
    }
}
