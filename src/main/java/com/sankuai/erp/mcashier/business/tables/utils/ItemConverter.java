/*
 * Converts between the table-ordering models: cart items become create-order, add-item and
 * checkout request bodies, receipt and kitchen print beans, and server order details become a
 * billing or a table view. All members are static and keep no state of their own; the only shared
 * field is patchRedirect, and shop, staff and account data come from singletons. The create and
 * add-item requests both go through buildOrderItems, so both send order lines in the same shape.
 * buildBillingDto relies on toCartItem, which produces cart items that the print builders' spec
 * rule can still label. Every public method first asks PatchProxy whether a replacement is
 * registered and, if so, returns that result instead of running its own body.
 */
package com.sankuai.erp.mcashier.business.tables.utils;

import android.content.Context;
import android.text.TextUtils;

import com.components.erp.lib.base.AccountDelegate;
import com.google.gson.reflect.TypeToken;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.component.router.api.Router;
import com.sankuai.erp.mcashier.business.R;
import com.sankuai.erp.mcashier.business.billing.utils.BillingUtils;
import com.sankuai.erp.mcashier.business.goods.util.GoodsTextFormatter;
import com.sankuai.erp.mcashier.business.tables.activity.TableListActivity;
import com.sankuai.erp.mcashier.business.tables.entity.PostAddOrderItemDto;
import com.sankuai.erp.mcashier.business.tables.entity.PostCreateOrderDto;
import com.sankuai.erp.mcashier.business.tables.entity.PostOrderCheckoutDto;
import com.sankuai.erp.mcashier.business.tables.entity.TableVO;
import com.sankuai.erp.mcashier.commonmodule.business.account.AccountServiceWrapper;
import com.sankuai.erp.mcashier.commonmodule.business.data.billing.BillingDto;
import com.sankuai.erp.mcashier.commonmodule.business.data.billing.CartItemDto;
import com.sankuai.erp.mcashier.commonmodule.business.data.order.dto.ret.OrderDetailRetData;
import com.sankuai.erp.mcashier.business.order.dto.ret.OrderGoodsRetData;
import com.sankuai.erp.mcashier.commonmodule.business.data.order.dto.ret.OrderTableRetItem;
import com.sankuai.erp.mcashier.commonmodule.business.data.order.enums.OrderBusinessTypeEnum;
import com.sankuai.erp.mcashier.commonmodule.business.poi.PoiManager;
import com.sankuai.erp.mcashier.commonmodule.business.poi.bean.StaffResult;
import com.sankuai.erp.mcashier.commonmodule.service.db.entity.goods.Goods;
import com.sankuai.erp.mcashier.commonmodule.service.db.entity.goods.GoodsAttr;
import com.sankuai.erp.mcashier.commonmodule.service.db.entity.goods.GoodsSku;
import com.sankuai.erp.mcashier.commonmodule.service.print.biz.bean.Dish;
import com.sankuai.erp.mcashier.commonmodule.service.print.biz.bean.KitchenBizBean;
import com.sankuai.erp.mcashier.commonmodule.service.print.biz.bean.OrderBizBean;
import com.sankuai.erp.mcashier.commonmodule.service.utils.AmountUtils;
import com.sankuai.erp.mcashier.platform.util.CollectionUtils;
import com.sankuai.erp.mcashier.platform.util.DateUtils;
import com.sankuai.erp.mcashier.platform.util.GsonUtils;
import com.sankuai.erp.mcashier.platform.util.ListUtils;
import com.sankuai.erp.mcashier.platform.util.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

public final class ItemConverter {
    /**
     * Shared by every method's PatchProxy guard. While it holds no replacement for a method,
     * isSupport is false and the method runs its own body.
     */
    public static ChangeQuickRedirect patchRedirect;

    /**
     * Builds the request that adds cart items to an existing order. orderVersion is the version the
     * server checks the request against, and comment is the order comment.
     */
    public static PostAddOrderItemDto buildAddItemDto(List<CartItemDto> list, String comment, long orderVersion) {
        if (PatchProxy.isSupport(new Object[]{list, comment, new Long(orderVersion)}, null, patchRedirect, true, "aa3a19ea1df52b8869195c87d7f1c8fe", 4611686018427387904L, new Class[]{List.class, String.class, Long.TYPE}, PostAddOrderItemDto.class)) {
            return (PostAddOrderItemDto) PatchProxy.accessDispatch(new Object[]{list, comment, new Long(orderVersion)}, null, patchRedirect, true, "aa3a19ea1df52b8869195c87d7f1c8fe", new Class[]{List.class, String.class, Long.TYPE}, PostAddOrderItemDto.class);
        }
        // The request is built from scratch on each call. Its item lines come from
        // buildOrderItems, so an empty or null cart gives an empty items list, not null.
        PostAddOrderItemDto postAddOrderItemDto = new PostAddOrderItemDto();
        postAddOrderItemDto.orderVersion = orderVersion;
        postAddOrderItemDto.comment = comment;
        postAddOrderItemDto.items = buildOrderItems(list);
        return postAddOrderItemDto;
    }

