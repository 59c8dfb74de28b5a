/*
 * Turns billing and order data into the flat, string-only beans that receipt templates print:
 * checkout and pre-checkout receipts, kitchen tickets, refund receipts, order reprints and
 * group-buy coupon slips. Every builder is a static method that fills a new bean field by field.
 * Shop name and, for the cart-based builders, the staff name come from the PoiManager singleton.
 * The `toDish` overloads map cart items or order goods into Dish rows, with `orEmpty` normalising
 * text along the way. Flags such as `hasRetreat` are strings, either "true" or "", rather than
 * booleans. The three builders that take a BillingDto replace its `items` list with the merged
 * list, so the caller's object is changed.
 */
package com.sankuai.erp.mcashier.business.print.utils;

import android.text.TextUtils;

import com.sankuai.erp.mcashier.business.R;
import com.sankuai.erp.mcashier.business.billing.utils.BillingUtils;
import com.sankuai.erp.mcashier.business.goods.util.GoodsTextFormatter;
import com.sankuai.erp.mcashier.business.order.utils.OrderGoodsUtils;
import com.sankuai.erp.mcashier.business.payrefund.util.PayTypeHelper;
import com.sankuai.erp.mcashier.commonmodule.business.account.AccountServiceWrapper;
import com.sankuai.erp.mcashier.commonmodule.business.data.billing.BillingDto;
import com.sankuai.erp.mcashier.commonmodule.business.data.billing.CartItemDto;
import com.sankuai.erp.mcashier.commonmodule.business.data.enums.OrderPayEnum;
import com.sankuai.erp.mcashier.business.order.dto.ret.OrderCouponResult;
import com.sankuai.erp.mcashier.commonmodule.business.data.order.dto.ret.OrderDetailRetData;
import com.sankuai.erp.mcashier.business.order.dto.ret.OrderGoodsRetData;
import com.sankuai.erp.mcashier.commonmodule.business.data.order.enums.OrderBusinessSourceEnum;
import com.sankuai.erp.mcashier.commonmodule.business.data.order.enums.OrderBusinessTypeEnum;
import com.sankuai.erp.mcashier.commonmodule.business.pay.bean.McashierPayTypeGroup;
import com.sankuai.erp.mcashier.commonmodule.business.poi.PoiManager;
import com.sankuai.erp.mcashier.commonmodule.business.poi.bean.StaffResult;
import com.sankuai.erp.mcashier.commonmodule.service.print.biz.bean.Dish;
import com.sankuai.erp.mcashier.commonmodule.service.print.biz.bean.KitchenBizBean;
import com.sankuai.erp.mcashier.commonmodule.service.print.biz.bean.PayBizBean;
import com.sankuai.erp.mcashier.commonmodule.service.print.biz.bean.PrePayBizBean;
import com.sankuai.erp.mcashier.commonmodule.service.print.biz.bean.RefundsBizBean;
import com.sankuai.erp.mcashier.commonmodule.service.print.biz.bean.TuanBizBean;
import com.sankuai.erp.mcashier.commonmodule.service.utils.AmountUtils;
import com.sankuai.erp.mcashier.commonmodule.service.utils.StringGrouper;
import com.sankuai.erp.mcashier.platform.util.CollectionUtils;
import com.sankuai.erp.mcashier.platform.util.DateUtils;
import com.sankuai.erp.mcashier.platform.util.ListUtils;
import com.sankuai.erp.mcashier.platform.util.ResourceUtils;
import com.sankuai.erp.mcashier.platform.util.StringUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 用于构建不同类型的打印Bean
 */
public final class PrintBeanBuilder {

