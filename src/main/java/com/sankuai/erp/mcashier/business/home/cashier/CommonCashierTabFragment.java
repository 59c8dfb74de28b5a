package com.sankuai.erp.mcashier.business.home.cashier;

/**
 * 首页“收银”Tab：店铺名、消息、收款/开单/验券入口、公告、待处理订单和今日交易。
 * 各种 App 形态共用同一套收银页，界面与逻辑全部来自 {@link NewCashierTabFragment}。
 */
public class CommonCashierTabFragment extends NewCashierTabFragment {
}