    /**
     * tableVO must be non-null, because its local id, order id, version, table id and number are
     * read directly. The amount is the cart total from BillingUtils.calcTotalAmount, so it covers
     * exactly the lines sent in items.
     */
    public static PostCreateOrderDto buildCreateOrderDto(List<CartItemDto> list, String comment, TableVO tableVO) {
        if (PatchProxy.isSupport(new Object[]{list, comment, tableVO}, null, patchRedirect, true, "43012af15513011141289b171bbe48bc", 4611686018427387904L, new Class[]{List.class, String.class, TableVO.class}, PostCreateOrderDto.class)) {
            return (PostCreateOrderDto) PatchProxy.accessDispatch(new Object[]{list, comment, tableVO}, null, patchRedirect, true, "43012af15513011141289b171bbe48bc", new Class[]{List.class, String.class, TableVO.class}, PostCreateOrderDto.class);
        }
        PostCreateOrderDto postCreateOrderDto = new PostCreateOrderDto();
        postCreateOrderDto.localId = tableVO.getLocalId();
        postCreateOrderDto.orderId = tableVO.getOrderId();
        postCreateOrderDto.orderVersion = tableVO.getOrderVersion();
        postCreateOrderDto.comment = comment;
        postCreateOrderDto.amount = BillingUtils.calcTotalAmount(list);
        // The order is always bound to exactly one table, the one described by tableVO.
        ArrayList arrayList = new ArrayList();
        PostCreateOrderDto.OrderTable orderTable = new PostCreateOrderDto.OrderTable();
        orderTable.tableId = tableVO.getTableId();
        orderTable.tableNo = tableVO.getNo();
        arrayList.add(orderTable);
        postCreateOrderDto.tables = arrayList;
        postCreateOrderDto.items = buildOrderItems(list);
        return postCreateOrderDto;
    }

    /**
     * Shared by buildAddItemDto and buildCreateOrderDto. A null or empty list yields an empty
     * ArrayList. Each cart item must carry non-null goods and sku, because both are read without
     * checks.
     */
    public static List<PostCreateOrderDto.OrderItem> buildOrderItems(List<CartItemDto> list) {
        if (PatchProxy.isSupport(new Object[]{list}, null, patchRedirect, true, "d6f78df6c06dadd06b3c4506da58c707", 4611686018427387904L, new Class[]{List.class}, List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[]{list}, null, patchRedirect, true, "d6f78df6c06dadd06b3c4506da58c707", new Class[]{List.class}, List.class);
        }
        ArrayList arrayList = new ArrayList();
        if (!ListUtils.isListEmpty(list)) {
            for (CartItemDto cartItemDto : list) {
                PostCreateOrderDto.OrderItem orderItem = new PostCreateOrderDto.OrderItem();
                // isCombo, status and temp are fixed constants for every line, so every cart line
                // is sent with the same values whatever the goods are.
                orderItem.isCombo = 2;
                orderItem.spuId = cartItemDto.goods.getId();
                orderItem.spuName = cartItemDto.goods.getName();
                orderItem.skuId = cartItemDto.sku.getId();
                // name and spuName both take the goods name. The line is identified to the server
                // by spuId and skuId.
                orderItem.name = cartItemDto.goods.getName();
                orderItem.price = cartItemDto.sku.getPrice();
                orderItem.count = cartItemDto.count;
                // Specs are sent only when the goods has more than one SKU. With a null list or a
                // single SKU the spec text is blanked, because it would not tell variants apart.
                if (cartItemDto.goods.getItemSkuList() == null || cartItemDto.goods.getItemSkuList().size() <= 1) {
                    orderItem.specs = "";
                } else {
                    orderItem.specs = cartItemDto.sku.getSpecs();
                }
                orderItem.unit = cartItemDto.goods.getUnit();
                orderItem.status = 2;
                // Weighable goods are sent as type 2 and all other goods as type 1. toCartItem
                // reads this back by comparing with OrderGoodsRetData.TYPE_WEIGHT.
                orderItem.type = cartItemDto.goods.getCanWeigh() ? 2 : 1;
                // Attributes travel as a JSON string. toCartItem parses the same field back into a
                // GoodsAttr list.
                orderItem.attrs = BillingUtils.attrsToJson(cartItemDto.attrs);
                orderItem.temp = 2;
                arrayList.add(orderItem);
            }
        }
        return arrayList;
    }