    /**
     * 构建结账补打小票
     */
    public static PayBizBean buildPayBean(BillingDto billingDto, boolean isSelfHelp) {

        // Builds the checkout receipt from a cart-side BillingDto. `isSelfHelp` switches the
        // employee line to a fixed string and prints the table or serial number without any
        // prefix. Amounts are formatted with `formatAmount(..., false)` for the totals, while dish
        // rows use `true`.
        PayBizBean payBizBean = new PayBizBean();

        //商户名
        if (PoiManager.getInstance().getPoiInfo() != null && !TextUtils.isEmpty(PoiManager.getInstance().getPoiInfo().getName())) {
            // Falls back to two spaces, not "", when the store info or its name is missing. The
            // order pay, refund and coupon builders use the same fallback.
            payBizBean.shopName = PoiManager.getInstance().getPoiInfo().getName();
        } else {
            payBizBean.shopName = "  ";
        }
        //用户名
        if (isSelfHelp) {
            // Self-help orders have no cashier, so a fixed resource string is printed instead of
            // the logged-in staff name.
            payBizBean.employee = ResourceUtils.getString(R.string.business_self_help_order_employee);
        } else {
            // `findCurrentStaff` may return null or a staff member with an empty name; both cases
            // print the two-space placeholder.
            StaffResult.Staff currentStaff = PoiManager.getInstance().findCurrentStaff();
            if (currentStaff != null && !TextUtils.isEmpty(currentStaff.name)) {
                payBizBean.employee = currentStaff.name;
            } else {
                payBizBean.employee = "  ";
            }
        }
        //餐桌号
        if (isSelfHelp) {
            // Self-help receipts skip the table, pick-up and serial templates below and print the
            // raw number, or "" when it is empty.
            payBizBean.tableNoOrSerialNo = orEmpty(billingDto.orderNoOrTableNo);
        } else {
            // The order type picks the resource template. TABLE wraps `orderNoOrTableNo` and SNACK
            // wraps `pickupNo`, each without an emptiness check.
            if (billingDto.type == OrderBusinessTypeEnum.TABLE) {
                payBizBean.tableNoOrSerialNo = ResourceUtils.getString(R.string.business_order_print_table_no, billingDto.orderNoOrTableNo);
            } else if (billingDto.type == OrderBusinessTypeEnum.SNACK) {
                payBizBean.tableNoOrSerialNo = ResourceUtils.getString(R.string.business_order_print_pick_up_no, billingDto.pickupNo);
            } else if (billingDto.type == OrderBusinessTypeEnum.RECEIVE_MONEY) {
                // For RECEIVE_MONEY an empty number yields "" instead of a template with a blank
                // argument.
                payBizBean.tableNoOrSerialNo = TextUtils.isEmpty(billingDto.orderNoOrTableNo) ? "" :
                        ResourceUtils.getString(R.string.business_order_print_serial_no, billingDto.orderNoOrTableNo);
            } else {
                // Any other type, including a null `type`, prints the raw number normalised by
                // `orEmpty`.
                payBizBean.tableNoOrSerialNo = orEmpty(billingDto.orderNoOrTableNo);
            }
        }
        //订单号
        payBizBean.orderNo = String.valueOf(billingDto.orderId);
        //支付日期
        payBizBean.date = DateUtils.format(billingDto.checkoutTime, "yyyy-MM-dd");
        //支付时间
        payBizBean.time = DateUtils.format(billingDto.checkoutTime, "HH:mm:ss");
        //总金额
        payBizBean.totalPrice = AmountUtils.formatAmount(billingDto.amount, false);
        //订单描述
        payBizBean.note = orEmpty(billingDto.comment);
        //优惠金额
        payBizBean.reduction = billingDto.discountAmount > 0 ? "-" + AmountUtils.formatAmount(billingDto.discountAmount, false) : "";
        //抹零金额
        if (billingDto.autoOddment == null) {
            payBizBean.oddment = "";
        } else {
            // The sign is flipped for printing. A positive oddment of 30 prints as "-" plus the
            // formatted 30, a negative -20 prints as "+" plus the formatted 20, and zero prints
            // nothing.
            payBizBean.oddment = billingDto.autoOddment.oddment == 0 ? "" :
                    (billingDto.autoOddment.oddment > 0 ? "-" : "+") + AmountUtils.formatAmount(Math.abs(billingDto.autoOddment.oddment), false);
        }

        //实缴金额
        payBizBean.needPayAmount = AmountUtils.formatAmount(billingDto.needPayAmount, false);
        // On this receipt `realPrice` and `needPayAmount` both come from
        // `billingDto.needPayAmount`, so they always print the same figure.
        payBizBean.realPrice = AmountUtils.formatAmount(billingDto.needPayAmount, false);
        //支付方式
        payBizBean.payMethod = orEmpty(billingDto.needPayAmount > 0 ? billingDto.payTypeName : "");
        // The cash lines are filled only when `payType` is non-null and its code equals the CASH
        // group code. For every other pay type both lines stay "".
        if (billingDto.payType != null && billingDto.payType.getCode() == McashierPayTypeGroup.CASH.getCode()) {
            // The tendered cash is rebuilt as amount due plus change. With `needPayAmount` 950 and
            // `changeOddment` 50, the value passed to formatting is 1000, and the change line
            // shows the formatted 50. The change line stays "" when `changeOddment` is 0 or
            // negative.
            payBizBean.cashPaidAmount = AmountUtils.formatAmount(billingDto.needPayAmount + billingDto.changeOddment, false);
            payBizBean.changeOddmentAmount = billingDto.changeOddment > 0 ? AmountUtils.formatAmount(billingDto.changeOddment, false) : "";
        } else {
            payBizBean.cashPaidAmount = "";
            payBizBean.changeOddmentAmount = "";
        }
        //菜品
        List<Dish> dishList = new ArrayList<>();
        if (!ListUtils.isListEmpty(billingDto.items)) {
            // The merged list is written back into `billingDto.items`, so later reads of this DTO,
            // including `countItems` on the next line, see the merged list rather than the
            // original one.
            billingDto.items = BillingUtils.mergeCartItems(billingDto.items);
            payBizBean.totalNum = String.valueOf(BillingUtils.countItems(billingDto.items));
            for (CartItemDto item : billingDto.items) {
                dishList.add(toDish(item));
            }
        } else {
            // With no cart items, a single placeholder dish using the no-code sku string is
            // printed, with quantity 1 and the whole order amount as both unit and line price.
            // `totalNum` is therefore "1".
            payBizBean.totalNum = String.valueOf(1);
            dishList.add(new Dish(
                    ResourceUtils.getContext().getString(R.string.business_payment_no_code_sku),
                    "", AmountUtils.formatAmount(billingDto.amount, true),
                    String.valueOf(1), AmountUtils.formatAmount(billingDto.amount, true),
                    ""));
        }
        payBizBean.dishList = dishList;

        //退菜
        List<Dish> retreatDishList = new ArrayList<>();
        if (!ListUtils.isListEmpty(billingDto.delItems)) {
            // `hasRetreat` is a string flag: "true" when there are deleted items, "" otherwise.
            payBizBean.hasRetreat = "true";
            // Unlike `items`, the merged deleted items are used only for printing and are not
            // stored back into `billingDto.delItems`.
            for (CartItemDto item : BillingUtils.mergeCartItems(billingDto.delItems)) {
                retreatDishList.add(toDish(item));
            }
        } else {
            payBizBean.hasRetreat = "";
        }
        payBizBean.retreatDishList = retreatDishList;

        return payBizBean;
    }

