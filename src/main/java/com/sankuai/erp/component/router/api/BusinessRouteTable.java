package com.sankuai.erp.component.router.api;

import com.sankuai.erp.mcashier.business.tables.activity.TableGoodsSelectActivity;
import com.sankuai.erp.mcashier.business.tables.activity.TableListActivity;

import java.util.Map;

/**
 * Has no fields, so every instance behaves the same and handle can run more than once with the
 * same outcome.
 */
public class BusinessRouteTable implements RouteTable {

    /**
     * The map must be non-null and writable. Map.put replaces any value already stored under an
     * equal key, so if another table fills the same map with a matching key, whichever handle runs
     * last decides the target.
     */
    @Override
    public void handle(Map<String, Class<?>> map) {
        // Map keys match by equals on the whole string, so the same path with the scheme, or
        // without the leading slash, would be a separate entry.
        map.put("/waimai/detail", com.sankuai.erp.mcashier.business.waimai.activity.WaimaiOrderDetailActivity.class);
        // This key and the other two tables/ keys lack a leading slash, unlike
        // /tables/TableGoodsSelectActivity, so a lookup has to use this exact spelling.
        map.put("tables/EnsureEditedOrderActivity", com.sankuai.erp.mcashier.business.tables.activity.EnsureEditedOrderActivity.class);
        map.put("/printer/add/network", com.sankuai.erp.mcashier.business.print.activity.PrinterAddNetworkActivity.class);
        map.put("/income/flow/refund/detail", com.sankuai.erp.mcashier.business.income.presentation.activity.RefundFlowDetailActivity.class);
        map.put("/billing/comment", com.sankuai.erp.mcashier.business.billing.activity.CommentActivity.class);
        map.put("mcashier://erp.mcashier/goods/GoodsCategoryManageActivity", com.sankuai.erp.mcashier.business.goods.activity.GoodsCategoryManageActivity.class);
        map.put("/order/waimai/filter/page", com.sankuai.erp.mcashier.business.order.filter.OrderWaimaiFilterActivity.class);
        map.put("/billing/discount", com.sankuai.erp.mcashier.business.billing.activity.ChooseDiscountActivity.class);
        map.put("mcashier://erp.mcashier/goods/GoodsEditActivity", com.sankuai.erp.mcashier.business.goods.activity.GoodsEditActivity.class);
        map.put("/waimai/refuse/reason", com.sankuai.erp.mcashier.business.waimai.activity.WaimaiOrderRefuseReasonActivity.class);
        map.put("/selfhelp/activity", com.sankuai.erp.mcashier.business.selforder.activity.SelfHelpOrderActivity.class);
        map.put("mcashier://erp.mcashier/goods/GoodsManageActivity", com.sankuai.erp.mcashier.business.goods.activity.GoodsManageActivity.class);
        // /billing is matched as a whole key, not as a prefix, so it does not catch
        // /billing/comment or /billing/checkout.
        map.put("/billing", com.sankuai.erp.mcashier.business.billing.activity.BillingActivity.class);
        map.put("/income/settlement/detail", com.sankuai.erp.mcashier.business.income.presentation.activity.SettlementDetailActivity.class);
        map.put("mcashier://erp.mcashier/cashier/method", com.sankuai.erp.mcashier.business.setting.ErpCashierMethodActivity.class);
        map.put("/order/all", com.sankuai.erp.mcashier.business.order.activity.OrderActivity.class);
        map.put("mcashier://erp.mcashier/goods/GoodsManageSearchActivity", com.sankuai.erp.mcashier.business.goods.activity.GoodsManageSearchActivity.class);
        map.put("/tables/TableGoodsSelectActivity", TableGoodsSelectActivity.class);
        map.put("/payment/PaymentQrcodeActivity", com.sankuai.erp.mcashier.business.payrefund.activity.PaymentQrcodeActivity.class);
        // The key here names a different class from the one it maps to, as do
        // PaymentCompleteActivity and PaymentScannerActivity below, so trace a route by its key
        // rather than by the class name.
        map.put("/payment/PaymentPosResultActivity", com.sankuai.erp.mcashier.business.payment.activity.PaymentPosResult.class);
        map.put("tables/PrePayOrderActivity", com.sankuai.erp.mcashier.business.tables.activity.PrePayOrderActivity.class);
        map.put("mcashier://erp.mcashier/about/us", com.sankuai.erp.mcashier.business.home.ErpAboutUsActivity.class);
        map.put("/waimai/list", com.sankuai.erp.mcashier.business.waimai.activity.WaimaiOrderListActivity.class);
        map.put("mcashier://erp.mcashier/income/filter", com.sankuai.erp.mcashier.business.income.presentation.activity.FlowFilterActivity.class);
        map.put("/order/waimai/search/page", com.sankuai.erp.mcashier.business.order.list.search.OrderWaimaiSearchActivity.class);
        map.put("/payment/PaymentCompleteActivity", com.sankuai.erp.mcashier.business.payrefund.activity.RealPaymentCompleteActivity.class);
        map.put("mcashier://erp.mcashier/tablecardbind", com.sankuai.erp.mcashier.business.tables.activity.TableCardBindActivity.class);
        map.put("tables/EnsureOrderActivity", com.sankuai.erp.mcashier.business.tables.activity.EnsureOrderActivity.class);
        map.put("/order/filter/page", com.sankuai.erp.mcashier.business.order.filter.OrderFilterActivity.class);
        map.put("/income/summary", com.sankuai.erp.mcashier.business.income.presentation.activity.IncomeActivity.class);
        map.put("mcashier://erp.mcashier/account_manage", com.sankuai.erp.mcashier.business.accountmanage.activity.AccountManageActivity.class);
        map.put("/income/cost/flow", com.sankuai.erp.mcashier.business.income.presentation.activity.FlowContainerActivity.class);
        map.put("/income/settlement", com.sankuai.erp.mcashier.business.income.presentation.activity.SettlementActivity.class);
        map.put("mcashier://erp.mcashier/goods/GoodsAttrEditActivity", com.sankuai.erp.mcashier.business.goods.activity.GoodsAttrEditActivity.class);
        map.put("/billing/checkout", com.sankuai.erp.mcashier.business.billing.activity.BillingCheckoutActivity.class);
        map.put("mcashier://erp.mcashier/tablecard", com.sankuai.erp.mcashier.business.tables.activity.TableCardActivity.class);
        map.put("/refund/complete/page", com.sankuai.erp.mcashier.business.payrefund.activity.RealRefundCompletedActivity.class);
        // NewMainActivity is also listed in BusinessTargetInterceptors, which attaches
        // PrivacyInterceptor to it.
        map.put("mcashier://erp.mcashier/main", com.sankuai.erp.mcashier.business.home.NewMainActivity.class);
        map.put("/printer/manage", com.sankuai.erp.mcashier.business.print.activity.PrinterManageActivity.class);
        map.put("/refund/main", com.sankuai.erp.mcashier.business.payrefund.activity.RefundActivity.class);
        map.put("mcashier://erp.mcashier/messages", com.sankuai.erp.mcashier.business.message.activity.MessageListActivity.class);
        map.put("/order/search/page", com.sankuai.erp.mcashier.business.order.list.search.OrderSearchActivity.class);
        map.put("/printer/add", com.sankuai.erp.mcashier.business.print.activity.PrinterAddActivity.class);
        map.put("/waimai/entry", com.sankuai.erp.mcashier.business.waimai.activity.WaimaiEntryActivity.class);
        map.put("/order/export", com.sankuai.erp.mcashier.business.order.detail.export.OrderExportActivity.class);
        // Unlike the other /income/ keys, this one has no leading slash and is stored as written.
        map.put("income/settlement/check", com.sankuai.erp.mcashier.business.income.presentation.activity.SettlementCheckActivity.class);
        map.put("/printer/add/bluetooth", com.sankuai.erp.mcashier.business.print.activity.PrinterAddBluetoothActivity.class);
        map.put("/payment/PaymentScannerActivity", com.sankuai.erp.mcashier.business.payrefund.activity.ScanPayActivity.class);
        map.put("/tables/TableListActivity", TableListActivity.class);
        map.put("/printer/edit", com.sankuai.erp.mcashier.business.print.activity.PrinterEditActivity.class);
        map.put("mcashier://erp.mcashier/income/flow/receipt/detail", com.sankuai.erp.mcashier.business.income.presentation.activity.ReceiptFlowDetailActivity.class);
        map.put("/payment/PaymentCashActivity", com.sankuai.erp.mcashier.business.payrefund.activity.PaymentCashActivity.class);
        map.put("/billing/receive", com.sankuai.erp.mcashier.business.billing.activity.ReceiveMoneyActivity.class);
        map.put("/order/detail/base", com.sankuai.erp.mcashier.business.order.detail.base.BaseOrderDetailActivity.class);
        map.put("mcashier://erp.mcashier/goods/GoodsCategoryChooseActivity", com.sankuai.erp.mcashier.business.goods.activity.GoodsCategoryChooseActivity.class);
        map.put("mcashier://erp.mcashier/goods/GoodsEditNewActivity", com.sankuai.erp.mcashier.business.goods.activity.GoodsEditNewActivity.class);
        map.put("mcashier://erp.mcashier/goods/GoodsSkuEditActivity", com.sankuai.erp.mcashier.business.goods.activity.GoodsSkuEditActivity.class);
        map.put("mcashier://erp.mcashier/goods/GoodsAttrsActivity", com.sankuai.erp.mcashier.business.goods.activity.GoodsAttrsActivity.class);
        map.put("mcashier://erp.mcashier/goods/GoodsMenuRecognitionGuideActivity", com.sankuai.erp.mcashier.business.goods.activity.GoodsMenuRecognitionGuideActivity.class);
        // The key says GoodsRecognizedGoodsListActivity, but the target is
        // GoodsMenuRecognitionActivity.
        map.put("mcashier://erp.mcashier/goods/GoodsRecognizedGoodsListActivity", com.sankuai.erp.mcashier.business.goods.activity.GoodsMenuRecognitionActivity.class);
        map.put("mcashier://erp.mcashier/goods/GoodsRecognizedResultActivity", com.sankuai.erp.mcashier.business.goods.activity.GoodsRecognizedResultActivity.class);
        // mine/setting and mine/setting/auto_jump are separate exact keys with different targets.
        map.put("mcashier://erp.mcashier/mine/setting", com.sankuai.erp.mcashier.business.setting.CommonSettingActivity.class);
        map.put("mcashier://erp.mcashier/mine/cashier_setting", com.sankuai.erp.mcashier.business.setting.ErpCashierSettingActivity.class);
        map.put("mcashier://erp.mcashier/mine/help", com.sankuai.erp.mcashier.business.setting.ErpHelpActivity.class);
        map.put("mcashier://erp.mcashier/mine/often_use_pay_type_setting", com.sankuai.erp.mcashier.business.setting.OftenUsePayTypeSettingActivity.class);
        map.put("mcashier://erp.mcashier/mine/quick_scan_setting", com.sankuai.erp.mcashier.business.setting.QuickScanSettingActivity.class);
        map.put("mcashier://erp.mcashier/mine/setting/auto_jump", com.sankuai.erp.mcashier.business.setting.ErpAutoJumpSettingActivity.class);
        map.put("mcashier://erp.mcashier/order/detail/base", com.sankuai.erp.mcashier.business.order.detail.base.BaseOrderDetailActivity.class);
        map.put("mcashier://erp.mcashier/income/export", com.sankuai.erp.mcashier.business.order.detail.export.OrderExportActivity.class);
        map.put("/payment/PaymentQrcodeMarkActivity", com.sankuai.erp.mcashier.business.payrefund.activity.PaymentQrcodeMarkActivity.class);
        // These two payrefund values are fragment classes, which the Class<?> value type lets sit
        // in the same map as activity classes.
        map.put("/payrefund/RefundFragment", com.sankuai.erp.mcashier.business.payrefund.fragment.CommonRefundFragment.class);
        map.put("/payrefund/ScanPayFragment", com.sankuai.erp.mcashier.business.payrefund.fragment.CommonScanPayFragment.class);
        map.put("mcashier://erp.mcashier/developer/DeveloperPayRefundLogActivity", com.sankuai.erp.mcashier.business.payrefund.activity.DeveloperPayRefundLogActivity.class);
        // Income print and tuan screens have no table of their own; they are reached from this module.
        map.put("mcashier://erp.mcashier/income/print/summary", com.sankuai.erp.mcashier.income.ui.IncomePrintSummaryActivity.class);
        map.put("mcashier://erp.mcashier/income/print/rank", com.sankuai.erp.mcashier.income.ui.IncomePrintRankActivity.class);
        // The tuan keys are bare paths under /tuan/ and point into the com.sankuai.erp.tuan
        // package instead of this module's business package.
        map.put("/tuan/scan", com.sankuai.erp.tuan.activity.TuanScanActivity.class);
        map.put("/tuan/choose", com.sankuai.erp.tuan.activity.TuanChooseActivity.class);
        map.put("/tuan/manual/input", com.sankuai.erp.tuan.activity.TuanManualInputActivity.class);
        // Put order only matters when a key repeats, and no key repeats within this method.
        map.put("/tuan/complete", com.sankuai.erp.tuan.activity.TuanCompleteActivity.class);
    }

}
