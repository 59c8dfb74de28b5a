/*
 * Prints the paper tickets for self-service and scan-to-order flows through BizPrintUtils.
 * printOrder prints a new order's receipt and kitchen ticket, each gated by its own setting and a
 * connected printer. printPaymentReceipt prints a payment receipt from a submit response, and
 * printPaymentAndKitchen prints the payment receipt plus, for snack orders, a kitchen ticket from
 * the paid message. Two private predicates decide from printer status and business type which
 * tickets go out, and every callback only logs, so print failures never reach the caller.
 */
package com.sankuai.erp.mcashier.business.selforder.utils;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.mcashier.business.billing.utils.BillingUtils;
import com.sankuai.erp.mcashier.business.print.utils.PrintBeanBuilder;
import com.sankuai.erp.mcashier.business.selforder.bean.DcOrderDishItemTO;
import com.sankuai.erp.mcashier.business.selforder.bean.DcOrderTO;
import com.sankuai.erp.mcashier.business.selforder.bean.SelfOrderMsg;
import com.sankuai.erp.mcashier.business.selforder.bean.SelfOrderSubmitResponseTO;
import com.sankuai.erp.mcashier.business.setting.SettingConfigStore;
import com.sankuai.erp.mcashier.business.tables.entity.TableVO;
import com.sankuai.erp.mcashier.commonmodule.business.data.billing.BillingDto;
import com.sankuai.erp.mcashier.commonmodule.business.data.billing.CartItemDto;
import com.sankuai.erp.mcashier.commonmodule.business.data.order.enums.OrderBusinessTypeEnum;
import com.sankuai.erp.mcashier.commonmodule.service.print.PrintDeviceManager;
import com.sankuai.erp.mcashier.commonmodule.service.print.PrintManager;
import com.sankuai.erp.mcashier.commonmodule.service.print.biz.BizPrintUtils;
import com.sankuai.erp.mcashier.commonmodule.service.print.device.PrintCallback;
import com.sankuai.erp.mcashier.commonmodule.service.utils.LogUtils2;
import com.sankuai.erp.mcashier.platform.util.ListUtils;
import com.sankuai.erp.mcashier.platform.util.GsonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 自助/扫码点餐的打印相关
 */
public final class SelfOrderPrintHelper {

    /**
     * Read by each PatchProxy check in this class; the anonymous callbacks below declare their own
     * field of the same name, which shadows this one inside them.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Full class name including the package, unlike the simple name VoiceAlertHelper logs under.
     */
    private static final String TAG = SelfOrderPrintHelper.class.getName();

    /**
     * Lets the anonymous PrintCallback classes below log under the same tag.
     */
    public static String getTag() {
        return TAG;
    }