    /**
     * Builds the pre-checkout receipt. It fills the same header, amount and dish fields as
     * `buildPayBean`, but sets no `realPrice`, `payMethod` or cash lines, because none of them are
     * assigned here. It also replaces `billingDto.items` with the merged list.
     */
    public static PrePayBizBean buildPrePayBean(BillingDto billingDto, boolean isSelfHelp) {

        PrePayBizBean payBizBean = new PrePayBizBean();

        //商户名
        if (PoiManager.getInstance().getPoiInfo() != null && !TextUtils.isEmpty(PoiManager.getInstance().getPoiInfo().getName())) {
            payBizBean.shopName = PoiManager.getInstance().getPoiInfo().getName();
        } else {
            payBizBean.shopName = "  ";
        }
        //用户名
        if (isSelfHelp) {
            payBizBean.employee = ResourceUtils.getString(R.string.business_self_help_order_employee);
        } else {
            StaffResult.Staff currentStaff = PoiManager.getInstance().findCurrentStaff();
            if (currentStaff != null && !TextUtils.isEmpty(currentStaff.name)) {
                payBizBean.employee = currentStaff.name;
            } else {
                payBizBean.employee = "  ";
            }
        }
        //餐桌号
        if (isSelfHelp) {
            payBizBean.tableNoOrSerialNo = orEmpty(billingDto.orderNoOrTableNo);
        } else {
            if (billingDto.type == OrderBusinessTypeEnum.TABLE) {
                payBizBean.tableNoOrSerialNo = ResourceUtils.getString(R.string.business_order_print_table_no, billingDto.orderNoOrTableNo);
            } else if (billingDto.type == OrderBusinessTypeEnum.SNACK) {
                payBizBean.tableNoOrSerialNo = ResourceUtils.getString(R.string.business_order_print_pick_up_no, billingDto.pickupNo);
            } else if (billingDto.type == OrderBusinessTypeEnum.RECEIVE_MONEY) {
                // Unlike `buildPayBean`, RECEIVE_MONEY here always goes through the serial-number
                // template, even when `orderNoOrTableNo` is empty.
                payBizBean.tableNoOrSerialNo = ResourceUtils.getString(R.string.business_order_print_serial_no, billingDto.orderNoOrTableNo);
            } else {
                payBizBean.tableNoOrSerialNo = orEmpty(billingDto.orderNoOrTableNo);
            }
        }
        //订单号
        payBizBean.orderNo = String.valueOf(billingDto.orderId);
        //支付日期
        payBizBean.date = DateUtils.format(billingDto.checkoutTime, "yyyy-MM-dd");
        //支付时间
        payBizBean.time = DateUtils.format(billingDto.checkoutTime, "HH:mm:ss");
        //总金额
        payBizBean.totalPrice = AmountUtils.formatAmount(billingDto.amount, false);
        //订单描述
        payBizBean.note = orEmpty(billingDto.comment);
        //优惠金额
        payBizBean.reduction = billingDto.discountAmount > 0 ? "-" + AmountUtils.formatAmount(billingDto.discountAmount, false) : "";
        //抹零金额
        if (billingDto.autoOddment == null) {
            payBizBean.oddment = "";
        } else {
            payBizBean.oddment = billingDto.autoOddment.oddment == 0 ? "" :
                    (billingDto.autoOddment.oddment > 0 ? "-" : "+") + AmountUtils.formatAmount(Math.abs(billingDto.autoOddment.oddment), false);
        }

        //实缴金额
        payBizBean.needPayAmount = AmountUtils.formatAmount(billingDto.needPayAmount, false);

        //菜品
        List<Dish> dishList = new ArrayList<>();
        if (!ListUtils.isListEmpty(billingDto.items)) {
            billingDto.items = BillingUtils.mergeCartItems(billingDto.items);
            payBizBean.totalNum = String.valueOf(BillingUtils.countItems(billingDto.items));
            for (CartItemDto item : billingDto.items) {
                dishList.add(toDish(item));
            }
        } else {
            payBizBean.totalNum = String.valueOf(1);
            dishList.add(new Dish(
                    ResourceUtils.getContext().getString(R.string.business_payment_no_code_sku),
                    "", AmountUtils.formatAmount(billingDto.amount, true),
                    String.valueOf(1), AmountUtils.formatAmount(billingDto.amount, true),
                    ""));
        }
        payBizBean.dishList = dishList;

        //退菜
        List<Dish> retreatDishList = new ArrayList<>();
        if (!ListUtils.isListEmpty(billingDto.delItems)) {
            payBizBean.hasRetreat = "true";
            for (CartItemDto item : BillingUtils.mergeCartItems(billingDto.delItems)) {
                retreatDishList.add(toDish(item));
            }
        } else {
            payBizBean.hasRetreat = "";
        }
        payBizBean.retreatDishList = retreatDishList;

        return payBizBean;
    }

    /**
     * 构建订单补打小票
     */
    public static PayBizBean buildPayBean(BillingDto billingDto) {
        // Staff-operated variant. The employee line comes from the current staff, and the table or
        // pick-up templates apply by order type.
        return buildPayBean(billingDto, false);
    }

    /**
     * 构建自助点单订单补打小票
     */
    public static PayBizBean buildSelfHelpPayBean(BillingDto billingDto) {
        // Self-help variant. It uses the fixed self-help employee string and prints the raw table
        // or serial number.
        return buildPayBean(billingDto, true);
    }