    /**
     * Builds the customer receipt for a table order. list and tableVO must be non-null, since
     * list.size() and the tableVO getters are called without checks. Shop name and employee fall
     * back to "" when PoiManager has no POI info or no current staff.
     */
    public static OrderBizBean buildPrintOrderBean(List<CartItemDto> list, String comment, TableVO tableVO) {
        if (PatchProxy.isSupport(new Object[]{list, comment, tableVO}, null, patchRedirect, true, "af0985d51821188c7751b22ef2dee08a", 4611686018427387904L, new Class[]{List.class, String.class, TableVO.class}, OrderBizBean.class)) {
            return (OrderBizBean) PatchProxy.accessDispatch(new Object[]{list, comment, tableVO}, null, patchRedirect, true, "af0985d51821188c7751b22ef2dee08a", new Class[]{List.class, String.class, TableVO.class}, OrderBizBean.class);
        }
        OrderBizBean orderBizBean = new OrderBizBean();
        // getPoiInfo() is called up to three times. The guard keeps a missing POI or a missing
        // name from reaching the bean as null.
        orderBizBean.shopName = (PoiManager.getInstance().getPoiInfo() == null || PoiManager.getInstance().getPoiInfo().getName() == null) ? "" : PoiManager.getInstance().getPoiInfo().getName();
        orderBizBean.tableNoOrSerialNo = ResourceUtils.getString(R.string.business_order_print_table_no, tableVO.getName());
        orderBizBean.orderNo = "" + tableVO.getOrderId();
        // An order time of 0 or less means the table has no stored order time, so the receipt is
        // stamped with the current clock instead.
        if (tableVO.getOrderTime() > 0) {
            orderBizBean.date = DateUtils.formatTime(tableVO.getOrderTime(), "yyyy-MM-dd");
            orderBizBean.time = DateUtils.formatTime(tableVO.getOrderTime(), "HH:mm:ss");
        } else {
            orderBizBean.date = DateUtils.formatTime(DateUtils.currentTime(), "yyyy-MM-dd");
            orderBizBean.time = DateUtils.formatTime(DateUtils.currentTime(), "HH:mm:ss");
        }
        StaffResult.Staff staff = PoiManager.getInstance().findCurrentStaff();
        orderBizBean.employee = (staff == null || staff.name == null) ? "" : staff.name;
        ArrayList arrayList = new ArrayList();
        for (int i = 0; i < list.size(); i++) {
            CartItemDto cartItemDto = list.get(i);
            String name = TextUtils.isEmpty(cartItemDto.goods.getName()) ? "" : cartItemDto.goods.getName();
            // Spec rule for printing: with more than one SKU the SKU's specs are shown; with an
            // empty, non-null SKU list they are also shown; with a null list or exactly one SKU
            // the result is "". The empty-list case covers items rebuilt by toCartItem, which sets
            // an empty SKU list and copies the server's specs onto the SKU. For example, a server
            // line with specs "L" still prints "L".
            String specs = (cartItemDto.goods.getItemSkuList() == null || cartItemDto.goods.getItemSkuList().size() <= 1) ? (cartItemDto.goods.getItemSkuList() == null || cartItemDto.goods.getItemSkuList().size() != 0) ? "" : cartItemDto.sku.getSpecs() : cartItemDto.sku.getSpecs();
            // Unit price and line amount are formatted with the flag true, while the order total
            // below uses false. Per-line and total figures can therefore come out in different
            // formats.
            String price = "" + AmountUtils.formatAmount(cartItemDto.sku.getPrice(), true);
            // count is turned into text and has trailing zeros removed, so a weighed quantity does
            // not print extra decimal places.
            String count = AmountUtils.stripTrailingZeros("" + cartItemDto.count);
            String amount = "" + AmountUtils.formatAmount(BillingUtils.calcItemAmount(cartItemDto), true);
            String attrs = GoodsTextFormatter.formatAttrs(cartItemDto.attrs);
            arrayList.add(new Dish(name, specs, price, count, amount, attrs));
        }
        orderBizBean.dishList = arrayList;
        // totalNum comes from BillingUtils.countItems, not from the number of dishes. Each entry
        // in dishList is one cart line, whatever its count.
        orderBizBean.totalNum = "" + BillingUtils.countItems(list);
        orderBizBean.totalPrice = AmountUtils.formatAmount(BillingUtils.calcTotalAmount(list), false);
        orderBizBean.note = comment == null ? "" : comment;
        return orderBizBean;
    }