    public SelfOrderPrintHelper() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4221db0c3c6a7380f3c102b1e4233c28", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "4221db0c3c6a7380f3c102b1e4233c28", new Class[0], Void.TYPE);
        }
    }

    // 打印新的点餐订单
    public static void printOrder(SelfOrderMsg selfOrderMsg, long orderId) {
        if (PatchProxy.isSupport(new Object[]{selfOrderMsg, new Long(orderId)}, null, changeQuickRedirect, true, "8019166da7781395fb2946f1c9ee1501", 4611686018427387904L, new Class[]{SelfOrderMsg.class, Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{selfOrderMsg, new Long(orderId)}, null, changeQuickRedirect, true, "8019166da7781395fb2946f1c9ee1501", new Class[]{SelfOrderMsg.class, Long.TYPE}, Void.TYPE);
            return;
        }
        LogUtils2.info(TAG, "printOrder msg is " + selfOrderMsg);
        // This TableVO only feeds the print beans: the name is set only when the message has one,
        // while the order id is always set.
        TableVO table = new TableVO();
        if (!TextUtils.isEmpty(selfOrderMsg.getTableName())) {
            table.setName(selfOrderMsg.getTableName());
        }
        table.setOrderId(orderId);

        //打印
        if (SettingConfigStore.getInstance().getPrintOrderedReceipt() == 2 &&
                PrintManager.getInstance().getCashierPrinterStatus() == PrintDeviceManager.PrinterStatus.CONNECTED) {
            // The order receipt goes out only when the ordered-receipt setting returns exactly 2
            // and the cashier printer is CONNECTED; no callback is passed, so the result is not
            // observed.
            BizPrintUtils.getInstance().printOder(SelfOrderBizUtils.createOrderBizBean(selfOrderMsg, table), null);
        }

        // The content is parsed only after the receipt request, for the dish list and order
        // comment the kitchen ticket needs.
        DcOrderTO response = GsonUtils.fromJson2(selfOrderMsg.getContent(), DcOrderTO.class);

        // Each dish maps to one cart item; the list passes through BillingUtils.mergeCartItems
        // before the kitchen bean is built.
        List<CartItemDto> items = new ArrayList<>();
        for (DcOrderDishItemTO item : response.getDishes()) {
            items.add(SelfOrderBizUtils.createCartItemFromDish(item));
        }

        // Checked independently of the receipt: the kitchen setting must return exactly 2, the
        // kitchen printer must be CONNECTED and at least one dish must exist, so either ticket can
        // print without the other.
        if (SettingConfigStore.getInstance().getPrintKitchenReceipt() == 2
                && PrintManager.getInstance().getKitchenPrinterStatus() == PrintDeviceManager.PrinterStatus.CONNECTED
                && !ListUtils.isListEmpty(items)) {
            String tag = "";
            // A message that SelfOrderBizUtils reports as pending gets the 加菜 (added dishes) tag
            // on the ticket; otherwise the tag stays empty.
            if (SelfOrderBizUtils.isSelfOrderPending(selfOrderMsg)) {
                tag = "加菜";
            }
            // Merged items, the order comment, the table and the tag feed the kitchen bean; no
            // callback is passed here either.
            BizPrintUtils.getInstance().printKitchen(SelfOrderBizUtils.createKitchenBizBeanFromCart(BillingUtils.mergeCartItems(items), response.getOrderBase().getComment(), table, tag, false), null);
        }
    }

    // 打印已支付订单
    public static void printPaymentReceipt(SelfOrderMsg msg, SelfOrderSubmitResponseTO paymentinfo) {
        if (PatchProxy.isSupport(new Object[]{msg, paymentinfo}, null, changeQuickRedirect, true, "3dd93c01361a67f32941e82e5ea10fa6", 4611686018427387904L, new Class[]{SelfOrderMsg.class, SelfOrderSubmitResponseTO.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{msg, paymentinfo}, null, changeQuickRedirect, true, "3dd93c01361a67f32941e82e5ea10fa6", new Class[]{SelfOrderMsg.class, SelfOrderSubmitResponseTO.class}, Void.TYPE);
            return;
        }
        // Unlike printPaymentAndKitchen, the billing data comes from the submit response, and no
        // kitchen ticket is printed on this path.
        BillingDto dto = SelfOrderBizUtils.createBillingDtoFromSubmitResponse(msg, paymentinfo);
        if (shouldPrintPayment(dto)) {
            // The callback only logs success or the error text; nothing is retried or reported
            // back.
            BizPrintUtils.getInstance().printPayment(PrintBeanBuilder.buildSelfHelpPayBean(dto), new PrintCallback() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onSuccess() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "20919b8fc9f611240153af78034cdaa9", 4611686018427387904L, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "20919b8fc9f611240153af78034cdaa9", new Class[0], Void.TYPE);
                        return;
                    }
                    LogUtils2.info(getTag(), "printPayment onSuccess");
                }

                @Override
                public void onError(String msg) {
                    if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, "87a134b127b44f09cef408939a153987", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, "87a134b127b44f09cef408939a153987", new Class[]{String.class}, Void.TYPE);
                        return;
                    }
                    LogUtils2.info(getTag(), "printPayment onError reason " + msg);
                }
            });
        }
    }

    // 打印支付收据和厨打小票
    public static void printPaymentAndKitchen(SelfOrderMsg paidmsg, long orderId) {
        if (PatchProxy.isSupport(new Object[]{paidmsg, new Long(orderId)}, null, changeQuickRedirect, true, "7be56b206323206b91d6a3501b55cd3b", 4611686018427387904L, new Class[]{SelfOrderMsg.class, Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{paidmsg, new Long(orderId)}, null, changeQuickRedirect, true, "7be56b206323206b91d6a3501b55cd3b", new Class[]{SelfOrderMsg.class, Long.TYPE}, Void.TYPE);
            return;
        }
        // Built from the paid message and order id, and reused below for both tickets.
        BillingDto dto = SelfOrderBizUtils.createBillingDtoFromMsg(paidmsg, orderId);
        //打印支付收据
        if (shouldPrintPayment(dto)) {
            // Same logging-only callback as in printPaymentReceipt.
            BizPrintUtils.getInstance().printPayment(PrintBeanBuilder.buildSelfHelpPayBean(dto), new PrintCallback() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onSuccess() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "31d65787458dcd9648da0b90bbe71ce6", 4611686018427387904L, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "31d65787458dcd9648da0b90bbe71ce6", new Class[0], Void.TYPE);
                        return;
                    }
                    LogUtils2.info(getTag(), "printPayment onSuccess");
                }

                @Override
                public void onError(String msg) {
                    if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, "05fa807df7dc43f0ba817ac99bf91163", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, "05fa807df7dc43f0ba817ac99bf91163", new Class[]{String.class}, Void.TYPE);
                        return;
                    }
                    LogUtils2.info(getTag(), "printPayment onError reason " + msg);
                }
            });
        }

        //打印厨打收据
        if (!ListUtils.isListEmpty(dto.items) && shouldPrintKitchen(dto)) {
            // Reached only when the paid bill has items and shouldPrintKitchen allows it; unlike
            // printOrder, no kitchen setting and no CONNECTED status is required.
            boolean useOrderSeq;
            String orderNo;
            // A table name wins and is printed as is; without one, the order sequence number from
            // the parsed content is used, and useOrderSeq tells the bean which kind it got. For
            // example, table A3 gives orderNo A3 and false, while no table and seq 17 give 17 and
            // true.
            if (!TextUtils.isEmpty(paidmsg.getTableName())) {
                useOrderSeq = false;
                orderNo = paidmsg.getTableName();
            } else {
                useOrderSeq = true;
                // Content is parsed only on this branch, when there is no table name to show.
                DcOrderTO response = GsonUtils.fromJson2(paidmsg.getContent(), DcOrderTO.class);
                orderNo = String.valueOf(response.getOrderBase().getSeq());
            }
            // Written onto the shared dto after the payment bean above has already been built from
            // it.
            dto.orderNoOrTableNo = orderNo;
            BizPrintUtils.getInstance().printKitchen(SelfOrderBizUtils.createKitchenBizBeanFromBilling(dto, useOrderSeq), new PrintCallback() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onSuccess() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ca4fc9f7615b5c74df3e68479185dd8b", 4611686018427387904L, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ca4fc9f7615b5c74df3e68479185dd8b", new Class[0], Void.TYPE);
                        return;
                    }
                    LogUtils2.info(getTag(), "printKitchen onSuccess");
                }

                @Override
                public void onError(String msg) {
                    if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, "15a78d0387e9bd540e297fab101dc74e", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, "15a78d0387e9bd540e297fab101dc74e", new Class[]{String.class}, Void.TYPE);
                        return;
                    }
                    LogUtils2.info(getTag(), "printKitchen onError reason " + msg);
                }
            });
        }
    }

    // 小吃点餐需要打印厨打
    private static boolean shouldPrintKitchen(BillingDto billingDto) {
        if (PatchProxy.isSupport(new Object[]{billingDto}, null, changeQuickRedirect, true, "41e89756f5ccb680ccaafec645221341", 4611686018427387904L, new Class[]{BillingDto.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{billingDto}, null, changeQuickRedirect, true, "41e89756f5ccb680ccaafec645221341", new Class[]{BillingDto.class}, Boolean.TYPE)).booleanValue();
        }
        // True only for SNACK orders whose kitchen printer status is anything but NONE, so a
        // status other than CONNECTED still passes; any other business type gets no kitchen ticket
        // after payment.
        return billingDto.type == OrderBusinessTypeEnum.SNACK && PrintManager.getInstance().getKitchenPrinterStatus() != PrintDeviceManager.PrinterStatus.NONE;
    }

    // 小吃点餐：没有收银打印机但有其他打印机时，不打印支付收据
    private static boolean shouldPrintPayment(BillingDto billingDto) {
        if (PatchProxy.isSupport(new Object[]{billingDto}, null, changeQuickRedirect, true, "ac5cfcbaefdd4c822f291e12a3ab0d74", 4611686018427387904L, new Class[]{BillingDto.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{billingDto}, null, changeQuickRedirect, true, "ac5cfcbaefdd4c822f291e12a3ab0d74", new Class[]{BillingDto.class}, Boolean.TYPE)).booleanValue();
        }
        // False only when all three hold: no cashier printer, a SNACK order, and getPrinterStatus
        // reporting something other than NONE. For example, a snack order with no cashier printer
        // returns false if getPrinterStatus reports a printer and true if it reports NONE; any
        // non-snack order, or any order with a cashier printer, returns true.
        return !(PrintManager.getInstance().getCashierPrinterStatus() == PrintDeviceManager.PrinterStatus.NONE &&
                billingDto.type == OrderBusinessTypeEnum.SNACK &&
                PrintManager.getInstance().getPrinterStatus() != PrintDeviceManager.PrinterStatus.NONE);
    }
}