    /**
     * 构建厨打
     */
    public static KitchenBizBean buildKitchenBean(BillingDto billingDto) {

        // Builds the kitchen ticket. It carries no shop name or amounts, only the order identity,
        // time, note, staff name and dish rows. `action` is always "".
        KitchenBizBean kitchenBizBean = new KitchenBizBean();

        kitchenBizBean.action = "";
        kitchenBizBean.tableNoOrSerialNo = orEmpty(billingDto.orderNoOrTableNo);
        // TABLE sets `isTable` and keeps `orderNoOrTableNo`. SNACK sets `isSelfOrder` and swaps in
        // `pickupNo`. Any other type leaves both flags unassigned and keeps `orderNoOrTableNo`.
        if (billingDto.type == OrderBusinessTypeEnum.TABLE) {
            kitchenBizBean.isTable = "true";
        } else if (billingDto.type == OrderBusinessTypeEnum.SNACK) {
            kitchenBizBean.isSelfOrder = "true";
            kitchenBizBean.tableNoOrSerialNo = orEmpty(billingDto.pickupNo);
        }
        kitchenBizBean.orderNo = String.valueOf(billingDto.orderId);

        kitchenBizBean.date = DateUtils.format(billingDto.checkoutTime, "yyyy-MM-dd");
        kitchenBizBean.time = DateUtils.format(billingDto.checkoutTime, "HH:mm:ss");
        //订单描述
        kitchenBizBean.note = orEmpty(billingDto.comment);
        //用户名
        StaffResult.Staff currentStaff = PoiManager.getInstance().findCurrentStaff();
        if (currentStaff != null && !TextUtils.isEmpty(currentStaff.name)) {
            kitchenBizBean.employee = currentStaff.name;
        } else {
            kitchenBizBean.employee = "  ";
        }
        //菜品
        List<Dish> dishList = new ArrayList<>();
        if (!ListUtils.isListEmpty(billingDto.items)) {
            // As in the pay builders, the merged list replaces `billingDto.items`, and the
            // `totalNum` computed after the loop counts that merged list.
            billingDto.items = BillingUtils.mergeCartItems(billingDto.items);
            for (CartItemDto item : billingDto.items) {
                dishList.add(toDish(item));
            }
        }
        kitchenBizBean.dishList = dishList;
        //菜品数量
        kitchenBizBean.totalNum = "" + BillingUtils.countItems(billingDto.items);

        return kitchenBizBean;

    }

    /**
     * cartItemDto 转换成 Dish
     */
    private static Dish toDish(CartItemDto cartItemDto) {
        // Every field starts as "", so a null item becomes a Dish of empty strings instead of
        // throwing.
        String name = "", price = "", num = "", totalPrice = "", attrs = "", refSkuName = "";
        // `refSkuName` depends on the goods' sku list. With two or more skus, the chosen sku's
        // specs are printed via `orEmpty`. With exactly one sku, it is "" because there is no
        // choice to show. When the list is null or empty, `sku.getSpecs()` is passed through as
        // is, without `orEmpty`.
        if (cartItemDto != null) {
            name = orEmpty(cartItemDto.goods.getName());
            //价格（商品单价）
            price = AmountUtils.formatAmount(cartItemDto.sku.getPrice(), true);
            //数量
            num = AmountUtils.stripTrailingZeros(String.valueOf(cartItemDto.count));
            //金额
            totalPrice = AmountUtils.formatAmount(cartItemDto.totalPrice, true);
            //属性列表
            attrs = GoodsTextFormatter.formatAttrs(cartItemDto.attrs);
            //多规格处理
            refSkuName = cartItemDto.goods != null && cartItemDto.goods.getItemSkuList() != null
                    && !cartItemDto.goods.getItemSkuList().isEmpty()
                    ? (cartItemDto.goods.getItemSkuList().size() > 1 ? orEmpty(cartItemDto.sku.getSpecs()) : "")
                    : cartItemDto.sku.getSpecs();
        }

        // Argument order is name, spec, unit price, quantity, line total, attributes. The second
        // overload and the placeholder dishes use the same order.
        return new Dish(name, refSkuName, price, num, totalPrice, attrs);
    }

    /**
     * OrderGoodsRetData 转换成 Dish
     */
    private static Dish toDish(OrderGoodsRetData entity) {
        String name = "", price = "", num = "", totalPrice = "", attrs = "", refSkuName = "";
        // Order-side mapping. Attributes arrive in raw form and go through
        // `BillingUtils.parseAttrs` before formatting. Specs always pass through `orEmpty`,
        // regardless of how many skus the goods have.
        if (entity != null) {
            name = orEmpty(entity.getName());
            //价格（商品单价）
            price = AmountUtils.formatAmount(entity.getPrice(), true);
            //数量
            num = AmountUtils.stripTrailingZeros(String.valueOf(entity.getCount()));
            //金额
            totalPrice = AmountUtils.formatAmount(entity.getTotalPrice(), true);
            //属性列表
            attrs = GoodsTextFormatter.formatAttrs(BillingUtils.parseAttrs(entity.getAttrs()));
            //规格名称
            refSkuName = orEmpty(entity.getSpecs());
        }
        // As with the cart overload, a null entity yields a Dish whose six fields are all "".
        return new Dish(name, refSkuName, price, num, totalPrice, attrs);
    }