    /**
     * Same receipt as buildPrintOrderBean, but the caller supplies the employee instead of the
     * current staff being looked up. That value is stored exactly as passed, with no fallback to
     * "".
     */
    public static OrderBizBean buildPrintOrderBeanWithEmployee(List<CartItemDto> list, String comment, TableVO tableVO, String employee) {
        if (PatchProxy.isSupport(new Object[]{list, comment, tableVO, employee}, null, patchRedirect, true, "61a4d326b79dd0672b574d3c7cd8df0d", 4611686018427387904L, new Class[]{List.class, String.class, TableVO.class, String.class}, OrderBizBean.class)) {
            return (OrderBizBean) PatchProxy.accessDispatch(new Object[]{list, comment, tableVO, employee}, null, patchRedirect, true, "61a4d326b79dd0672b574d3c7cd8df0d", new Class[]{List.class, String.class, TableVO.class, String.class}, OrderBizBean.class);
        }
        OrderBizBean orderBizBean = new OrderBizBean();
        orderBizBean.shopName = (PoiManager.getInstance().getPoiInfo() == null || PoiManager.getInstance().getPoiInfo().getName() == null) ? "" : PoiManager.getInstance().getPoiInfo().getName();
        orderBizBean.tableNoOrSerialNo = ResourceUtils.getString(R.string.business_order_print_table_no, tableVO.getName());
        orderBizBean.orderNo = "" + tableVO.getOrderId();
        if (tableVO.getOrderTime() > 0) {
            orderBizBean.date = DateUtils.formatTime(tableVO.getOrderTime(), "yyyy-MM-dd");
            orderBizBean.time = DateUtils.formatTime(tableVO.getOrderTime(), "HH:mm:ss");
        } else {
            orderBizBean.date = DateUtils.formatTime(DateUtils.currentTime(), "yyyy-MM-dd");
            orderBizBean.time = DateUtils.formatTime(DateUtils.currentTime(), "HH:mm:ss");
        }
        // Unlike buildPrintOrderBean, there is no null check here, so a null employee reaches the
        // bean as null.
        orderBizBean.employee = employee;
        ArrayList arrayList = new ArrayList();
        for (int i = 0; i < list.size(); i++) {
            CartItemDto cartItemDto = list.get(i);
            String name = TextUtils.isEmpty(cartItemDto.goods.getName()) ? "" : cartItemDto.goods.getName();
            String specs = (cartItemDto.goods.getItemSkuList() == null || cartItemDto.goods.getItemSkuList().size() <= 1) ? (cartItemDto.goods.getItemSkuList() == null || cartItemDto.goods.getItemSkuList().size() != 0) ? "" : cartItemDto.sku.getSpecs() : cartItemDto.sku.getSpecs();
            String price = "" + AmountUtils.formatAmount(cartItemDto.sku.getPrice(), true);
            String count = AmountUtils.stripTrailingZeros("" + cartItemDto.count);
            String amount = "" + AmountUtils.formatAmount(BillingUtils.calcItemAmount(cartItemDto), true);
            String attrs = GoodsTextFormatter.formatAttrs(cartItemDto.attrs);
            arrayList.add(new Dish(name, specs, price, count, amount, attrs));
        }
        orderBizBean.dishList = arrayList;
        orderBizBean.totalNum = "" + BillingUtils.countItems(list);
        orderBizBean.totalPrice = AmountUtils.formatAmount(BillingUtils.calcTotalAmount(list), false);
        orderBizBean.note = comment == null ? "" : comment;
        return orderBizBean;
    }

    /**
     * Builds the kitchen ticket for the given action. It has no price total, only a count.
     */
    public static KitchenBizBean buildKitchenBean(List<CartItemDto> list, String comment, TableVO tableVO, String action, boolean useCurrentTime) {
        if (PatchProxy.isSupport(new Object[]{list, comment, tableVO, action, new Byte(useCurrentTime ? (byte) 1 : (byte) 0)}, null, patchRedirect, true, "740517adf4b6760438beac6539c604f1", 4611686018427387904L, new Class[]{List.class, String.class, TableVO.class, String.class, Boolean.TYPE}, KitchenBizBean.class)) {
            return (KitchenBizBean) PatchProxy.accessDispatch(new Object[]{list, comment, tableVO, action, new Byte(useCurrentTime ? (byte) 1 : (byte) 0)}, null, patchRedirect, true, "740517adf4b6760438beac6539c604f1", new Class[]{List.class, String.class, TableVO.class, String.class, Boolean.TYPE}, KitchenBizBean.class);
        }
        KitchenBizBean kitchenBizBean = new KitchenBizBean();
        // action is copied as given and also selects how totalNum is filled below. isTable is
        // always the string "true" for tickets built here.
        kitchenBizBean.action = action;
        kitchenBizBean.isTable = "true";
        if (PoiManager.getInstance().getPoiInfo() != null && PoiManager.getInstance().getPoiInfo().getName() != null) {
            PoiManager.getInstance().getPoiInfo().getName();
        }
        // The kitchen ticket shows the raw table name, unlike the receipt, which wraps it in a
        // formatted resource string.
        kitchenBizBean.tableNoOrSerialNo = tableVO.getName();
        kitchenBizBean.orderNo = "" + tableVO.getOrderId();
        // When useCurrentTime is true, or the table has no order time (0 or less), the kitchen
        // ticket carries the current time instead of the order time.
        if (tableVO.getOrderTime() <= 0 || useCurrentTime) {
            kitchenBizBean.date = DateUtils.formatTime(System.currentTimeMillis(), "yyyy-MM-dd");
            kitchenBizBean.time = DateUtils.formatTime(System.currentTimeMillis(), "HH:mm:ss");
        } else {
            kitchenBizBean.date = DateUtils.formatTime(tableVO.getOrderTime(), "yyyy-MM-dd");
            kitchenBizBean.time = DateUtils.formatTime(tableVO.getOrderTime(), "HH:mm:ss");
        }
        StaffResult.Staff staff = PoiManager.getInstance().findCurrentStaff();
        kitchenBizBean.employee = (staff == null || staff.name == null) ? "" : staff.name;
        ArrayList arrayList = new ArrayList();
        // Dish lines are built with the same name, spec, price, count, amount and attribute rules
        // as the receipt builders. The existing doc comment says the ticket carries no price
        // total, but each dish still carries its price and amount strings.
        for (int i = 0; i < list.size(); i++) {
            CartItemDto cartItemDto = list.get(i);
            String name = TextUtils.isEmpty(cartItemDto.goods.getName()) ? "" : cartItemDto.goods.getName();
            String specs = (cartItemDto.goods.getItemSkuList() == null || cartItemDto.goods.getItemSkuList().size() <= 1) ? (cartItemDto.goods.getItemSkuList() == null || cartItemDto.goods.getItemSkuList().size() != 0) ? "" : cartItemDto.sku.getSpecs() : cartItemDto.sku.getSpecs();
            String price = "" + AmountUtils.formatAmount(cartItemDto.sku.getPrice(), true);
            String count = AmountUtils.stripTrailingZeros("" + cartItemDto.count);
            String amount = "" + AmountUtils.formatAmount(BillingUtils.calcItemAmount(cartItemDto), true);
            String attrs = GoodsTextFormatter.formatAttrs(cartItemDto.attrs);
            arrayList.add(new Dish(name, specs, price, count, amount, attrs));
        }
        kitchenBizBean.dishList = arrayList;
        // When action equals this literal, totalNum is left empty. Any other action, including
        // null, prints the item count.
        if ("退菜".equals(action)) {
            kitchenBizBean.totalNum = "";
        } else {
            kitchenBizBean.totalNum = "" + BillingUtils.countItems(list);
        }
        kitchenBizBean.note = comment == null ? "" : comment;
        return kitchenBizBean;
    }

