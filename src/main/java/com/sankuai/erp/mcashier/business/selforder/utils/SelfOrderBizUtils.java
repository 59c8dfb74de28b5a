/*
 * Builds the beans that kitchen and order tickets print, and the BillingDto checkout records, from
 * self-order data. The sources are a SelfOrderMsg whose JSON content is parsed into DcOrderTO, a
 * cart of CartItemDto, a BillingDto, or a server submit response. Each message-based builder
 * parses the content itself and changes nothing on the message, so callers can pass one message to
 * several builders in any order. createBillingDtoFromMsg sends every dish through
 * createCartItemFromDish, and the empty SKU list that method sets later makes the cart-based
 * kitchen builder print the dish's spec. Every method first offers its call to the Robust
 * PatchProxy redirect in changeQuickRedirect.
 */
package com.sankuai.erp.mcashier.business.selforder.utils;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.mcashier.business.R;
import com.sankuai.erp.mcashier.business.billing.utils.BillingUtils;
import com.sankuai.erp.mcashier.business.goods.util.GoodsTextFormatter;
import com.sankuai.erp.mcashier.business.selforder.SelfOrderPayEnum;
import com.sankuai.erp.mcashier.business.selforder.bean.DcOrderDishItemTO;
import com.sankuai.erp.mcashier.business.selforder.bean.DcOrderDishTO;
import com.sankuai.erp.mcashier.business.selforder.bean.DcOrderTO;
import com.sankuai.erp.mcashier.business.selforder.bean.SelfOrderMsg;
import com.sankuai.erp.mcashier.business.selforder.bean.SelfOrderSubmitResponseTO;
import com.sankuai.erp.mcashier.business.tables.entity.TableVO;
import com.sankuai.erp.mcashier.business.tables.utils.ItemConverter;
import com.sankuai.erp.mcashier.commonmodule.business.data.billing.BillingDto;
import com.sankuai.erp.mcashier.commonmodule.business.data.billing.CartItemDto;
import com.sankuai.erp.mcashier.business.order.dto.ret.OrderGoodsRetData;
import com.sankuai.erp.mcashier.commonmodule.business.data.order.enums.OrderBusinessTypeEnum;
import com.sankuai.erp.mcashier.commonmodule.business.poi.PoiManager;
import com.sankuai.erp.mcashier.commonmodule.service.db.entity.goods.Goods;
import com.sankuai.erp.mcashier.commonmodule.service.db.entity.goods.GoodsAttr;
import com.sankuai.erp.mcashier.commonmodule.service.db.entity.goods.GoodsSku;
import com.sankuai.erp.mcashier.commonmodule.service.print.biz.bean.Dish;
import com.sankuai.erp.mcashier.commonmodule.service.print.biz.bean.KitchenBizBean;
import com.sankuai.erp.mcashier.commonmodule.service.print.biz.bean.OrderBizBean;
import com.sankuai.erp.mcashier.commonmodule.service.utils.AmountUtils;
import com.sankuai.erp.mcashier.commonmodule.service.utils.UniqueIdUtils;
import com.sankuai.erp.mcashier.platform.util.CollectionUtils;
import com.sankuai.erp.mcashier.platform.util.DateUtils;
import com.sankuai.erp.mcashier.platform.util.GsonUtils;
import com.sankuai.erp.mcashier.platform.util.ListUtils;
import com.sankuai.erp.mcashier.platform.util.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