    /**
     * 构建退款/退单补打小票
     */
    public static RefundsBizBean buildRefundsBean(OrderDetailRetData orderDetailRetData) {
        // Builds the refund receipt from an order detail. Bill data fills the amount block, refund
        // data fills the employee, date, time and refund lines, and the goods list fills the dish
        // rows. A missing bill or refund falls back to zero-amount or empty strings.
        RefundsBizBean bizBean = new RefundsBizBean();
        //商户名
        if (PoiManager.getInstance().getPoiInfo() != null && !TextUtils.isEmpty(PoiManager.getInstance().getPoiInfo().getName())) {
            bizBean.shopName = PoiManager.getInstance().getPoiInfo().getName();
        } else {
            bizBean.shopName = "  ";
        }
        //桌号或取餐号
        bizBean.tableNoOrSerialNo = orEmpty(orderDetailRetData.getPrintNo());
        //订单号
        bizBean.orderNo = String.valueOf(orderDetailRetData.getOrderId());
        // Both cash lines are blank by default, and only the cash-payment branch below overwrites
        // them.
        bizBean.cashPaidAmount = "";
        bizBean.changeOddmentAmount = "";
        //金额相关信息
        if (orderDetailRetData.getBill() != null) {
            //总金额
            bizBean.totalPrice = AmountUtils.formatAmount(orderDetailRetData.getBill().getOrderAmount(), false);
            //优惠金额
            bizBean.reduction = orderDetailRetData.getBill().getOrderProAmount() > 0 ?
                    "-" + AmountUtils.formatAmount(orderDetailRetData.getBill().getOrderProAmount(), false) : "";
            //抹零金额
            bizBean.oddment = orderDetailRetData.getBill().getOddmentAmount() == 0 ? "" :
                    ((orderDetailRetData.getBill().getOddmentAmount() > 0 ? "-" : "+") +
                            AmountUtils.formatAmount(Math.abs(orderDetailRetData.getBill().getOddmentAmount()), false));
            //应收金额
            bizBean.needPayAmount = AmountUtils.formatAmount(orderDetailRetData.getBill().getReceiveAmount(), false);
            //实际收款
            bizBean.realPrice = AmountUtils.formatAmount(orderDetailRetData.getBill().getActualPaidPrice(), false);
            //支付方式,当收款为0时不需要显示
            bizBean.payMethod = orEmpty(orderDetailRetData.getBill().getReceiveAmount() > 0 ? PayTypeHelper.getInstance().getPayTypeName(orderDetailRetData.getBill().getPayType()) : "");
            // This compares the bill's integer pay type with `OrderPayEnum.CASH`, whereas
            // `buildPayBean` compares `McashierPayTypeGroup` codes. `cashPaidAmount` is the bill's
            // `paidAmount` here, not a sum.
            if (orderDetailRetData.getBill().getPayType() == OrderPayEnum.CASH.getValue()) {
                //现金支付的实付金额
                bizBean.cashPaidAmount = AmountUtils.formatAmount(orderDetailRetData.getBill().getPaidAmount(), false);
                //找零
                bizBean.changeOddmentAmount = orderDetailRetData.getBill().getChangeOddmentAmount() > 0 ?
                        AmountUtils.formatAmount(orderDetailRetData.getBill().getChangeOddmentAmount(), false) : "";
            }
        } else {
            // Without a bill, the three amount lines print a formatted zero, and reduction,
            // oddment and pay method print nothing.
            bizBean.totalPrice = AmountUtils.formatAmount(0L, false);
            bizBean.needPayAmount = AmountUtils.formatAmount(0L, false);
            bizBean.realPrice = AmountUtils.formatAmount(0L, false);
            bizBean.reduction = "";
            bizBean.oddment = "";
            bizBean.payMethod = "";
        }

        //用户名
        bizBean.employee = "  ";

        //订单退款相关信息
        if (orderDetailRetData.getRefund() != null) {
            //员工
            if (orderDetailRetData.getBusinessType() == OrderBusinessTypeEnum.BARCODE_TABLE.getValue()) {
                // For BARCODE_TABLE orders, a KDB source prints a fixed resource string. Otherwise
                // the refund operator is printed, or a second fixed string when the operator is
                // empty. Other business types keep the two-space default unless an operator is
                // present.
                if (orderDetailRetData.getSource() == OrderBusinessSourceEnum.SOURCE_TYPE_KDB.getValue()) {
                    bizBean.employee = ResourceUtils.getString(R.string.business_payment_qrcode_kaidianbao);
                } else {
                    if (!TextUtils.isEmpty(orderDetailRetData.getRefund().getOperator())) {
                        bizBean.employee = orderDetailRetData.getRefund().getOperator();
                    } else {
                        bizBean.employee = ResourceUtils.getString(R.string.business_payment_qrcode_receipt);
                    }
                }
            } else {
                if (!TextUtils.isEmpty(orderDetailRetData.getRefund().getOperator())) {
                    bizBean.employee = orderDetailRetData.getRefund().getOperator();
                }
            }
            //当前退单时间
            if (!TextUtils.isEmpty(orderDetailRetData.getRefund().getTime()) &&
                    orderDetailRetData.getRefund().getTime().split(" ").length == 2) {
                // The refund time is used only when splitting on a single space yields exactly two
                // parts. The first becomes `date` and the second `time`. Any other shape, or an
                // empty time, leaves both "".
                String[] date = orderDetailRetData.getRefund().getTime().split(" ");
                bizBean.date = date[0];
                bizBean.time = date[1];
            } else {
                bizBean.date = "";
                bizBean.time = "";
            }
            //剩余可用
            bizBean.remaining = AmountUtils.formatAmount(
                    (orderDetailRetData.getBill() == null ? 0 : orderDetailRetData.getBill().getReceiveAmount()) - orderDetailRetData.getRefund().getAmount(),
                    false);
            //当前退款
            bizBean.refunds = AmountUtils.formatAmount(orderDetailRetData.getRefund().getAmount(), false);
            //退款方式
            bizBean.refundsMethod = orEmpty(orderDetailRetData.getRefund().getTypeName());
            //退单原因
            bizBean.refundsReason = orEmpty(orderDetailRetData.getRefund().getReason());
        } else {
            // With no refund info, amounts print as a formatted zero and text fields as "".
            // `refundsMethod` is also filled with a formatted zero.
            bizBean.refunds = AmountUtils.formatAmount(0L, false);
            bizBean.remaining = AmountUtils.formatAmount(0L, false);
            bizBean.refundsMethod = AmountUtils.formatAmount(0L, false);
            bizBean.date = "";
            bizBean.time = "";
            bizBean.refundsReason = "";
        }

        //菜品
        List<Dish> dishList = new ArrayList<>();
        List<Dish> retreatDishList = new ArrayList<>();
        if (!ListUtils.isListEmpty(orderDetailRetData.getItems())) {
            // `totalNum` counts the merged list before it is split by status, so it covers both
            // groups. Entries with status 2 become ordered dishes and entries with status 3 become
            // retreat dishes. Entries with any other status are counted but not printed as rows.
            List<OrderGoodsRetData> mergedList = OrderGoodsUtils.mergeGoods(orderDetailRetData.getItems());
            //数量
            bizBean.totalNum = String.valueOf(OrderGoodsUtils.countGoods(mergedList));
            //点单菜品
            List<OrderGoodsRetData> selectList = OrderGoodsUtils.filterByStatus(mergedList, 2);
            for (OrderGoodsRetData entity : selectList) {
                dishList.add(toDish(entity));
            }
            //退菜列表
            List<OrderGoodsRetData> retreatList = OrderGoodsUtils.filterByStatus(mergedList, 3);
            for (OrderGoodsRetData entity : retreatList) {
                retreatDishList.add(toDish(entity));
            }
        } else {
            // Placeholder dish when the order has no goods. The price is the bill's order amount,
            // or 0 without a bill, and BARCODE_TABLE orders use the QR-receipt name instead of the
            // no-code sku name.
            int price = orderDetailRetData.getBill() != null ? orderDetailRetData.getBill().getOrderAmount() : 0;
            bizBean.totalNum = String.valueOf(1);
            String skuName = ResourceUtils.getContext().getString(R.string.business_payment_no_code_sku);
            //三方码收款
            if (orderDetailRetData.getBusinessType() == OrderBusinessTypeEnum.BARCODE_TABLE.getValue()) {
                skuName = ResourceUtils.getContext().getString(R.string.business_payment_qrcode_receipt);
            }
            dishList.add(new Dish(skuName, "", AmountUtils.formatAmount(price, true),
                    String.valueOf(1), AmountUtils.formatAmount(price, true),
                    ""));
        }
        bizBean.dishList = dishList;
        bizBean.retreatDishList = retreatDishList;
        // `hasRetreat` is derived from the built retreat rows, so it is "" when no merged goods
        // had status 3, even if goods exist.
        bizBean.hasRetreat = ListUtils.isListEmpty(retreatDishList) ? "" : "true";

        return bizBean;
    }