    /**
     * Same as buildKitchenBean, but the employee name is given by the caller.
     */
    public static KitchenBizBean buildKitchenBeanWithEmployee(List<CartItemDto> list, String comment, TableVO tableVO, String action, boolean useCurrentTime, String employee) {
        // This copy of buildKitchenBean differs only in the employee line, so any change to the
        // ticket layout has to be made in both methods.
        if (PatchProxy.isSupport(new Object[]{list, comment, tableVO, action, new Byte(useCurrentTime ? (byte) 1 : (byte) 0), employee}, null, patchRedirect, true, "d207a3314718dfd2883ff4e75234ceb3", 4611686018427387904L, new Class[]{List.class, String.class, TableVO.class, String.class, Boolean.TYPE, String.class}, KitchenBizBean.class)) {
            return (KitchenBizBean) PatchProxy.accessDispatch(new Object[]{list, comment, tableVO, action, new Byte(useCurrentTime ? (byte) 1 : (byte) 0), employee}, null, patchRedirect, true, "d207a3314718dfd2883ff4e75234ceb3", new Class[]{List.class, String.class, TableVO.class, String.class, Boolean.TYPE, String.class}, KitchenBizBean.class);
        }
        KitchenBizBean kitchenBizBean = new KitchenBizBean();
        kitchenBizBean.action = action;
        kitchenBizBean.isTable = "true";
        if (PoiManager.getInstance().getPoiInfo() != null && PoiManager.getInstance().getPoiInfo().getName() != null) {
            PoiManager.getInstance().getPoiInfo().getName();
        }
        kitchenBizBean.tableNoOrSerialNo = tableVO.getName();
        kitchenBizBean.orderNo = "" + tableVO.getOrderId();
        // The current-time rule matches buildKitchenBean: when useCurrentTime is true, or the
        // stored order time is 0 or less, the current time is printed.
        if (tableVO.getOrderTime() <= 0 || useCurrentTime) {
            kitchenBizBean.date = DateUtils.formatTime(System.currentTimeMillis(), "yyyy-MM-dd");
            kitchenBizBean.time = DateUtils.formatTime(System.currentTimeMillis(), "HH:mm:ss");
        } else {
            kitchenBizBean.date = DateUtils.formatTime(tableVO.getOrderTime(), "yyyy-MM-dd");
            kitchenBizBean.time = DateUtils.formatTime(tableVO.getOrderTime(), "HH:mm:ss");
        }
        // The caller's employee is stored as given, with no null fallback.
        kitchenBizBean.employee = employee;
        ArrayList arrayList = new ArrayList();
        for (int i = 0; i < list.size(); i++) {
            CartItemDto cartItemDto = list.get(i);
            String name = TextUtils.isEmpty(cartItemDto.goods.getName()) ? "" : cartItemDto.goods.getName();
            String specs = (cartItemDto.goods.getItemSkuList() == null || cartItemDto.goods.getItemSkuList().size() <= 1) ? (cartItemDto.goods.getItemSkuList() == null || cartItemDto.goods.getItemSkuList().size() != 0) ? "" : cartItemDto.sku.getSpecs() : cartItemDto.sku.getSpecs();
            String price = "" + AmountUtils.formatAmount(cartItemDto.sku.getPrice(), true);
            String count = AmountUtils.stripTrailingZeros("" + cartItemDto.count);
            String amount = "" + AmountUtils.formatAmount(BillingUtils.calcItemAmount(cartItemDto), true);
            String attrs = GoodsTextFormatter.formatAttrs(cartItemDto.attrs);
            arrayList.add(new Dish(name, specs, price, count, amount, attrs));
        }
        kitchenBizBean.dishList = arrayList;
        if ("退菜".equals(action)) {
            kitchenBizBean.totalNum = "";
        } else {
            kitchenBizBean.totalNum = "" + BillingUtils.countItems(list);
        }
        kitchenBizBean.note = comment == null ? "" : comment;
        return kitchenBizBean;
    }