public final class SelfOrderBizUtils {
    /**
     * Every method passes this to PatchProxy as its redirect target. When isSupport reports a
     * match, the method returns whatever accessDispatch yields instead of running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static KitchenBizBean createKitchenBizBeanFromCart(List<CartItemDto> cartItems,
                                                              String comment, TableVO table, String action, boolean printCurrentTime) {
        // The boolean is boxed as a Byte of 1 or 0 so it fits the Object[] argument array given to
        // the redirect; createKitchenBizBeanFromBilling uses the same pattern.
        if (PatchProxy.isSupport(new Object[]{cartItems, comment, table, action, new Byte(printCurrentTime ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "31cdc1137c9b85136e2bab1484806ed1", 4611686018427387904L, new Class[]{List.class, String.class, TableVO.class, String.class, Boolean.TYPE}, KitchenBizBean.class)) {
            return (KitchenBizBean) PatchProxy.accessDispatch(new Object[]{cartItems, comment, table, action, new Byte(printCurrentTime ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "31cdc1137c9b85136e2bab1484806ed1", new Class[]{List.class, String.class, TableVO.class, String.class, Boolean.TYPE}, KitchenBizBean.class);
        }
        // Turns cart lines into a kitchen ticket for a table order, with header data taken from
        // the TableVO and one Dish per cart item in cart order. The table, and each item's goods
        // and sku, are dereferenced without checks, so they must be non-null.
        KitchenBizBean kitchenBizBean = new KitchenBizBean();
        kitchenBizBean.action = action;
        // String.valueOf(true) stores the flag as the text "true", because the print bean keeps
        // its flags as strings.
        kitchenBizBean.isTable = String.valueOf(true);
        // 订单号、流水号
        kitchenBizBean.tableNoOrSerialNo = table.getName();
        kitchenBizBean.orderNo = String.valueOf(table.getOrderId());
        // 点餐时间
        if (table.getOrderTime() > 0 && !printCurrentTime) {
            kitchenBizBean.date = DateUtils.formatTime(table.getOrderTime(),
                    "yyyy-MM-dd");
            kitchenBizBean.time = DateUtils.formatTime(table.getOrderTime(),
                    "HH:mm:ss");
        } else {
            kitchenBizBean.date = DateUtils.formatTime(System.currentTimeMillis(),
                    "yyyy-MM-dd");
            kitchenBizBean.time = DateUtils.formatTime(System.currentTimeMillis(),
                    "HH:mm:ss");
        }
        // 收银员
        kitchenBizBean.employee = ResourceUtils.getString(R.string.business_self_help_order_employee);
        // 商品列表
        List<Dish> dishList = new ArrayList<Dish>();
        for (int i = 0; i < cartItems.size(); i++) {
            CartItemDto item = cartItems.get(i);
            String name = "";
            if (!TextUtils.isEmpty(item.goods.getName())) {
                name = item.goods.getName();
            }
            String spec = "";
            // Spec is printed only when the goods has more than one SKU or an empty SKU list. With
            // exactly one SKU, or a null list, spec stays empty. Items built by
            // createCartItemFromDish carry an empty list, so their spec is printed.
            if (item.goods.getItemSkuList() != null && item.goods.getItemSkuList().size() > 1) {
                spec = item.sku.getSpecs();
            } else if (item.goods.getItemSkuList() != null && item.goods.getItemSkuList().size() == 0) {
                spec = item.sku.getSpecs();
            }
            // Price is the SKU unit price, while originPrice below comes from
            // BillingUtils.calcItemAmountExact applied to the whole item, so each Dish receives
            // both figures.
            String price = "" + AmountUtils.formatAmount(item.sku.getPrice(), true);
            String amount = "" + item.count;
            // The float count is turned into text and passed through stripTrailingZeros before it
            // fills the Dish's amount column.
            amount = AmountUtils.stripTrailingZeros(amount);
            String originPrice = "" + AmountUtils.formatAmount(BillingUtils.calcItemAmountExact(item), true);
            String itemAttrs = GoodsTextFormatter.formatAttrs(item.attrs);
            dishList.add(new Dish(name, spec, price, amount, originPrice, itemAttrs));
        }
        kitchenBizBean.dishList = dishList;
        // For the "退菜" action the total count is left blank. Every other action, including a null
        // or empty one, prints BillingUtils.countItems over cartItems.
        if ("退菜".equals(action)) {
            kitchenBizBean.totalNum = "";
        } else {
            kitchenBizBean.totalNum = "" + BillingUtils.countItems(cartItems);
        }
        // 备注
        kitchenBizBean.note = comment == null ? "" : comment;
        return kitchenBizBean;
    }

    /**
     * Builds a kitchen ticket from a checked-out BillingDto. isSelfOrder chooses which flag is
     * set, isSelfOrder or isTable, and the other stays unset. Date and time always come from
     * checkoutTime, with no fallback to the current time.
     */
    public static KitchenBizBean createKitchenBizBeanFromBilling(BillingDto billingDto, boolean isSelfOrder) {
        if (PatchProxy.isSupport(new Object[]{billingDto, new Byte(isSelfOrder ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "b10e2ee7fb574b4ab9d64516e74c609e", 4611686018427387904L, new Class[]{BillingDto.class, Boolean.TYPE}, KitchenBizBean.class)) {
            return (KitchenBizBean) PatchProxy.accessDispatch(new Object[]{billingDto, new Byte(isSelfOrder ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "b10e2ee7fb574b4ab9d64516e74c609e", new Class[]{BillingDto.class, Boolean.TYPE}, KitchenBizBean.class);
        }
        KitchenBizBean bean = new KitchenBizBean();
        bean.action = "";
        if (isSelfOrder) {
            bean.isSelfOrder = String.valueOf(true);
        } else {
            bean.isTable = String.valueOf(true);
        }
        // emptyIfNull turns a null or empty label into "", so the printed field is never null.
        bean.tableNoOrSerialNo = emptyIfNull(billingDto.orderNoOrTableNo);
        bean.orderNo = String.valueOf(billingDto.orderId);
        bean.date = DateUtils.formatTime(billingDto.checkoutTime, "yyyy-MM-dd");
        bean.time = DateUtils.formatTime(billingDto.checkoutTime, "HH:mm:ss");
        bean.note = emptyIfNull(billingDto.comment);
        bean.employee = ResourceUtils.getString(R.string.business_self_help_order_employee);
        List<Dish> dishList = new ArrayList<Dish>();
        if (!ListUtils.isListEmpty(billingDto.items)) {
            // mergeCartItems' result replaces the caller's billingDto.items, so the caller's DTO
            // holds the merged list after this returns. Each merged item then becomes one Dish
            // through BillingUtils.toDish.
            billingDto.items = BillingUtils.mergeCartItems(billingDto.items);
            for (CartItemDto cartItemDto : billingDto.items) {
                dishList.add(BillingUtils.toDish(cartItemDto));
            }
        }
        bean.dishList = dishList;
        // Counted after the merge. When items were null or empty, the loop is skipped and
        // countItems receives that same null or empty list.
        bean.totalNum = "" + BillingUtils.countItems(billingDto.items);
        return bean;
    }

    /**
     * Builds a BillingDto from a self-order message, using cloudId as the order id. The content
     * must parse to a DcOrderTO with an orderBase, because orderBase is read without checks.
     */
    public static BillingDto createBillingDtoFromMsg(SelfOrderMsg selfOrderMsg, long cloudId) {
        if (PatchProxy.isSupport(new Object[]{selfOrderMsg, new Long(cloudId)}, null, changeQuickRedirect, true, "6f659a37ae2fa6fb0a321e001a8394bb", 4611686018427387904L, new Class[]{SelfOrderMsg.class, Long.TYPE}, BillingDto.class)) {
            return (BillingDto) PatchProxy.accessDispatch(new Object[]{selfOrderMsg, new Long(cloudId)}, null, changeQuickRedirect, true, "6f659a37ae2fa6fb0a321e001a8394bb", new Class[]{SelfOrderMsg.class, Long.TYPE}, BillingDto.class);
        }
        DcOrderTO dcOrderTO = GsonUtils.fromJson2(selfOrderMsg.getContent(), DcOrderTO.class);
        BillingDto billingDto = new BillingDto();
        billingDto.orderId = cloudId;
        // A fresh localId is generated on each call, so two calls for the same message give
        // different local ids.
        billingDto.localId = UniqueIdUtils.generateUniqueId();
        billingDto.comment = dcOrderTO.getOrderBase().getComment();
        // Numeric order types go through toOrderBusinessType, where any value outside 1 to 6
        // becomes SNACK.
        billingDto.type = toOrderBusinessType(dcOrderTO.getOrderBase().getType());
        // Only the first payment sets payType and payTypeName. When the bill or its payment list
        // is absent, both fields keep their BillingDto defaults.
        if (dcOrderTO.getBill() != null && CollectionUtils.isAllNotEmpty(dcOrderTO.getBill().getPayments())) {
            int payType = dcOrderTO.getBill().getPayments().get(0).getPayType();
            billingDto.payType = SelfOrderPayEnum.convertToPayType(payType);
            billingDto.payTypeName = SelfOrderPayEnum.getNameByType(payType);
        }
        // A non-empty table name is printed with the table-number format. Otherwise the label uses
        // the pick-up format with the order sequence as text, so seq 12 is passed as "12".
        billingDto.orderNoOrTableNo = !TextUtils.isEmpty(selfOrderMsg.getTableName()) ? ResourceUtils.getString(R.string.business_order_print_table_no, selfOrderMsg.getTableName()) : ResourceUtils.getString(R.string.business_order_print_pick_up_no, String.valueOf(dcOrderTO.getOrderBase().getSeq()));
        billingDto.checkoutTime = dcOrderTO.getOrderBase().getCreatedTime();
        // Items and amount are set only when dishes exist; otherwise amount keeps its default.
        // needPayAmount then copies amount directly, with no discount step as in the
        // submit-response builder.
        if (CollectionUtils.isAllNotEmpty(dcOrderTO.getDishes())) {
            List<CartItemDto> items = new ArrayList<CartItemDto>();
            for (DcOrderDishItemTO dish : dcOrderTO.getDishes()) {
                CartItemDto cartItemDto = createCartItemFromDish(dish);
                items.add(cartItemDto);
            }
            billingDto.items = items;
            billingDto.amount = BillingUtils.calcTotalAmount(billingDto.items);
        }
        billingDto.needPayAmount = billingDto.amount;
        return billingDto;
    }

    /**
     * Like createBillingDtoFromMsg, but the order id and items come from the server's submit
     * response. Comment, type, payment, label and time still come from the message content.
     */
    public static BillingDto createBillingDtoFromSubmitResponse(SelfOrderMsg selfOrderMsg, SelfOrderSubmitResponseTO submitResponseTO) {
        if (PatchProxy.isSupport(new Object[]{selfOrderMsg, submitResponseTO}, null, changeQuickRedirect, true, "1d6e8a3eaec34c0228c4528e8a4c0756", 4611686018427387904L, new Class[]{SelfOrderMsg.class, SelfOrderSubmitResponseTO.class}, BillingDto.class)) {
            return (BillingDto) PatchProxy.accessDispatch(new Object[]{selfOrderMsg, submitResponseTO}, null, changeQuickRedirect, true, "1d6e8a3eaec34c0228c4528e8a4c0756", new Class[]{SelfOrderMsg.class, SelfOrderSubmitResponseTO.class}, BillingDto.class);
        }
        DcOrderTO dcOrderTO = GsonUtils.fromJson2(selfOrderMsg.getContent(), DcOrderTO.class);
        BillingDto billingDto = new BillingDto();
        billingDto.orderId = submitResponseTO.getOrderId(); // update orderId
        billingDto.localId = UniqueIdUtils.generateUniqueId();
        billingDto.comment = dcOrderTO.getOrderBase().getComment();
        billingDto.type = toOrderBusinessType(dcOrderTO.getOrderBase().getType());
        if (dcOrderTO.getBill() != null && CollectionUtils.isAllNotEmpty(dcOrderTO.getBill().getPayments())) {
            int payType = dcOrderTO.getBill().getPayments().get(0).getPayType();
            billingDto.payType = SelfOrderPayEnum.convertToPayType(payType);
            billingDto.payTypeName = SelfOrderPayEnum.getNameByType(payType);
        }
        billingDto.orderNoOrTableNo = !TextUtils.isEmpty(selfOrderMsg.getTableName()) ? ResourceUtils.getString(R.string.business_order_print_table_no, selfOrderMsg.getTableName()) : ResourceUtils.getString(R.string.business_order_print_pick_up_no, String.valueOf(dcOrderTO.getOrderBase().getSeq()));
        billingDto.checkoutTime = dcOrderTO.getOrderBase().getCreatedTime();
        // Items with status 2 go to items and items with status 3 go to delItems; any other status
        // is dropped. The amount sums only items, so one status-2 line plus one status-3 line
        // gives the first line's amount alone.
        if (!CollectionUtils.isAnyEmpty(submitResponseTO.getItems())) {
            List<CartItemDto> items = new ArrayList<CartItemDto>();
            List<CartItemDto> delItems = new ArrayList<CartItemDto>();
            for (OrderGoodsRetData itemRet : submitResponseTO.getItems()) {
                CartItemDto cartItemDto = ItemConverter.toCartItem(itemRet);
                if (itemRet.getStatus() == 2) { // 添加商品
                    items.add(cartItemDto);
                } else if (itemRet.getStatus() == 3) { // 退货商品
                    delItems.add(cartItemDto);
                }
            }
            billingDto.items = items;
            billingDto.delItems = delItems;
            billingDto.amount = BillingUtils.calcTotalAmount(billingDto.items);
        }
        // The primary discount is set to null before calculateNeedPay, so needPayAmount is
        // computed without one. Unlike createBillingDtoFromMsg, this step runs even when the
        // response has no items.
        BillingUtils.setPrimaryDiscount(billingDto, null);
        BillingUtils.calculateNeedPay(billingDto);
        return billingDto;
    }

    /**
     * Maps one ordered dish to a cart item whose goods cannot be weighed and has an empty SKU
     * list. Only the first entry of skues is used; with no entries, sku and attrs stay unset and
     * count keeps its default.
     */
    public static CartItemDto createCartItemFromDish(DcOrderDishItemTO dcOrderDishItemTO) {
        if (PatchProxy.isSupport(new Object[]{dcOrderDishItemTO}, null, changeQuickRedirect, true, "70e07082badeb25d0e60b5a3aa882b20", 4611686018427387904L, new Class[]{DcOrderDishItemTO.class}, CartItemDto.class)) {
            return (CartItemDto) PatchProxy.accessDispatch(new Object[]{dcOrderDishItemTO}, null, changeQuickRedirect, true, "70e07082badeb25d0e60b5a3aa882b20", new Class[]{DcOrderDishItemTO.class}, CartItemDto.class);
        }
        CartItemDto cartItemDto = new CartItemDto();
        cartItemDto.goods = new Goods();
        cartItemDto.goods.setName(dcOrderDishItemTO.getSpuName());
        cartItemDto.goods.setCanWeigh(false);
        cartItemDto.goods.setItemSkuList(new ArrayList<>());

        if (CollectionUtils.isAllNotEmpty(dcOrderDishItemTO.getSkues())) {
            DcOrderDishTO dcOrderDishTO = dcOrderDishItemTO.getSkues().get(0);
            cartItemDto.sku = new GoodsSku();
            // Null specs or attrs are replaced by an empty string before use, and the attrs JSON
            // is parsed into a GoodsAttr list.
            cartItemDto.sku.setSpecs(dcOrderDishTO.getSpecs() == null ? "" : dcOrderDishTO.getSpecs());
            cartItemDto.sku.setPrice(dcOrderDishTO.getPrice());
            cartItemDto.attrs = GsonUtils.fromJsonByType(dcOrderDishTO.getAttrs() == null ? "" : dcOrderDishTO.getAttrs(), new TypeToken<List<GoodsAttr>>() {
            }.getType());
            // The dish count is narrowed to float, the type CartItemDto.count holds.
            cartItemDto.count = (float) dcOrderDishTO.getCount();
        }
        return cartItemDto;
    }

    private static OrderBusinessTypeEnum toOrderBusinessType(int orderBusinessType) {
        if (PatchProxy.isSupport(new Object[]{new Integer(orderBusinessType)}, null, changeQuickRedirect, true, "c329d89c0d5ca83c3efd20a8867117a1", 4611686018427387904L, new Class[]{Integer.TYPE}, OrderBusinessTypeEnum.class)) {
            return (OrderBusinessTypeEnum) PatchProxy.accessDispatch(new Object[]{new Integer(orderBusinessType)}, null, changeQuickRedirect, true, "c329d89c0d5ca83c3efd20a8867117a1", new Class[]{Integer.TYPE}, OrderBusinessTypeEnum.class);
        }
        // Codes 1 and 2 give SNACK and TABLE, 3 and 4 the two takeout types, 5 RECEIVE_MONEY and 6
        // BARCODE_TABLE. Zero, negatives and anything above 6 fall back to SNACK.
        switch (orderBusinessType) {
            case 1:
                return OrderBusinessTypeEnum.SNACK;
            case 2:
                return OrderBusinessTypeEnum.TABLE;
            case 3:
                return OrderBusinessTypeEnum.MEITUAN_TAKOUT;
            case 4:
                return OrderBusinessTypeEnum.ELEMA_TAKOUT;
            case 5:
                return OrderBusinessTypeEnum.RECEIVE_MONEY;
            case 6:
                return OrderBusinessTypeEnum.BARCODE_TABLE;
            default:
                return OrderBusinessTypeEnum.SNACK;
        }
    }

    public static OrderBizBean createOrderBizBean(SelfOrderMsg orderMsg, TableVO tableVO) {
        if (PatchProxy.isSupport(new Object[]{orderMsg, tableVO}, null, changeQuickRedirect, true, "f9eafc7d46cf671b9a58831eba5c2484", 4611686018427387904L, new Class[]{SelfOrderMsg.class, TableVO.class}, OrderBizBean.class)) {
            return (OrderBizBean) PatchProxy.accessDispatch(new Object[]{orderMsg, tableVO}, null, changeQuickRedirect, true, "f9eafc7d46cf671b9a58831eba5c2484", new Class[]{SelfOrderMsg.class, TableVO.class}, OrderBizBean.class);
        }
        DcOrderTO dcOrderTO = GsonUtils.fromJson2(orderMsg.getContent(), DcOrderTO.class);
        // Builds the customer order ticket from a self-order message. The table label comes from
        // the parsed content and the order number from tableVO. Every SKU of every dish becomes
        // its own line.
        OrderBizBean orderBizBean = new OrderBizBean();
        // 门店名称
        orderBizBean.shopName = PoiManager.getInstance().getPoiInfo() != null
                && PoiManager.getInstance().getPoiInfo().getName() != null ? PoiManager.getInstance().getPoiInfo().getName() : "";
        // 台号
        orderBizBean.tableNoOrSerialNo = ResourceUtils.getString(R.string.business_order_print_table_no, dcOrderTO.getTableName());
        // 订单号
        orderBizBean.orderNo = String.valueOf(tableVO.getOrderId());
        // 点餐时间
        if (orderMsg.getCreatedTime() > 0) {
            orderBizBean.date = DateUtils.formatTime(orderMsg.getCreatedTime(),
                    "yyyy-MM-dd");
            orderBizBean.time = DateUtils.formatTime(orderMsg.getCreatedTime(),
                    "HH:mm:ss");
        } else {
            orderBizBean.date = DateUtils.formatTime(DateUtils.currentTime(),
                    "yyyy-MM-dd");
            orderBizBean.time = DateUtils.formatTime(DateUtils.currentTime(),
                    "HH:mm:ss");
        }
        // 收银员
        orderBizBean.employee = ResourceUtils.getString(R.string.business_self_help_order_employee);
        // 商品列表
        DcOrderTO dcOrderDto = GsonUtils.fromJson2(orderMsg.getContent(), DcOrderTO.class);
        List<Dish> dishList = new ArrayList<Dish>();
        double totalCount = 0;
        // Dishes are walked only when the content parsed and has at least one dish. Each dish's
        // skues list is iterated in full, so a dish with two SKUs gives two lines.
        if (dcOrderDto != null && dcOrderDto.getDishes() != null && dcOrderDto.getDishes().size() > 0) {
            // 遍历商品项
            for (int i = 0; i < dcOrderDto.getDishes().size(); i++) {
                // 每个商品项中有一个或多个sku转换
                for (DcOrderDishTO skuTO : dcOrderDto.getDishes().get(i).getSkues()) {
                    String name = ""; // 默认为空的商品名称
                    if (!TextUtils.isEmpty(skuTO.getSpuName())) {
                        name = skuTO.getSpuName();
                    }
                    String spec = ""; // 默认为空的规格名称
                    if (!TextUtils.isEmpty(skuTO.getSpecs())) {
                        spec = skuTO.getSpecs();
                    }
                    // Unlike the cart ticket, this uses the SKU's actual price.
                    String price = AmountUtils.formatAmount(skuTO.getActualPrice(), true);
                    String count = "";
                    String amount;
                    // Count is first turned into stripped text, then parsed back to float for the
                    // line amount. That amount is the multiplyPrice result cut to a long before
                    // formatting. If parsing fails, amount is blank and count keeps whatever was
                    // already assigned.
                    try {
                        count = AmountUtils.stripTrailingZeros(String.valueOf(skuTO.getCount()));
                        amount = AmountUtils.formatAmount(Double.valueOf(BillingUtils.multiplyPrice(skuTO.getActualPrice(), Float.parseFloat(count))).longValue(), true);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                        amount = "";
                    }
                    String itemAttrs = GoodsTextFormatter.formatAttrs(GsonUtils.fromJsonByType(skuTO.getAttrs(), new TypeToken<List<GoodsAttr>>() {
                    }.getType()));
                    dishList.add(new Dish(name, spec, price, count, amount, itemAttrs));
                    // Sums the raw SKU counts, so SKUs with counts 1 and 2 give 3.0, which is
                    // stripped for totalNum below.
                    totalCount += skuTO.getCount();
                }
            }
        }
        orderBizBean.dishList = dishList;
        // 总件数
        orderBizBean.totalNum = AmountUtils.stripTrailingZeros(String.valueOf(totalCount));
        // 合计
        String totalPrice = "";
        String note = ""; // 备注
        // Total price and note stay empty when the content or its orderBase is missing. The total
        // is the order's own amount, not a sum of the printed lines.
        if (dcOrderDto != null && dcOrderDto.getOrderBase() != null) {
            totalPrice = AmountUtils.formatAmount(dcOrderDto.getOrderBase().getAmount(), true);
            note = dcOrderDto.getOrderBase().getComment();
        }
        orderBizBean.totalPrice = totalPrice;
        // 备注
        orderBizBean.note = note;
        return orderBizBean;
    }

    /**
     * Treats a message as pending when its order has a non-empty localId, or when any SKU of any
     * dish has a packageId other than 1. With no localId and every SKU at packageId 1 the result
     * is false; a single SKU with packageId 0 gives true.
     */
    public static boolean isSelfOrderPending(SelfOrderMsg selfOrderMsg) {
        if (PatchProxy.isSupport(new Object[]{selfOrderMsg}, null, changeQuickRedirect, true, "fbe4ff04d66671a6eb887c0c402eefcb", 4611686018427387904L, new Class[]{SelfOrderMsg.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{selfOrderMsg}, null, changeQuickRedirect, true, "fbe4ff04d66671a6eb887c0c402eefcb", new Class[]{SelfOrderMsg.class}, Boolean.TYPE)).booleanValue();
        }
        DcOrderTO dcOrderTO = GsonUtils.fromJson2(selfOrderMsg.getContent(), DcOrderTO.class);
        // 1.有localId
        if (dcOrderTO != null && dcOrderTO.getOrderBase() != null
                && !TextUtils.isEmpty(dcOrderTO.getOrderBase().getLocalId())) {
            return true;
        }
        // 2.有packageId不为1的商品
        if (dcOrderTO != null && CollectionUtils.isAllNotEmpty(dcOrderTO.getDishes())) {
            List<DcOrderDishItemTO> dishItems = dcOrderTO.getDishes();
            for (DcOrderDishItemTO item : dishItems) {
                List<DcOrderDishTO> skus = item.getSkues();
                for (DcOrderDishTO sku : skus) {
                    if (sku.getPackageId() != 1) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private static String emptyIfNull(String str) {
        if (PatchProxy.isSupport(new Object[]{str}, null, changeQuickRedirect, true, "9c2da69e372cc9e6f74ce8ab6dcf1ae3", 4611686018427387904L, new Class[]{String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{str}, null, changeQuickRedirect, true, "9c2da69e372cc9e6f74ce8ab6dcf1ae3", new Class[]{String.class}, String.class);
        }
        // Both null and empty input map to "", and any other string is returned as it is.
        return TextUtils.isEmpty(str) ? "" : str;
    }
}