    /**
     * 构建普通订单补打小票
     */
    public static PayBizBean buildOrderPayBean(OrderDetailRetData orderDetailRetData) {
        // Builds an order reprint receipt from an order detail. The layout matches `buildPayBean`,
        // but the number, employee, time and amounts are all read from the detail and its bill
        // instead of from the current session.
        PayBizBean bizBean = new PayBizBean();
        //商户名
        if (PoiManager.getInstance().getPoiInfo() != null && !TextUtils.isEmpty(PoiManager.getInstance().getPoiInfo().getName())) {
            bizBean.shopName = PoiManager.getInstance().getPoiInfo().getName();
        } else {
            bizBean.shopName = "  ";
        }
        //桌号或取餐号
        if (orderDetailRetData.getSource() == OrderBusinessSourceEnum.SOURCE_SELF_HELP.getValue() &&
                orderDetailRetData.getBusinessType() == OrderBusinessTypeEnum.SNACK.getValue() &&
                !TextUtils.isEmpty(orderDetailRetData.getPickupNo())) {
            // The branches are checked in order. Self-help snack with a pick-up number comes
            // first, then self-help table, then any table order with tables, then snack,
            // receive-money, and finally the raw print number. A TABLE order with no tables falls
            // through to the print number.
            bizBean.tableNoOrSerialNo = ResourceUtils.getString(R.string.business_order_print_pick_up_no, orderDetailRetData.getPickupNo());
        } else if (orderDetailRetData.getSource() == OrderBusinessSourceEnum.SOURCE_SELF_HELP.getValue() &&
                orderDetailRetData.getBusinessType() == OrderBusinessTypeEnum.TABLE.getValue() &&
                CollectionUtils.isAllNotEmpty(orderDetailRetData.getTables())) {
            bizBean.tableNoOrSerialNo = ResourceUtils.getString(R.string.business_order_print_table_no, orderDetailRetData.getTables().get(0).getNo());
        } else if (orderDetailRetData.getBusinessType() == OrderBusinessTypeEnum.TABLE.getValue() &&
                CollectionUtils.isAllNotEmpty(orderDetailRetData.getTables())) {
            // This branch indexes the first table once the list is known to be non-empty.
            bizBean.tableNoOrSerialNo = ResourceUtils.getString(R.string.business_order_print_table_no, orderDetailRetData.getTables().get(0).getNo());
        } else if (orderDetailRetData.getBusinessType() == OrderBusinessTypeEnum.SNACK.getValue()) {
            // Non-self-help snack orders always use the pick-up template, even when `pickupNo` is
            // empty.
            bizBean.tableNoOrSerialNo = ResourceUtils.getString(R.string.business_order_print_pick_up_no, orderDetailRetData.getPickupNo());
        } else if (orderDetailRetData.getBusinessType() == OrderBusinessTypeEnum.RECEIVE_MONEY.getValue()) {
            bizBean.tableNoOrSerialNo = ResourceUtils.getString(R.string.business_order_print_serial_no, orderDetailRetData.getPrintNo());
        } else {
            // Other types, and table orders without tables, print the raw print number or "".
            bizBean.tableNoOrSerialNo = orEmpty(orderDetailRetData.getPrintNo());
        }

        //订单号
        bizBean.orderNo = String.valueOf(orderDetailRetData.getOrderId());

        bizBean.cashPaidAmount = "";
        bizBean.changeOddmentAmount = "";
        //金额相关信息
        //用户名
        bizBean.employee = "  ";
        // The employee is resolved in steps. It starts as two spaces, takes the bill operator when
        // present, then is overridden by the self-help string or, for BARCODE_TABLE, by the KDB or
        // QR-receipt string. Without a bill it stays two spaces.
        if (orderDetailRetData.getBill() != null) {
            if (!TextUtils.isEmpty(orderDetailRetData.getBill().getOperator())) {
                bizBean.employee = orderDetailRetData.getBill().getOperator();
            }
            if (orderDetailRetData.getSource() == OrderBusinessSourceEnum.SOURCE_SELF_HELP.getValue()) {
                bizBean.employee = ResourceUtils.getString(R.string.business_self_help_order_employee);
            } else if (orderDetailRetData.getBusinessType() == OrderBusinessTypeEnum.BARCODE_TABLE.getValue()) {
                if (orderDetailRetData.getSource() == OrderBusinessSourceEnum.SOURCE_TYPE_KDB.getValue()) {
                    bizBean.employee = ResourceUtils.getString(R.string.business_payment_qrcode_kaidianbao);
                } else {
                    bizBean.employee = ResourceUtils.getString(R.string.business_payment_qrcode_receipt);
                }
            }
            //支付时间
            if (!TextUtils.isEmpty(orderDetailRetData.getBill().getCheckoutTime()) &&
                    orderDetailRetData.getBill().getCheckoutTime().split(" ").length == 2) {
                // The checkout time string must split on a single space into exactly two parts to
                // fill `date` and `time`; otherwise both are "".
                String[] date = orderDetailRetData.getBill().getCheckoutTime().split(" ");
                bizBean.date = date[0];
                bizBean.time = date[1];
            } else {
                bizBean.date = "";
                bizBean.time = "";
            }
            //总金额
            bizBean.totalPrice = AmountUtils.formatAmount(orderDetailRetData.getBill().getOrderAmount(), false);
            //优惠金额
            bizBean.reduction = orderDetailRetData.getBill().getOrderProAmount() > 0 ? "-" +
                    AmountUtils.formatAmount(orderDetailRetData.getBill().getOrderProAmount(), false) : "";
            //抹零金额
            bizBean.oddment = orderDetailRetData.getBill().getOddmentAmount() == 0 ? "" : ((orderDetailRetData.getBill().getOddmentAmount() > 0 ? "-" : "+") +
                    AmountUtils.formatAmount(Math.abs(orderDetailRetData.getBill().getOddmentAmount()), false));
            //应收金额
            bizBean.needPayAmount = AmountUtils.formatAmount(orderDetailRetData.getBill().getReceiveAmount(), false);
            //实际收款
            bizBean.realPrice = AmountUtils.formatAmount(orderDetailRetData.getBill().getActualPaidPrice(), false);
            //支付方式,当收款为0时不需要显示
            bizBean.payMethod = orEmpty(orderDetailRetData.getBill().getReceiveAmount() > 0 ? PayTypeHelper.getInstance().getPayTypeName(orderDetailRetData.getBill().getPayType()) : "");
            // Same cash handling as the refund receipt: the bill's `paidAmount` is printed as
            // tendered cash, and change is shown only when positive.
            if (orderDetailRetData.getBill().getPayType() == OrderPayEnum.CASH.getValue()) {
                //现金支付的实付金额
                bizBean.cashPaidAmount = AmountUtils.formatAmount(orderDetailRetData.getBill().getPaidAmount(), false);
                //找零
                bizBean.changeOddmentAmount = orderDetailRetData.getBill().getChangeOddmentAmount() > 0 ?
                        AmountUtils.formatAmount(orderDetailRetData.getBill().getChangeOddmentAmount(), false) : "";
            }
        } else {
            // The no-bill defaults mirror the refund builder: formatted zero for the totals and ""
            // for the optional lines. The date and time are left unassigned in this case.
            bizBean.totalPrice = AmountUtils.formatAmount(0L, false);
            bizBean.needPayAmount = AmountUtils.formatAmount(0L, false);
            bizBean.realPrice = AmountUtils.formatAmount(0L, false);
            bizBean.reduction = "";
            bizBean.payMethod = "";
            bizBean.oddment = "";
        }
        //订单描述
        bizBean.note = orEmpty(orderDetailRetData.getComment());
        //菜品
        List<Dish> dishList = new ArrayList<>();
        List<Dish> retreatDishList = new ArrayList<>();
        if (!ListUtils.isListEmpty(orderDetailRetData.getItems())) {
            // The goods handling is identical to `buildRefundsBean`. The merged list is counted
            // first, then split into status 2 and status 3 rows.
            List<OrderGoodsRetData> mergedList = OrderGoodsUtils.mergeGoods(orderDetailRetData.getItems());
            //数量
            bizBean.totalNum = String.valueOf(OrderGoodsUtils.countGoods(mergedList));
            //点单菜品
            List<OrderGoodsRetData> selectList = OrderGoodsUtils.filterByStatus(mergedList, 2);
            for (OrderGoodsRetData entity : selectList) {
                dishList.add(toDish(entity));
            }
            //退菜列表
            List<OrderGoodsRetData> retreatList = OrderGoodsUtils.filterByStatus(mergedList, 3);
            for (OrderGoodsRetData entity : retreatList) {
                retreatDishList.add(toDish(entity));
            }
        } else {
            // Placeholder for an order without goods: one dish at the bill's order amount, named
            // for QR receipt when the order is BARCODE_TABLE.
            bizBean.totalNum = String.valueOf(1);
            int price = orderDetailRetData.getBill() != null ? orderDetailRetData.getBill().getOrderAmount() : 0;
            String skuName = ResourceUtils.getContext().getString(R.string.business_payment_no_code_sku);
            //三方码收款
            if (orderDetailRetData.getBusinessType() == OrderBusinessTypeEnum.BARCODE_TABLE.getValue()) {
                skuName = ResourceUtils.getContext().getString(R.string.business_payment_qrcode_receipt);
            }
            dishList.add(new Dish(skuName, "",
                    AmountUtils.formatAmount(price, true),
                    String.valueOf(1),
                    AmountUtils.formatAmount(price, true),
                    ""));
        }
        bizBean.dishList = dishList;
        bizBean.retreatDishList = retreatDishList;
        bizBean.hasRetreat = ListUtils.isListEmpty(retreatDishList) ? "" : "true";

        return bizBean;
    }