    public static KitchenBizBean buildDefaultKitchenBean(List<CartItemDto> list, String comment, TableVO tableVO, String action) {
        // Delegates to buildKitchenBean with useCurrentTime false. The ticket therefore shows the
        // table's order time whenever it is positive, and the current time otherwise.
        return (PatchProxy.isSupport(new Object[]{list, comment, tableVO, action}, null, patchRedirect, true, "7f196f74a206888e901af84715463c85", 4611686018427387904L, new Class[]{List.class, String.class, TableVO.class, String.class}, KitchenBizBean.class)) ? (KitchenBizBean) PatchProxy.accessDispatch(new Object[]{list, comment, tableVO, action}, null, patchRedirect, true, "7f196f74a206888e901af84715463c85", new Class[]{List.class, String.class, TableVO.class, String.class}, KitchenBizBean.class) : buildKitchenBean(list, comment, tableVO, action, false);
    }

    /**
     * Rebuilds a billing from a server order. Returns null for a null order. tableName becomes the
     * table label.
     */
    public static BillingDto buildBillingDto(OrderDetailRetData orderDetailRetData, String tableName, String localId) {
        // localId is copied from the caller rather than from the order detail. Apart from the null
        // check, orderDetailRetData must have a parseable order time, because getTime() is called
        // on the result of the parse.
        if (PatchProxy.isSupport(new Object[]{orderDetailRetData, tableName, localId}, null, patchRedirect, true, "c6133bac59dc37aa3d1ff8cf67529b6b", 4611686018427387904L, new Class[]{OrderDetailRetData.class, String.class, String.class}, BillingDto.class)) {
            return (BillingDto) PatchProxy.accessDispatch(new Object[]{orderDetailRetData, tableName, localId}, null, patchRedirect, true, "c6133bac59dc37aa3d1ff8cf67529b6b", new Class[]{OrderDetailRetData.class, String.class, String.class}, BillingDto.class);
        }
        if (orderDetailRetData == null) {
            return null;
        }
        BillingDto billingDto = new BillingDto();
        billingDto.localId = localId;
        billingDto.orderId = orderDetailRetData.getOrderId();
        billingDto.comment = orderDetailRetData.getComment();
        billingDto.orderVersion = orderDetailRetData.getOrderVersion();
        // The business type is always TABLE, and orderNoOrTableNo holds the caller's table name,
        // not an order number.
        billingDto.type = OrderBusinessTypeEnum.TABLE;
        billingDto.orderNoOrTableNo = tableName;
        billingDto.checkoutTime = DateUtils.parseTimestamp(orderDetailRetData.getOrderTime()).getTime();
        // With no server items, the billing is returned with items, delItems and amount left at
        // the BillingDto defaults.
        if (CollectionUtils.isAnyEmpty(orderDetailRetData.getItems())) {
            return billingDto;
        }
        ArrayList arrayList = new ArrayList();
        ArrayList arrayList2 = new ArrayList();
        // Lines are sorted by server status: 2 goes to items, 3 goes to delItems, and any other
        // status is dropped. toCartItem still runs for every line before the status is checked.
        for (OrderGoodsRetData orderGoodsRetData : orderDetailRetData.getItems()) {
            CartItemDto cartItem = toCartItem(orderGoodsRetData);
            if (orderGoodsRetData.getStatus() == 2) {
                arrayList.add(cartItem);
            } else if (orderGoodsRetData.getStatus() == 3) {
                arrayList2.add(cartItem);
            }
        }
        billingDto.items = arrayList;
        billingDto.delItems = arrayList2;
        // The amount covers active items only. For example, two status-2 lines and one status-3
        // line give a total of just the two active lines.
        billingDto.amount = BillingUtils.calcTotalAmount(billingDto.items);
        return billingDto;
    }

    /**
     * Rebuilds a cart item from a server order line with fresh Goods and GoodsSku objects that
     * carry no ids. Only name, weighability, specs, price, attributes and count are filled.
     */
    public static CartItemDto toCartItem(OrderGoodsRetData orderGoodsRetData) {
        if (PatchProxy.isSupport(new Object[]{orderGoodsRetData}, null, patchRedirect, true, "39aab474ff9ae9e4e9af30b8b8f906c0", 4611686018427387904L, new Class[]{OrderGoodsRetData.class}, CartItemDto.class)) {
            return (CartItemDto) PatchProxy.accessDispatch(new Object[]{orderGoodsRetData}, null, patchRedirect, true, "39aab474ff9ae9e4e9af30b8b8f906c0", new Class[]{OrderGoodsRetData.class}, CartItemDto.class);
        }
        CartItemDto cartItemDto = new CartItemDto();
        cartItemDto.goods = new Goods();
        cartItemDto.goods.setName(orderGoodsRetData.getName());
        cartItemDto.goods.setCanWeigh(orderGoodsRetData.getType() == OrderGoodsRetData.TYPE_WEIGHT);
        // The empty, non-null SKU list is what makes the print builders show this item's specs,
        // through their size-zero branch. A null list would print "" instead.
        cartItemDto.goods.setItemSkuList(new ArrayList());
        cartItemDto.sku = new GoodsSku();
        // Null specs and null attrs are replaced by "" before use. Gson is then handed an empty
        // string rather than null for the attribute JSON.
        cartItemDto.sku.setSpecs(orderGoodsRetData.getSpecs() == null ? "" : orderGoodsRetData.getSpecs());
        cartItemDto.sku.setPrice(orderGoodsRetData.getPrice());
        cartItemDto.attrs = (List) GsonUtils.fromJsonByType(orderGoodsRetData.getAttrs() == null ? "" : orderGoodsRetData.getAttrs(), new TypeToken<List<GoodsAttr>>() {
        }.getType());
        cartItemDto.count = orderGoodsRetData.getCount();
        return cartItemDto;
    }

    /**
     * Either argument may be null. A null order detail leaves ids, items and tables unset, and a
     * null billing leaves all amount fields at their defaults.
     */
    public static PostOrderCheckoutDto buildCheckoutDto(OrderDetailRetData orderDetailRetData, BillingDto billingDto, long orderVersion, String localId) {
        if (PatchProxy.isSupport(new Object[]{orderDetailRetData, billingDto, new Long(orderVersion), localId}, null, patchRedirect, true, "d8ee9ac54476be9d8d45fab257928194", 4611686018427387904L, new Class[]{OrderDetailRetData.class, BillingDto.class, Long.TYPE, String.class}, PostOrderCheckoutDto.class)) {
            return (PostOrderCheckoutDto) PatchProxy.accessDispatch(new Object[]{orderDetailRetData, billingDto, new Long(orderVersion), localId}, null, patchRedirect, true, "d8ee9ac54476be9d8d45fab257928194", new Class[]{OrderDetailRetData.class, BillingDto.class, Long.TYPE, String.class}, PostOrderCheckoutDto.class);
        }
        PostOrderCheckoutDto postOrderCheckoutDto = new PostOrderCheckoutDto();
        if (orderDetailRetData != null) {
            postOrderCheckoutDto.orderId = orderDetailRetData.getOrderId();
            postOrderCheckoutDto.localId = localId;
            postOrderCheckoutDto.orderVersion = orderVersion;
            postOrderCheckoutDto.comment = orderDetailRetData.getComment();
            // Server items are passed through unchanged. They are not converted from the billing's
            // cart items.
            postOrderCheckoutDto.items = orderDetailRetData.getItems();
            // Tables are filled only when both the order's items and its tables are non-empty. An
            // order with tables but no items is sent without tables.
            if (!CollectionUtils.isAnyEmpty(orderDetailRetData.getItems()) && !CollectionUtils.isAnyEmpty(orderDetailRetData.getTables())) {
                ArrayList arrayList = new ArrayList();
                for (OrderTableRetItem orderTableRetItem : orderDetailRetData.getTables()) {
                    PostOrderCheckoutDto.OrderCheckoutTable orderCheckoutTable = new PostOrderCheckoutDto.OrderCheckoutTable();
                    orderCheckoutTable.name = orderTableRetItem.getName();
                    orderCheckoutTable.tableNo = orderTableRetItem.getNo();
                    orderCheckoutTable.tableId = orderTableRetItem.getId();
                    arrayList.add(orderCheckoutTable);
                }
                postOrderCheckoutDto.tables = arrayList;
            }
        }
        if (billingDto != null) {
            postOrderCheckoutDto.amount = billingDto.amount;
            // itemReduce, oddment and changeOddment are always sent as 0. Only campaignReduce and
            // the automatic oddment come from the billing.
            postOrderCheckoutDto.itemReduce = 0L;
            postOrderCheckoutDto.campaignReduce = billingDto.discountAmount;
            postOrderCheckoutDto.oddment = 0;
            // Without an autoOddment, oddmentType keeps its default and autoOddment is sent as 0.
            if (billingDto.autoOddment != null) {
                postOrderCheckoutDto.oddmentType = billingDto.autoOddment.type;
            }
            postOrderCheckoutDto.autoOddment = billingDto.autoOddment == null ? 0 : billingDto.autoOddment.oddment;
            postOrderCheckoutDto.changeOddment = 0;
            postOrderCheckoutDto.promotions = billingDto.promotions;
        }
        return postOrderCheckoutDto;
    }