    /**
     * Maps both null and "" to "", so bean fields built through it never hold null.
     */
    private static String orEmpty(String str) {
        return (TextUtils.isEmpty(str)) ? "" : str;
    }

    /**
     * 构建团购多码验证打印Bean
     *
     * @param result 具体验券结果
     * @param time   验券时间
     * @return 具体的打印Bean对象
     */
    public static TuanBizBean buildTuanBean(OrderCouponResult result, String time) {
        // Builds the group-buy coupon slip. The result line is fixed, the date and time come from
        // `time` or the current clock, each code is reformatted with '-' separators, and both
        // prices scale with the number of codes.
        TuanBizBean tuanBizBean = new TuanBizBean();

        // [1] 设置商户名
        if (PoiManager.getInstance().getPoiInfo() != null && !TextUtils.isEmpty(PoiManager.getInstance().getPoiInfo().getName())) {
            tuanBizBean.shopName = PoiManager.getInstance().getPoiInfo().getName();
        } else {
            tuanBizBean.shopName = "  ";
        }

        // [2] 数据设置其他数据
        tuanBizBean.result = "验券成功";

        // [2.1] 校验时间
        if (StringUtils.isEmpty(time)) {
            // 使用当前时间
            tuanBizBean.date = DateUtils.formatMillis(System.currentTimeMillis(), "yyyy-MM-dd");
            // An empty `time` uses the current clock, read once for the date and once for the
            // time.
            tuanBizBean.time = DateUtils.formatMillis(System.currentTimeMillis(), "HH:mm:ss");
        } else {
            // A non-empty `time` is parsed with the pattern "yyyy-MM-dd HH:mm:ss" and then
            // reformatted into its separate date and time parts.
            Date date = DateUtils.parseDate(time, "yyyy-MM-dd HH:mm:ss");
            tuanBizBean.date = DateUtils.formatDate(date, "yyyy-MM-dd");
            tuanBizBean.time = DateUtils.formatDate(date, "HH:mm:ss");
        }

        // [2.5] 团购券列表
        List<String> groupCodeList = new ArrayList<>();
        // Each code is passed through `StringGrouper.insertGroupSeparator` with '-' before
        // printing, in the same order as `result.getCodes()`.
        for (String code : result.getCodes()) {
            groupCodeList.add(StringGrouper.insertGroupSeparator(code, '-'));
        }
        tuanBizBean.codeList = groupCodeList;

        // [3] 按券数量计算金额
        int itemPrice = groupCodeList.size();
        // Prices are per coupon times the code count. With 3 codes and a cost of 50, 150 is
        // formatted. `intValue()` drops any fractional part before multiplying, and the int
        // product can overflow for very large values.
        tuanBizBean.buyingPrice = AmountUtils.formatAmount(result.getCost().intValue() * itemPrice, true);
        tuanBizBean.deductionPrice = AmountUtils.formatAmount(result.getDealValue().intValue() * itemPrice, true);

        // The title is copied as is, without `orEmpty`, so it may be null.
        tuanBizBean.ticketName = result.getTitle();

        return tuanBizBean;
    }

}