    // Time elapsed since the given timestamp, as "h:m:s" or "m:s" when under an hour.
    public static String formatElapsedTime(long startMillis) {
        if (PatchProxy.isSupport(new Object[]{new Long(startMillis)}, null, patchRedirect, true, "5dace42f231641eb6cc168fcc6d0f186", 4611686018427387904L, new Class[]{Long.TYPE}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{new Long(startMillis)}, null, patchRedirect, true, "5dace42f231641eb6cc168fcc6d0f186", new Class[]{Long.TYPE}, String.class);
        }
        // A start time of 0 or less is treated as "no start", so the method returns "" instead of
        // the time since the epoch.
        if (startMillis <= 0) {
            return "";
        }
        long elapsedMillis = System.currentTimeMillis() - startMillis;
        // Hours, minutes and seconds are taken from one elapsed value without zero padding. For
        // example, 3,725,000 ms gives hours 1, total minutes 62, minutes 62 - 60 = 2, seconds 3725
        // - 3600 - 120 = 5, and so "1:2:5". 125,000 ms gives "2:5".
        long hours = elapsedMillis / 3600000;
        long totalMinutes = elapsedMillis / 60000;
        long minutes = totalMinutes - (hours * 60);
        long seconds = ((elapsedMillis / 1000) - ((hours * 60) * 60)) - (60 * minutes);
        return hours > 0 ? hours + ":" + minutes + ":" + seconds : minutes + ":" + seconds;
    }

    // For these error codes, navigate back to the table list (or the main page's table tab).
    public static void redirectByErrorCode(Context context, int code, String message) {
        if (PatchProxy.isSupport(new Object[]{context, new Integer(code), message}, null, patchRedirect, true, "e7dd947b0ce4d3024fb54940bea8b235", 4611686018427387904L, new Class[]{Context.class, Integer.TYPE, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, new Integer(code), message}, null, patchRedirect, true, "e7dd947b0ce4d3024fb54940bea8b235", new Class[]{Context.class, Integer.TYPE, String.class}, Void.TYPE);
        } else if (45008 == code || 45107 == code || 45105 == code) {
            // TableListActivity.isAlive selects the route: it reopens the table list when that
            // screen is alive, and otherwise opens the main route with index 1.
            if (TableListActivity.isAlive) {
                Router.build("/tables/TableListActivity").go(context);
            } else {
                Router.build("mcashier://erp.mcashier/main").with("index", Integer.valueOf(1)).go(context);
            }
        }
    }

    public static TableVO toTableVO(OrderDetailRetData orderDetailRetData) {
        if (PatchProxy.isSupport(new Object[]{orderDetailRetData}, null, patchRedirect, true, "caeb0343b5472f5ed4d37f09c4e833b1", 4611686018427387904L, new Class[]{OrderDetailRetData.class}, TableVO.class)) {
            return (TableVO) PatchProxy.accessDispatch(new Object[]{orderDetailRetData}, null, patchRedirect, true, "caeb0343b5472f5ed4d37f09c4e833b1", new Class[]{OrderDetailRetData.class}, TableVO.class);
        }
        // Returns null when the order is null or has no tables. Only the first table is used when
        // several are attached.
        if (orderDetailRetData == null || orderDetailRetData.getTables() == null || orderDetailRetData.getTables().size() <= 0) {
            return null;
        }
        OrderTableRetItem orderTableRetItem = orderDetailRetData.getTables().get(0);
        TableVO tableVO = null;
        try {
            int id = orderTableRetItem.getId();
            // Poi id and user id are parsed as ints. A non-numeric or missing value throws, is
            // caught below, and leaves tableVO null, so callers get null just as for a missing
            // order.
            int poiId = Integer.parseInt(AccountDelegate.getInstance().getPoiId());
            int tenantId = Integer.parseInt(AccountServiceWrapper.getInstance().getUserId());
            // The table number is used as the display name when the table has no name.
            String name = TextUtils.isEmpty(orderTableRetItem.getName()) ? orderTableRetItem.getNo() : orderTableRetItem.getName();
            long orderId = orderDetailRetData.getOrderId();
            long orderVersion = orderDetailRetData.getOrderVersion();
            // The order time string must match "yyyy-MM-dd HH:mm:ss" for DateUtils.parseMillis to
            // convert it.
            long orderTime = DateUtils.parseMillis(orderDetailRetData.getOrderTime(), "yyyy-MM-dd HH:mm:ss");
            long status = orderDetailRetData.getStatus();
            String localId = orderDetailRetData.getLocalId();
            // The TableVO is created only after every value has been read. An exception during the
            // reads therefore returns null rather than a half-filled table.
            tableVO = new TableVO();
            tableVO.setTableId(id);
            tableVO.setPoiId(poiId);
            tableVO.setTenantId(tenantId);
            tableVO.setName(name);
            tableVO.setOrderId(orderId);
            tableVO.setOrderVersion(orderVersion);
            tableVO.setOrderTime(orderTime);
            tableVO.setOrderStatus(status);
            tableVO.setLocalId(localId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tableVO;
    }
}
