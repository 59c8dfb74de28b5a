// Stand-in back-end (tests and local runs): the orders part's endpoints - order bills (list, search,
// detail, export), tables (list, open, clear, order, add and return dishes, cancel, checkout), the
// self-order cloud (config, messages, accept / reject) and self-order submission, and takeout orders
// (lists, accept, reject, delivery, refund decisions, bindings, reasons). It answers from the store:
// the orders other parts created (collection "orders", payments and refunds of the payment part),
// and the tables, self-order messages and takeout orders a test or run placed (see the place*
// helpers), each new self-order message and takeout order pushed to the shop's bound devices as the
// cloud and the takeout platform do. Request signatures of the self-order cloud are not checked.
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class OrdersHandler extends StandInHandler {

    public static final String TABLES = "tables";                        // collection, id = table id
    public static final String SELF_ORDER_MESSAGES = "selforder/messages"; // collection, id = message id
    public static final String SELF_ORDER_CONFIG = "selforder/config";     // document: SelfOrderConfigResponse
    public static final String WAIMAI_ORDERS = "waimai/orders";          // collection, id = order.id
    public static final String WAIMAI_BINDINGS = "waimai/bindings";      // document: BindingInfoTO
    public static final String WAIMAI_MODE = "waimai/mode";              // document: accept mode
    public static final String WAIMAI_REASONS = "waimai/reasons";        // document: {"1":[ReasonTO], "2":[...]}
    public static final String EXPORTS = "orderbill/exports";            // collection of export requests

    /** Order bill statuses (OrderStateEnum). */
    static final int UN_PAY = 1, PAYED = 2, PAYED_REBATE = 3, REFUND = 4, CANCEL = 5;
    /** Table statuses: free, ordering, to pay, paid (to clear). */
    static final int TABLE_FREE = 1, TABLE_TO_ORDER = 2, TABLE_TO_PAY = 3, TABLE_PAID = 4;
    /** Order sources: made at the cashier, self-order (QR). */
    static final int SOURCE_CASHIER = 1, SOURCE_SELF_HELP = 2;
    /** Business types (OrderBusinessTypeEnum). */
    static final int TYPE_TABLE = 2;
    /** Takeout order statuses. */
    static final int WM_NEW = 1000, WM_TO_DELIVER = 1100, WM_DELIVERING = 1200, WM_DONE = 1300, WM_CANCELLED = 1400;
    /** Takeout refund statuses: asked, agreed, refused. */
    static final int WM_REFUND_ASKED = 1, WM_REFUND_AGREED = 2, WM_REFUND_REFUSED = 3;
    /** Item line statuses as the app reads them (OrderGoodsUtils, PrintBeanBuilder, SelfOrderBizUtils): ordered, returned. */
    static final int ITEM_ORDERED = 2, ITEM_RETURNED = 3;

    static final int CODE_ORDER_VERSION = PaymentHandler.CODE_ORDER_VERSION;
    static final int CODE_OPEN_TABLE_CONFLICT = 45105;

    private static final Pattern ORDER_BILL = Pattern.compile("/api/v1/orderbill/(\\d+)");
    private static final Pattern TABLE_OPEN = Pattern.compile("/?api/v1/tables/(\\d+)");
    private static final Pattern TABLE_CLEAR = Pattern.compile("/?api/v1/tables/(\\d+)/clear");
    private static final Pattern ORDER_CANCEL = Pattern.compile("/?api/v1/orders/(\\d+)/cancel");
    private static final Pattern ORDER_CHECKOUT = Pattern.compile("/?api/v1/orders/(\\d+)/checkout");
    private static final Pattern ORDER_ITEMS = Pattern.compile("/?api/v1/orders/(\\d+)/items");
    private static final Pattern ORDER_ITEMS_REMOVE = Pattern.compile("/?api/v1/orders/(\\d+)/items/remove");
    private static final Pattern SELF_CONFIG = Pattern.compile("/api/[^/]+/poses/configs");
    private static final Pattern DIANCAN_ORDER = Pattern.compile("/api/v1/diancan/orders/(\\d+)");
    private static final Pattern WM_ORDER = Pattern.compile("/api/v1/wm/orders/id/(\\d+)");

    public OrdersHandler(StandInStore store) {
        super(store);
        if (store.get(WAIMAI_REASONS) == null) {   // the platform's reject (1) and cancel (2) reasons; the last one is typed in
            store.put(WAIMAI_REASONS, new JsonParser().parse("{\"1\":[{\"reasonCode\":2001,\"reason\":\"商品已售完\"},"
                    + "{\"reasonCode\":2002,\"reason\":\"店铺已打烊\"},{\"reasonCode\":2003,\"reason\":\"店铺太忙\"},{\"reasonCode\":0,\"reason\":\"其他\"}],"
                    + "\"2\":[{\"reasonCode\":3001,\"reason\":\"顾客要求取消\"},{\"reasonCode\":3002,\"reason\":\"无法配送\"},{\"reasonCode\":0,\"reason\":\"其他\"}]}"));
        }
    }

    @Override
    public Reply handle(RecordedRequest r, StandInServer server) throws Exception {
        String path = r.path();
        String host = r.hostKey();
        Matcher m;
        // The app's absolute paths ("/api/...") replace a base URL's path, so the host prefix may be
        // gone: these hosts' paths are told apart by themselves as well.
        if ("waimai_api".equals(host) || path.matches("/api/v[12]/wm/.*")) {
            return handleWaimai(r, path);
        }
        if ("self_order".equals(host) || path.startsWith("/api/v2/wct/") || SELF_CONFIG.matcher(path).matches()) {
            return handleSelfOrderCloud(r, path);
        }
        // ---- order bills ----
        if (is(r, "GET", "/api/v1/orderbill")) {
            return Reply.ok(billList(r));
        }
        if (is(r, "GET", "/api/v1/orderbill/search")) {
            return Reply.ok(billSearch(r));
        }
        if (is(r, "GET", "/api/v1/orderbill/export")) {
            return exportBills(r);
        }
        if (r.method().equals("GET") && (m = ORDER_BILL.matcher(path)).matches()) {
            JsonObject order = store.find(PaymentHandler.ORDERS, Long.parseLong(m.group(1)));
            return order == null ? Reply.error(404, "订单不存在") : Reply.ok(billDetail(order));
        }
        // ---- tables ----
        if (r.method().equals("GET") && stripSlash(path).equals("api/v1/tables")) {
            return Reply.ok(tableList());
        }
        if (r.method().equals("POST") && (m = TABLE_CLEAR.matcher(path)).matches()) {
            return clearTable(Long.parseLong(m.group(1)));
        }
        if (r.method().equals("POST") && (m = TABLE_OPEN.matcher(path)).matches()) {
            return openTable(Long.parseLong(m.group(1)), obj(r), operatorOf(r));
        }
        if (r.method().equals("POST") && stripSlash(path).equals("api/v1/orders/table")) {
            return orderForTable(obj(r));
        }
        if (r.method().equals("POST") && (m = ORDER_ITEMS_REMOVE.matcher(path)).matches()) {
            return removeItems(Long.parseLong(m.group(1)), obj(r));
        }
        if (r.method().equals("POST") && (m = ORDER_ITEMS.matcher(path)).matches()) {
            return addItems(Long.parseLong(m.group(1)), obj(r));
        }
        if (r.method().equals("POST") && (m = ORDER_CANCEL.matcher(path)).matches()) {
            return cancelOrder(Long.parseLong(m.group(1)), obj(r), operatorOf(r));
        }
        if (r.method().equals("POST") && (m = ORDER_CHECKOUT.matcher(path)).matches()) {
            return checkout(Long.parseLong(m.group(1)), obj(r));
        }
        // ---- self-orders kept by the cashier back end ----
        if (is(r, "POST", "/api/v1/diancan/orders")) {
            return submitSelfOrder(obj(r));
        }
        if (is(r, "GET", "/api/v1/diancan/orders/unfinished")) {
            return Reply.ok(unfinishedSelfOrders(longParam(r, "orderId", 0L), (int) longParam(r, "limit", 20L)));
        }
        if (r.method().equals("GET") && (m = DIANCAN_ORDER.matcher(path)).matches()) {
            JsonObject order = store.find(PaymentHandler.ORDERS, Long.parseLong(m.group(1)));
            if (order == null) {
                return Reply.error(404, "订单不存在");
            }
            JsonObject detail = new JsonObject();
            detail.addProperty("orderId", longOf(order, "id", 0L));
            detail.addProperty("orderNo", orderNo(order));
            return Reply.ok(detail);
        }
        return null;
    }

    // ===================================================================== order bills

    /** Orders newest first, from the cursor (the last order id shown, 0 = first page). */
    private JsonArray billList(RecordedRequest r) {
        long cursor = longParam(r, "orderId", 0L);
        int limit = (int) longParam(r, "limit", 20L);
        Set<String> statuses = csv(r.queryParam("statuses"));
        Set<String> sources = csv(r.queryParam("orderSources"));
        sources.remove(String.valueOf(SOURCE_CASHIER)); // OrderBusinessSourceEnum.SOURCE_ALL (1): the filter's "all" selects no source
        Set<String> types = csv(r.queryParam("businessTypes"));
        Set<String> payMethods = csv(r.queryParam("payMethods"));
        Set<String> cashiers = csv(r.queryParam("cashierIds"));
        long begin = parseDate(r.queryParam("beginDate"), Long.MIN_VALUE);
        long end = parseDate(r.queryParam("endDate"), Long.MAX_VALUE);
        if (r.queryParam("endDate") != null && end != Long.MAX_VALUE) {
            end += 59_999L; // the end minute counts whole
        }
        JsonArray result = new JsonArray();
        for (JsonObject order : ordersNewestFirst()) {
            long id = longOf(order, "id", 0L);
            if (cursor > 0 && id >= cursor) {
                continue;
            }
            long time = longOf(order, "createTime", 0L);
            if (time < begin || time > end) {
                continue;
            }
            if (!matches(statuses, status(order)) || !matches(sources, source(order))
                    || !matches(types, intOf(order, "businessType", 0))
                    || !matches(payMethods, payType(order))
                    || !matches(cashiers, creatorId(order))) {
                continue;
            }
            result.add(listItem(order));
            if (result.size() >= limit) {
                break;
            }
        }
        return result;
    }

    /** Orders whose number, pick-up number or table contains the keyword, newest first from the cursor. */
    private JsonArray billSearch(RecordedRequest r) {
        String query = r.queryParam("queryStr");
        long cursor = longParam(r, "orderId", 0L);
        JsonArray result = new JsonArray();
        if (query == null || query.trim().isEmpty()) {
            return result;
        }
        query = query.trim();
        for (JsonObject order : ordersNewestFirst()) {
            long id = longOf(order, "id", 0L);
            if (cursor > 0 && id >= cursor) {
                continue;
            }
            if (orderNo(order).contains(query) || strOf(order, "pickupNo", "").contains(query)
                    || tableNo(order).contains(query)) {
                result.add(listItem(order));
                if (result.size() >= 20) {
                    break;
                }
            }
        }
        return result;
    }

    /** Records the export request (range and address); answers how many bills it covers. */
    private Reply exportBills(RecordedRequest r) {
        return recordExport(r, EXPORTS, store.list(PaymentHandler.ORDERS), "createTime");
    }

    private List<JsonObject> ordersNewestFirst() {
        List<JsonObject> orders = store.list(PaymentHandler.ORDERS);
        Collections.sort(orders, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Long.compare(longOf(b, "id", 0L), longOf(a, "id", 0L));
            }
        });
        return orders;
    }

    /** OrderRetListItem */
    private JsonObject listItem(JsonObject order) {
        long id = longOf(order, "id", 0L);
        int status = status(order);
        JsonObject item = new JsonObject();
        item.addProperty("orderId", id);
        item.addProperty("orderNo", orderNo(order));
        item.addProperty("tableNo", tableNo(order));
        item.addProperty("orderTime", formatTime(longOf(order, "createTime", 0L)));
        item.addProperty("businessType", intOf(order, "businessType", 0));
        item.addProperty("businessTypeName", businessTypeName(intOf(order, "businessType", 0)));
        item.addProperty("status", status);
        item.addProperty("statusName", statusName(status));
        item.addProperty("orderAmount", longOf(order, "amount", 0L));
        item.addProperty("receiveAmount", receivable(order));
        item.addProperty("payAmount", paid(order));
        item.addProperty("pureAmount", paid(order) - refunded(id));
        item.addProperty("refundAmount", refunded(id));
        item.addProperty("orderVersion", intOf(order, "orderVersion", 0));
        JsonObject refund = store.find(PaymentHandler.REFUNDS, id);
        item.addProperty("refundStatus", refund == null ? 0 : intOf(refund, "status", 0));
        item.addProperty("refundStatusName", refund == null ? "" : "已退款");
        item.addProperty("payType", payType(order));
        item.addProperty("payTypeName", payTypeName(payType(order)));
        item.addProperty("source", source(order));
        item.addProperty("pickupNo", strOf(order, "pickupNo", ""));
        return item;
    }

    /** OrderDetailRetData */
    JsonObject billDetail(JsonObject order) {
        long id = longOf(order, "id", 0L);
        int status = status(order);
        JsonObject detail = new JsonObject();
        detail.addProperty("orderId", id);
        detail.addProperty("orderVersion", intOf(order, "orderVersion", 0));
        detail.addProperty("businessType", intOf(order, "businessType", 0));
        detail.addProperty("businessTypeName", businessTypeName(intOf(order, "businessType", 0)));
        detail.addProperty("source", source(order));
        detail.addProperty("status", status);
        detail.addProperty("statusName", statusName(status));
        detail.addProperty("creatorId", creatorId(order));
        detail.addProperty("creator", strOf(order, "creator", ""));
        detail.addProperty("orderTime", formatTime(longOf(order, "createTime", 0L)));
        detail.addProperty("comment", strOf(order, "comment", ""));
        detail.addProperty("customerCount", intOf(order, "customerCount", 0));
        detail.addProperty("localId", strOf(order, "localId", ""));
        detail.addProperty("pickupNo", strOf(order, "pickupNo", ""));
        // the number its tickets print (桌号或取餐号): a table order's table, any other order its number
        detail.addProperty("printNo", intOf(order, "businessType", 0) == TYPE_TABLE && !tableNo(order).isEmpty() ? tableNo(order) : orderNo(order));
        detail.add("items", goodsOf(order));
        if (order.has("tables")) {
            detail.add("tables", order.get("tables"));
        }
        if (order.has("promotions") && order.get("promotions").isJsonArray()) {
            JsonArray promotions = new JsonArray();
            for (JsonElement e : order.getAsJsonArray("promotions")) {
                if (e.isJsonObject()) {
                    JsonObject p = new JsonObject();
                    p.addProperty("promotionName", strOf(e.getAsJsonObject(), "name", strOf(e.getAsJsonObject(), "promotionName", "整单优惠")));
                    p.addProperty("promotionAmount", longOf(e.getAsJsonObject(), "amount", longOf(e.getAsJsonObject(), "promotionAmount", longOf(e.getAsJsonObject(), "prefAmount", 0L))));
                    promotions.add(p);
                }
            }
            detail.add("promotions", promotions);
        }
        JsonObject payment = store.find(PaymentHandler.PAYMENTS, id);
        JsonObject bill = new JsonObject();
        long amount = longOf(order, "amount", 0L);
        bill.addProperty("orderAmount", amount);
        bill.addProperty("receiveAmount", receivable(order));
        bill.addProperty("itemProAmount", longOf(order, "itemReduce", 0L));
        bill.addProperty("orderProAmount", longOf(order, "campaignReduce", 0L));
        bill.addProperty("oddmentAmount", longOf(order, "autoOddment", 0L));
        if (payment != null && intOf(payment, "payStatus", 0) == PaymentHandler.PAYED) {
            bill.addProperty("payType", intOf(payment, "payType", 0));
            bill.addProperty("payTypeName", payTypeName(intOf(payment, "payType", 0)));
            bill.addProperty("paidAmount", longOf(payment, "payed", 0L));
            bill.addProperty("actualPaidAmount", longOf(payment, "payed", 0L));
            bill.addProperty("pureAmount", longOf(payment, "payed", 0L) - refunded(id));
            bill.addProperty("changeOddmentAmount", longOf(payment, "changeOddment", 0L));
            bill.addProperty("tradeNo", strOf(payment, "tradeNo", null));
            bill.addProperty("batchNo", strOf(payment, "batchNo", null));
            bill.addProperty("checkoutTime", formatTime(longOf(payment, "checkoutTime", 0L)));
            bill.addProperty("operator", strOf(payment, "operator", ""));
            JsonObject pay = new JsonObject();
            pay.addProperty("merchantType", intOf(payment, "merchantType", 0));
            pay.addProperty("paymentSource", source(order));
            pay.addProperty("paymentSourceName", source(order) == SOURCE_SELF_HELP ? "扫码点餐" : "收银台");
            if (order.has("coupons")) {
                pay.add("coupons", order.get("coupons"));
            }
            detail.add("payment", pay);
        }
        detail.add("bill", bill);
        JsonObject refund = store.find(PaymentHandler.REFUNDS, id);
        if (refund != null) {
            JsonObject copy = new JsonObject();
            copy.addProperty("amount", longOf(refund, "amount", 0L));
            copy.addProperty("type", intOf(refund, "type", 1));
            copy.addProperty("typeName", strOf(refund, "typeName", ""));
            copy.addProperty("reason", strOf(refund, "reason", ""));
            copy.addProperty("operator", strOf(refund, "operator", ""));
            copy.addProperty("status", intOf(refund, "status", 1));
            copy.addProperty("statusName", "已退款");
            String time = strOf(refund, "time", "");
            try {
                time = formatTime(Long.parseLong(time));
            } catch (NumberFormatException ignored) {
                // kept as stored
            }
            copy.addProperty("time", time);
            detail.add("refund", copy);
        }
        if (order.has("cancel")) {
            detail.add("cancel", order.get("cancel"));
        }
        return detail;
    }

    /** The order's item lines as OrderGoodsRetData. */
    private static JsonArray goodsOf(JsonObject order) {
        JsonArray result = new JsonArray();
        if (!order.has("items") || !order.get("items").isJsonArray()) {
            return result;
        }
        for (JsonElement e : order.getAsJsonArray("items")) {
            if (!e.isJsonObject()) {
                continue;
            }
            JsonObject item = e.getAsJsonObject();
            JsonObject goods = new JsonObject();
            long price = longOf(item, "price", 0L);
            float count = floatOf(item, "count", 1f);
            long total = Math.round(price * (double) count);
            goods.addProperty("id", longOf(item, "id", 0L));
            goods.addProperty("skuId", longOf(item, "skuId", 0L));
            goods.addProperty("spuId", longOf(item, "spuId", 0L));
            goods.addProperty("name", strOf(item, "name", strOf(item, "spuName", "")));
            goods.addProperty("comment", strOf(item, "comment", ""));
            goods.addProperty("price", price);
            goods.addProperty("unit", strOf(item, "unit", ""));
            goods.addProperty("specs", strOf(item, "specs", ""));
            goods.addProperty("attrs", strOf(item, "attrs", ""));
            goods.addProperty("count", count);
            goods.addProperty("totalPrice", total);
            goods.addProperty("actualPrice", price);
            goods.addProperty("actualTotalPrice", total);
            goods.addProperty("type", intOf(item, "type", 1));
            goods.addProperty("isCombo", intOf(item, "isCombo", 0));
            goods.addProperty("status", intOf(item, "status", ITEM_ORDERED));
            result.add(goods);
        }
        return result;
    }

    // ===================================================================== tables

    private JsonArray tableList() {
        List<JsonObject> tables = store.list(TABLES);
        Collections.sort(tables, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Integer.compare(intOf(a, "no", 0), intOf(b, "no", 0));
            }
        });
        JsonArray result = new JsonArray();
        for (JsonObject table : tables) {
            result.add(tableVo(table));
        }
        return result;
    }

    /** TableVO: the stored table with its state taken from its order (paid: to clear; cancelled: free). */
    private JsonObject tableVo(JsonObject table) {
        JsonObject vo = table.deepCopy();
        long tableId = longOf(table, "id", 0L);
        vo.remove("id");
        vo.addProperty("tableId", tableId);
        long orderId = longOf(table, "orderId", 0L);
        int status = intOf(table, "status", TABLE_FREE);
        if (orderId > 0) {
            JsonObject order = store.find(PaymentHandler.ORDERS, orderId);
            if (order == null || order.has("cancel")) {
                status = TABLE_FREE;
                vo.addProperty("orderId", 0L);
            } else {
                if (isPaid(order)) {
                    status = TABLE_PAID;
                }
                vo.addProperty("orderVersion", intOf(order, "orderVersion", 0));
            }
        }
        // As the app's TableVO reads it: raw 1 free, raw 2 occupied with orderStatus 100 (ordering) or
        // 200 (to pay); any other orderStatus is its error state, which the list clears on tap (here:
        // an order paid while its table was not freed).
        vo.addProperty("status", status == TABLE_FREE ? TABLE_FREE : 2);
        if (status != TABLE_FREE) {
            vo.addProperty("orderStatus", status == TABLE_TO_ORDER ? 100 : status == TABLE_TO_PAY ? 200 : 300);
        }
        return vo;
    }

    private Reply openTable(long tableId, JsonObject body, String creator) {
        JsonObject table = store.find(TABLES, tableId);
        if (table == null) {
            return Reply.error(404, "桌台不存在");
        }
        int status = intOf(tableVo(table), "status", TABLE_FREE);
        if (status != TABLE_FREE) {
            return Reply.error(CODE_OPEN_TABLE_CONFLICT, "桌台已被占用");
        }
        long now = System.currentTimeMillis();
        JsonObject order = new JsonObject();
        order.addProperty("businessType", TYPE_TABLE);
        order.addProperty("creator", creator);
        order.addProperty("source", SOURCE_CASHIER);
        order.addProperty("status", UN_PAY);
        order.addProperty("orderVersion", 1);
        order.addProperty("createTime", now);
        order.addProperty("amount", 0L);
        order.addProperty("needPayAmount", 0L);
        order.addProperty("localId", strOf(body, "localId", null));
        order.addProperty("customerCount", intOf(body, "customerCount", 1));
        order.addProperty("tableId", tableId);
        JsonArray tables = new JsonArray();
        JsonObject tableRef = new JsonObject();
        tableRef.addProperty("id", tableId);
        tableRef.addProperty("no", String.valueOf(intOf(table, "no", 0)));
        tableRef.addProperty("name", strOf(table, "name", ""));
        tables.add(tableRef);
        order.add("tables", tables);
        order.add("items", new JsonArray());
        JsonObject stored = store.add(PaymentHandler.ORDERS, order);
        long orderId = longOf(stored, "id", 0L);
        JsonObject orderFields = new JsonObject();
        orderFields.addProperty("orderNo", newOrderNo(orderId));
        store.update(PaymentHandler.ORDERS, orderId, orderFields);
        JsonObject fields = new JsonObject();
        fields.addProperty("status", TABLE_TO_ORDER);
        fields.addProperty("orderId", orderId);
        fields.addProperty("orderVersion", 1);
        fields.addProperty("customerCount", intOf(body, "customerCount", 1));
        fields.addProperty("orderTime", now);
        fields.addProperty("localId", strOf(body, "localId", null));
        store.update(TABLES, tableId, fields);
        JsonObject rep = new JsonObject();
        rep.addProperty("orderId", orderId);
        rep.addProperty("success", true);
        rep.addProperty("orderVersion", 1);
        return Reply.ok(rep);
    }

    private Reply clearTable(long tableId) {
        if (store.find(TABLES, tableId) == null) {
            return Reply.error(404, "桌台不存在");
        }
        freeTable(tableId);
        return Reply.ok(new JsonPrimitive(true));
    }

    private void freeTable(long tableId) {
        JsonObject fields = new JsonObject();
        fields.addProperty("status", TABLE_FREE);
        fields.addProperty("orderId", 0L);
        fields.addProperty("orderVersion", 0L);
        fields.addProperty("customerCount", 0);
        fields.addProperty("orderTime", 0L);
        store.update(TABLES, tableId, fields);
    }

    /** The first order of an opened table: its dishes (PostCreateOrderDto). */
    private Reply orderForTable(JsonObject body) {
        long orderId = longOf(body, "orderId", 0L);
        JsonObject order = store.find(PaymentHandler.ORDERS, orderId);
        if (order == null || order.has("cancel")) {
            return Reply.error(404, "订单不存在");
        }
        if (versionMoved(order, body)) {
            return Reply.error(CODE_ORDER_VERSION, "订单已变更");
        }
        JsonArray items = withIds(body.getAsJsonArray("items"), ITEM_ORDERED);
        int version = intOf(order, "orderVersion", 0) + 1;
        JsonObject fields = new JsonObject();
        fields.add("items", items);
        fields.addProperty("amount", amountOf(items));
        fields.addProperty("needPayAmount", amountOf(items));
        fields.addProperty("comment", strOf(body, "comment", strOf(order, "comment", "")));
        fields.addProperty("orderVersion", version);
        JsonObject updated = store.update(PaymentHandler.ORDERS, orderId, fields);
        long tableId = longOf(order, "tableId", 0L);
        if (tableId > 0) {
            JsonObject tableFields = new JsonObject();
            tableFields.addProperty("status", TABLE_TO_PAY);
            tableFields.addProperty("orderVersion", version);
            store.update(TABLES, tableId, tableFields);
        }
        JsonObject rep = new JsonObject();
        rep.addProperty("orderVersion", String.valueOf(version));
        rep.addProperty("orderNo", orderNo(updated));
        rep.addProperty("orderId", orderId);
        rep.addProperty("status", String.valueOf(UN_PAY));
        rep.addProperty("createTime", longOf(updated, "createTime", 0L));
        rep.addProperty("businessType", String.valueOf(TYPE_TABLE));
        return Reply.ok(rep);
    }

    private Reply addItems(long orderId, JsonObject body) {
        JsonObject order = store.find(PaymentHandler.ORDERS, orderId);
        if (order == null || order.has("cancel") || isPaid(order)) {
            return Reply.error(404, "订单不存在");
        }
        if (versionMoved(order, body)) {
            return Reply.error(CODE_ORDER_VERSION, "订单已变更");
        }
        JsonArray items = order.has("items") ? order.getAsJsonArray("items") : new JsonArray();
        items.addAll(withIds(body.getAsJsonArray("items"), ITEM_ORDERED));
        int version = intOf(order, "orderVersion", 0) + 1;
        JsonObject fields = new JsonObject();
        fields.add("items", items);
        fields.addProperty("amount", amountOf(items));
        fields.addProperty("needPayAmount", amountOf(items));
        if (body.has("comment") && !body.get("comment").isJsonNull()) {
            fields.addProperty("comment", strOf(body, "comment", ""));
        }
        fields.addProperty("orderVersion", version);
        store.update(PaymentHandler.ORDERS, orderId, fields);
        touchTable(order, version);
        JsonObject rep = new JsonObject();
        rep.addProperty("success", true);
        rep.addProperty("orderVersion", version);
        return Reply.ok(rep);
    }

    /** Returns dishes: the count returned of a line becomes a returned line of its own. */
    private Reply removeItems(long orderId, JsonObject body) {
        JsonObject order = store.find(PaymentHandler.ORDERS, orderId);
        if (order == null || order.has("cancel") || isPaid(order)) {
            return Reply.error(404, "订单不存在");
        }
        if (versionMoved(order, body)) {
            return Reply.error(CODE_ORDER_VERSION, "订单已变更");
        }
        JsonArray items = order.has("items") ? order.getAsJsonArray("items") : new JsonArray();
        JsonArray removals = body.has("items") && body.get("items").isJsonArray() ? body.getAsJsonArray("items") : new JsonArray();
        for (JsonElement e : removals) {
            if (!e.isJsonObject()) {
                continue;
            }
            long itemId = longOf(e.getAsJsonObject(), "id", 0L);
            float count = floatOf(e.getAsJsonObject(), "count", 0f);
            for (int i = 0; i < items.size(); i++) {
                JsonObject item = items.get(i).getAsJsonObject();
                if (longOf(item, "id", -1L) != itemId || intOf(item, "status", ITEM_ORDERED) == ITEM_RETURNED) {
                    continue;
                }
                float have = floatOf(item, "count", 0f);
                if (count <= 0 || count >= have) {
                    item.addProperty("status", ITEM_RETURNED);
                } else {
                    item.addProperty("count", have - count);
                    JsonObject returned = item.deepCopy();
                    returned.addProperty("id", store.newId());
                    returned.addProperty("count", count);
                    returned.addProperty("status", ITEM_RETURNED);
                    items.add(returned);
                }
                break;
            }
        }
        int version = intOf(order, "orderVersion", 0) + 1;
        JsonObject fields = new JsonObject();
        fields.add("items", items);
        fields.addProperty("amount", amountOf(items));
        fields.addProperty("needPayAmount", amountOf(items));
        fields.addProperty("orderVersion", version);
        store.update(PaymentHandler.ORDERS, orderId, fields);
        touchTable(order, version);
        JsonObject rep = new JsonObject();
        rep.addProperty("success", true);
        rep.addProperty("orderVersion", version);
        return Reply.ok(rep);
    }

    private Reply cancelOrder(long orderId, JsonObject body, String operator) {
        JsonObject order = store.find(PaymentHandler.ORDERS, orderId);
        if (order == null || order.has("cancel")) {
            return Reply.error(404, "订单不存在");
        }
        if (isPaid(order)) {
            return Reply.error(PaymentHandler.CODE_ALREADY_PAID, "订单已支付");
        }
        if (versionMoved(order, body)) {
            return Reply.error(CODE_ORDER_VERSION, "订单已变更");
        }
        JsonObject cancel = new JsonObject();
        cancel.addProperty("reason", strOf(body, "reason", ""));
        cancel.addProperty("time", formatTime(System.currentTimeMillis()));
        cancel.addProperty("operator", operator);
        cancel.addProperty("operatorId", 0);
        JsonObject fields = new JsonObject();
        fields.add("cancel", cancel);
        fields.addProperty("orderVersion", intOf(order, "orderVersion", 0) + 1);
        store.update(PaymentHandler.ORDERS, orderId, fields);
        long tableId = longOf(order, "tableId", 0L);
        if (tableId > 0) {
            freeTable(tableId);
        }
        return Reply.ok(new JsonPrimitive(true));
    }

    /** The amounts to collect (PostOrderCheckoutDto); the order is then paid through the payment part. */
    private Reply checkout(long orderId, JsonObject body) {
        JsonObject order = store.find(PaymentHandler.ORDERS, orderId);
        if (order == null || order.has("cancel")) {
            return Reply.error(404, "订单不存在");
        }
        if (isPaid(order)) {
            return Reply.error(PaymentHandler.CODE_ALREADY_PAID, "订单已支付");
        }
        if (versionMoved(order, body)) {
            return Reply.error(CODE_ORDER_VERSION, "订单已变更");
        }
        long amount = longOf(body, "amount", longOf(order, "amount", 0L));
        long needPay = amount - longOf(body, "itemReduce", 0L) - longOf(body, "campaignReduce", 0L)
                - longOf(body, "autoOddment", 0L);
        int version = intOf(order, "orderVersion", 0) + 1;
        JsonObject fields = new JsonObject();
        fields.addProperty("amount", amount);
        fields.addProperty("itemReduce", longOf(body, "itemReduce", 0L));
        fields.addProperty("campaignReduce", longOf(body, "campaignReduce", 0L));
        fields.addProperty("autoOddment", longOf(body, "autoOddment", 0L));
        fields.addProperty("oddmentType", intOf(body, "oddmentType", 0));
        fields.addProperty("changeOddment", longOf(body, "changeOddment", 0L));
        fields.addProperty("needPayAmount", Math.max(needPay, 0L));
        if (body.has("promotions") && body.get("promotions").isJsonArray()) {
            fields.add("promotions", body.get("promotions"));
        }
        if (body.has("comment") && !body.get("comment").isJsonNull()) {
            fields.addProperty("comment", strOf(body, "comment", ""));
        }
        fields.addProperty("orderVersion", version);
        JsonObject updated = store.update(PaymentHandler.ORDERS, orderId, fields);
        touchTable(order, version);
        JsonObject rep = new JsonObject();
        rep.addProperty("orderId", orderId);
        rep.addProperty("orderNo", orderNo(updated));
        rep.addProperty("orderVersion", version);
        rep.addProperty("createTime", longOf(updated, "createTime", 0L));
        rep.addProperty("businessType", intOf(updated, "businessType", 0));
        rep.addProperty("status", UN_PAY);
        rep.addProperty("needPayAmount", Math.max(needPay, 0L));
        return Reply.ok(rep);
    }

    private void touchTable(JsonObject order, int version) {
        long tableId = longOf(order, "tableId", 0L);
        if (tableId > 0) {
            JsonObject fields = new JsonObject();
            fields.addProperty("orderVersion", version);
            store.update(TABLES, tableId, fields);
        }
    }

    private JsonArray withIds(JsonArray items, int status) {
        JsonArray result = new JsonArray();
        if (items == null) {
            return result;
        }
        for (JsonElement e : items) {
            if (!e.isJsonObject()) {
                continue;
            }
            JsonObject item = e.getAsJsonObject().deepCopy();
            item.addProperty("id", store.newId());
            item.addProperty("status", status);
            result.add(item);
        }
        return result;
    }

    private static long amountOf(JsonArray items) {
        long amount = 0;
        for (JsonElement e : items) {
            JsonObject item = e.getAsJsonObject();
            if (intOf(item, "status", ITEM_ORDERED) == ITEM_RETURNED) {
                continue;
            }
            amount += Math.round(longOf(item, "price", 0L) * (double) floatOf(item, "count", 1f));
        }
        return amount;
    }

    // ===================================================================== self-orders

    private Reply handleSelfOrderCloud(RecordedRequest r, String path) {
        if (r.method().equals("GET") && SELF_CONFIG.matcher(path).matches()) {
            JsonElement config = store.get(SELF_ORDER_CONFIG);
            if (config == null) {
                JsonObject setting = new JsonObject();
                setting.addProperty("isOpenDcCode", 0);
                JsonObject business = new JsonObject();
                business.add("businessSettingTO", setting);
                JsonObject response = new JsonObject();
                response.add("businessConfig", business);
                config = response;
            }
            return Reply.ok(config);
        }
        if (is(r, "GET", "/api/v2/wct/messages/new")) {
            JsonArray result = new JsonArray();
            for (JsonObject msg : messagesOldestFirst()) {
                if (intOf(msg, "status", 0) == 0) {
                    result.add(message(msg));
                }
            }
            return Reply.ok(result);
        }
        if (is(r, "GET", "/api/v2/wct/messages/detail")) {
            JsonObject msg = store.find(SELF_ORDER_MESSAGES, longParam(r, "messageId", 0L));
            return msg == null ? Reply.error(404, "消息不存在") : Reply.ok(message(msg));
        }
        if (is(r, "GET", "/api/v2/wct/messages")) {
            int pageNo = Math.max(1, (int) longParam(r, "pageNo", 1L));
            int pageSize = Math.max(1, (int) longParam(r, "pageSize", 20L));
            String status = r.queryParam("status");
            List<JsonObject> matching = new ArrayList<>();
            for (JsonObject msg : messagesOldestFirst()) {
                if (status == null || String.valueOf(intOf(msg, "status", 0)).equals(status)) {
                    matching.add(msg);
                }
            }
            JsonArray items = new JsonArray();
            for (int i = (pageNo - 1) * pageSize; i < matching.size() && i < pageNo * pageSize; i++) {
                items.add(message(matching.get(i)));
            }
            JsonObject page = new JsonObject();
            page.addProperty("pageNo", pageNo);
            page.addProperty("pageSize", pageSize);
            page.addProperty("totalCount", matching.size());
            page.add("items", items);
            return Reply.ok(page);
        }
        if (is(r, "PUT", "/api/v2/wct/messages/confirm")) {
            long id = longParam(r, "messageId", 0L);
            JsonObject msg = store.find(SELF_ORDER_MESSAGES, id);
            JsonObject result = new JsonObject();
            if (msg == null || intOf(msg, "status", 0) != 0) {
                result.addProperty("result", false);
                return Reply.ok(result);
            }
            JsonObject fields = new JsonObject();
            fields.addProperty("status", (int) longParam(r, "messageStatus", 0L));
            fields.addProperty("confirmInfo", r.queryParam("confirmInfo"));
            fields.addProperty("modifyTime", System.currentTimeMillis());
            store.update(SELF_ORDER_MESSAGES, id, fields);
            result.addProperty("result", true);
            return Reply.ok(result);
        }
        return null;
    }

    private List<JsonObject> messagesOldestFirst() {
        List<JsonObject> messages = store.list(SELF_ORDER_MESSAGES);
        Collections.sort(messages, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Long.compare(longOf(a, "id", 0L), longOf(b, "id", 0L));
            }
        });
        return messages;
    }

    private static JsonObject message(JsonObject stored) {
        return stored.deepCopy();
    }

    /** Takes a self-order (DcOrderTO in "content") into the order bills; a paid one with its payment. */
    private Reply submitSelfOrder(JsonObject body) {
        String content = strOf(body, "content", null);
        if (content == null) {
            return Reply.error(400, "content required");
        }
        JsonObject dc = new JsonParser().parse(content).getAsJsonObject();
        JsonObject base = dc.has("orderBase") && dc.get("orderBase").isJsonObject() ? dc.getAsJsonObject("orderBase") : new JsonObject();
        long dcOrderId = longOf(base, "id", 0L);
        for (JsonObject existing : store.list(PaymentHandler.ORDERS)) {
            if (dcOrderId != 0 && longOf(existing, "dcOrderId", 0L) == dcOrderId) {
                return Reply.ok(submitResponse(existing));
            }
        }
        JsonArray items = new JsonArray();
        if (dc.has("dishes") && dc.get("dishes").isJsonArray()) {
            for (JsonElement d : dc.getAsJsonArray("dishes")) {
                JsonObject dish = d.getAsJsonObject();
                JsonArray skues = dish.has("skues") && dish.get("skues").isJsonArray() ? dish.getAsJsonArray("skues") : new JsonArray();
                for (JsonElement s : skues) {
                    JsonObject sku = s.getAsJsonObject();
                    JsonObject item = new JsonObject();
                    item.addProperty("id", store.newId());
                    item.addProperty("spuId", longOf(sku, "spuId", longOf(dish, "spuId", 0L)));
                    item.addProperty("skuId", longOf(sku, "skuId", 0L));
                    item.addProperty("name", strOf(sku, "spuName", strOf(dish, "spuName", "")));
                    item.addProperty("specs", strOf(sku, "specs", ""));
                    item.addProperty("attrs", strOf(sku, "attrs", ""));
                    item.addProperty("price", longOf(sku, "price", 0L));
                    item.addProperty("count", floatOf(sku, "count", 1f));
                    item.addProperty("type", 1);
                    item.addProperty("status", ITEM_ORDERED);
                    items.add(item);
                }
            }
        }
        long now = System.currentTimeMillis();
        JsonObject order = new JsonObject();
        order.addProperty("dcOrderId", dcOrderId);
        order.addProperty("businessType", intOf(base, "type", 1));
        order.addProperty("source", SOURCE_SELF_HELP);
        order.addProperty("status", UN_PAY);
        order.addProperty("orderVersion", 1);
        order.addProperty("createTime", now);
        long amount = longOf(base, "amount", amountOf(items));
        order.addProperty("amount", amount);
        order.addProperty("needPayAmount", longOf(base, "receivable", amount));
        order.addProperty("comment", strOf(base, "comment", ""));
        order.addProperty("localId", strOf(base, "localId", null));
        order.addProperty("customerCount", intOf(base, "customerCount", 0));
        order.addProperty("pickupNo", String.valueOf(intOf(base, "seq", 0)));
        order.add("items", items);
        String tableName = strOf(dc, "tableName", null);
        if (tableName != null && !tableName.isEmpty()) {
            JsonArray tables = new JsonArray();
            JsonObject table = new JsonObject();
            table.addProperty("id", intOf(base, "tableId", 0));
            table.addProperty("no", tableName);
            table.addProperty("name", tableName);
            tables.add(table);
            order.add("tables", tables);
        }
        JsonObject stored = store.add(PaymentHandler.ORDERS, order);
        long orderId = longOf(stored, "id", 0L);
        JsonObject fields = new JsonObject();
        fields.addProperty("orderNo", newOrderNo(orderId));
        JsonObject bill = dc.has("bill") && dc.get("bill").isJsonObject() ? dc.getAsJsonObject("bill") : null;
        if (bill != null && longOf(bill, "payed", 0L) > 0) {
            JsonArray payments = bill.has("payments") && bill.get("payments").isJsonArray() ? bill.getAsJsonArray("payments") : new JsonArray();
            int cloudPayType = payments.size() > 0 ? intOf(payments.get(0).getAsJsonObject(), "payType", 0) : 0;
            int payType = cloudPayType == 1 ? PaymentHandler.PAY_WECHAT : cloudPayType == 2 ? PaymentHandler.PAY_ALIPAY : PaymentHandler.PAY_TABLE_CARD;
            JsonObject payment = new JsonObject();
            payment.addProperty("id", orderId);
            payment.addProperty("orderId", orderId);
            payment.addProperty("payType", payType);
            payment.addProperty("payStatus", PaymentHandler.PAYED);
            payment.addProperty("needPayAmount", longOf(bill, "payed", 0L));
            payment.addProperty("payed", longOf(bill, "payed", 0L));
            payment.addProperty("checkoutTime", longOf(bill, "payTime", now));
            store.add(PaymentHandler.PAYMENTS, payment);
            fields.addProperty("paid", true);
            fields.addProperty("payType", payType);
        }
        return Reply.ok(submitResponse(store.update(PaymentHandler.ORDERS, orderId, fields)));
    }

    /** SelfOrderSubmitResponseTO */
    private JsonObject submitResponse(JsonObject order) {
        long orderId = longOf(order, "id", 0L);
        JsonObject rep = new JsonObject();
        rep.addProperty("success", true);
        rep.addProperty("orderId", orderId);
        rep.addProperty("orderNo", orderNo(order));
        rep.addProperty("orderVersion", intOf(order, "orderVersion", 0));
        rep.addProperty("status", status(order));
        rep.addProperty("businessType", intOf(order, "businessType", 0));
        rep.addProperty("createTime", longOf(order, "createTime", 0L));
        rep.addProperty("localId", strOf(order, "localId", ""));
        rep.addProperty("confirmInfo", String.valueOf(orderId));
        rep.add("items", goodsOf(order));
        if (order.has("tables")) {
            rep.add("tables", order.get("tables"));
        }
        return rep;
    }

    /** SelfOrderWaitingPayTO of the unpaid self-orders, newest first from the cursor. */
    private JsonArray unfinishedSelfOrders(long cursor, int limit) {
        JsonArray result = new JsonArray();
        for (JsonObject order : ordersNewestFirst()) {
            long id = longOf(order, "id", 0L);
            if ((cursor > 0 && id >= cursor) || source(order) != SOURCE_SELF_HELP || isPaid(order) || order.has("cancel")) {
                continue;
            }
            JsonObject to = new JsonObject();
            to.addProperty("orderId", id);
            to.addProperty("orderNo", orderNo(order));
            to.addProperty("orderTime", formatTime(longOf(order, "createTime", 0L)));
            to.addProperty("orderAmount", longOf(order, "amount", 0L));
            to.addProperty("receiveAmount", receivable(order));
            to.addProperty("payAmount", 0);
            to.addProperty("orderVersion", intOf(order, "orderVersion", 0));
            to.addProperty("businessType", intOf(order, "businessType", 0));
            to.addProperty("businessTypeName", businessTypeName(intOf(order, "businessType", 0)));
            to.addProperty("statue", UN_PAY);
            to.addProperty("statusName", statusName(UN_PAY));
            to.addProperty("tableNo", tableNo(order));
            result.add(to);
            if (result.size() >= limit) {
                break;
            }
        }
        return result;
    }

    // ===================================================================== takeout

    private Reply handleWaimai(RecordedRequest r, String path) {
        Matcher m;
        if (is(r, "POST", "/api/v1/wm/mcashier/orders")) {
            return Reply.ok(waimaiPage(obj(r)));
        }
        if (r.method().equals("GET") && (m = WM_ORDER.matcher(path)).matches()) {
            JsonObject order = findWaimai(Long.parseLong(m.group(1)));
            return order == null ? Reply.error(404, "订单不存在") : Reply.ok(order);
        }
        if (is(r, "GET", "/api/v1/wm/orders/latest")) {
            List<JsonObject> orders = waimaiNewestFirst();
            return Reply.ok(orders.isEmpty() ? new JsonObject() : orders.get(0));
        }
        if (is(r, "PUT", "/api/v1/wm/orders/confirmation")) {
            return acceptWaimai(obj(r));
        }
        if (is(r, "PUT", "/api/v1/wm/orders/refund/confirmation")) {
            return refundDecision(obj(r), WM_REFUND_AGREED);
        }
        if (is(r, "PUT", "/api/v1/wm/mcashier/orders/refund/rejection")) {
            return refundDecision(obj(r), WM_REFUND_REFUSED);
        }
        if (is(r, "PUT", "/api/v1/wm/orders/delivery")) {
            return delivery(obj(r));
        }
        if (is(r, "PUT", "/api/v1/wm/orders/delivery/ok")) {
            return deliveryDone(obj(r));
        }
        if (is(r, "PUT", "/api/v2/wm/orders/rejection")) {
            return rejectWaimai(obj(r));
        }
        if (is(r, "GET", "/api/v1/wm/reasons")) {
            JsonElement reasons = store.get(WAIMAI_REASONS);
            String type = r.queryParam("type");
            if (reasons != null && reasons.isJsonObject() && type != null && reasons.getAsJsonObject().has(type)) {
                return Reply.ok(reasons.getAsJsonObject().get(type));
            }
            return Reply.ok(new JsonArray());
        }
        if (is(r, "GET", "/api/v1/wm/bindings/poi")) {
            JsonElement bindings = store.get(WAIMAI_BINDINGS);
            if (bindings == null) {
                JsonObject none = new JsonObject();
                none.addProperty("poiBinded", false);
                none.addProperty("dishBinded", false);
                bindings = none;
            }
            return Reply.ok(bindings);
        }
        if (is(r, "GET", "/api/v1/wm/mode/get")) {
            return Reply.ok(store.getOr(WAIMAI_MODE, new JsonPrimitive(1)));
        }
        return null;
    }

    /** Paged: by tab (1 new, 2 to deliver, 3 refund asked) or, without one, by the filter fields. */
    private JsonObject waimaiPage(JsonObject body) {
        int pageNo = Math.max(1, intOf(body, "pageNo", 1));
        int pageSize = Math.max(1, intOf(body, "pageSize", 20));
        int tab = intOf(body, "tabStatus", 0);
        Set<String> statuses = csv(strOf(body, "orderStatus", null));
        Set<String> payTypes = csv(strOf(body, "payType", null));
        long createdBegin = longOf(body, "createdTimeBegin", 0L);
        long createdEnd = longOf(body, "createdTimeEnd", 0L);
        long deliveryBegin = longOf(body, "deliveryTimeBegin", 0L);
        long deliveryEnd = longOf(body, "deliveryTimeEnd", 0L);
        String key = strOf(body, "searchKey", null);
        List<JsonObject> matching = new ArrayList<>();
        for (JsonObject order : waimaiNewestFirst()) {
            JsonObject base = sub(order, "order");
            JsonObject ext = sub(order, "extendInfo");
            JsonObject refund = sub(order, "refundInfo");
            int status = intOf(base, "status", 0);
            boolean refundAsked = intOf(refund, "status", 0) == WM_REFUND_ASKED;
            if (tab == 1 && status != WM_NEW) {
                continue;
            }
            if (tab == 2 && !((status == WM_TO_DELIVER || status == WM_DELIVERING) || refundAsked && status != WM_NEW)) {
                continue;
            }
            if (tab == 3 && !refundAsked) {
                continue;
            }
            if (tab == 0) {
                long created = longOf(base, "createdTime", longOf(base, "orderTime", 0L));
                long delivery = longOf(ext, "deliveryTime", 0L) * 1000;   // seconds; the filter sends milliseconds
                if (!matches(statuses, status) || !matches(payTypes, intOf(ext, "payType", 0))
                        || (createdBegin > 0 && created < createdBegin) || (createdEnd > 0 && created > createdEnd)
                        || (deliveryBegin > 0 && delivery < deliveryBegin) || (deliveryEnd > 0 && delivery > deliveryEnd)) {
                    continue;
                }
                if (key != null && !key.isEmpty() && !(strOf(base, "id", "").contains(key)
                        || strOf(ext, "wmOrderSeq", "").contains(key) || strOf(ext, "recipientPhone", "").contains(key)
                        || strOf(ext, "recipientName", "").contains(key) || strOf(ext, "wmViewOrderId", "").contains(key))) {
                    continue;
                }
            }
            matching.add(order);
        }
        JsonArray items = new JsonArray();
        for (int i = (pageNo - 1) * pageSize; i < matching.size() && i < pageNo * pageSize; i++) {
            items.add(matching.get(i));
        }
        JsonObject page = new JsonObject();
        page.addProperty("pageNo", pageNo);
        page.addProperty("pageSize", pageSize);
        page.addProperty("totalCount", matching.size());
        page.addProperty("totalPageCount", (matching.size() + pageSize - 1) / pageSize);
        page.add("items", items);
        return page;
    }

    private Reply acceptWaimai(JsonObject body) {
        JsonArray result = new JsonArray();
        JsonArray ids = body.has("orderIds") && body.get("orderIds").isJsonArray() ? body.getAsJsonArray("orderIds") : new JsonArray();
        for (JsonElement e : ids) {
            String id = e.getAsString();
            JsonObject info = new JsonObject();
            info.addProperty("orderId", id);
            JsonObject status = new JsonObject();
            JsonObject order = findWaimai(parseLong(id));
            if (order == null) {
                status.addProperty("code", 404);
                status.addProperty("msg", "订单不存在");
            } else if (intOf(sub(order, "order"), "status", 0) != WM_NEW) {
                status.addProperty("code", 400);
                status.addProperty("msg", "订单状态已变化");
            } else {
                setWaimaiStatus(order, WM_TO_DELIVER);
                status.addProperty("code", 0);
                status.addProperty("msg", "");
            }
            info.add("status", status);
            result.add(info);
        }
        return Reply.ok(result);
    }

    private Reply refundDecision(JsonObject body, int refundStatus) {
        JsonObject order = findWaimai(longOf(body, "orderId", 0L));
        if (order == null) {
            return Reply.error(404, "订单不存在");
        }
        JsonObject refund = sub(order, "refundInfo");
        if (intOf(refund, "status", 0) != WM_REFUND_ASKED) {
            return Reply.error(400, "没有待处理的退款");
        }
        refund.addProperty("status", refundStatus);
        refund.addProperty("modifyTime", System.currentTimeMillis());
        order.add("refundInfo", refund);
        if (refundStatus == WM_REFUND_AGREED) {
            order.getAsJsonObject("order").addProperty("status", WM_CANCELLED);
        }
        saveWaimai(order);
        return Reply.ok(new JsonPrimitive(true));
    }

    private Reply delivery(JsonObject body) {
        JsonObject order = findWaimai(longOf(body, "orderId", 0L));
        if (order == null) {
            return Reply.error(404, "订单不存在");
        }
        if (intOf(sub(order, "order"), "status", 0) != WM_TO_DELIVER) {
            return Reply.error(400, "订单状态已变化");
        }
        JsonObject ext = sub(order, "extendInfo");
        if (body.has("deliveryStaffName")) {
            ext.addProperty("deliveryStaffName", strOf(body, "deliveryStaffName", ""));
        }
        if (body.has("deliveryStaffPhone")) {
            ext.addProperty("deliveryStaffPhone", strOf(body, "deliveryStaffPhone", ""));
        }
        order.add("extendInfo", ext);
        order.getAsJsonObject("order").addProperty("status", WM_DELIVERING);
        saveWaimai(order);
        return Reply.ok(new JsonPrimitive(true));
    }

    private Reply deliveryDone(JsonObject body) {
        JsonObject order = findWaimai(longOf(body, "orderId", 0L));
        if (order == null) {
            return Reply.error(404, "订单不存在");
        }
        if (intOf(sub(order, "order"), "status", 0) != WM_DELIVERING) {
            return Reply.error(400, "订单状态已变化");
        }
        setWaimaiStatus(order, WM_DONE);
        return Reply.ok(new JsonPrimitive(true));
    }

    /** Rejects a new order or cancels one to deliver, with the reason given. */
    private Reply rejectWaimai(JsonObject body) {
        JsonObject res = new JsonObject();
        JsonObject order = findWaimai(longOf(body, "orderId", 0L));
        int status = order == null ? 0 : intOf(sub(order, "order"), "status", 0);
        if (order == null || (status != WM_NEW && status != WM_TO_DELIVER)) {
            res.addProperty("code", order == null ? 404 : 400);
            res.addProperty("msg", order == null ? "订单不存在" : "订单状态已变化");
            return Reply.ok(res);
        }
        JsonObject cancel = new JsonObject();
        cancel.addProperty("wmOrderId", longOf(sub(order, "extendInfo"), "wmOrderId", 0L));
        cancel.addProperty("reason", strOf(body, "reason", ""));
        cancel.addProperty("reasonCode", intOf(body, "reasonCode", 0));
        cancel.addProperty("createdTime", System.currentTimeMillis());
        order.add("cancelInfo", cancel);
        order.getAsJsonObject("order").addProperty("status", WM_CANCELLED);
        saveWaimai(order);
        res.addProperty("code", 0);
        res.addProperty("msg", "");
        return Reply.ok(res);
    }

    private List<JsonObject> waimaiNewestFirst() {
        List<JsonObject> orders = store.list(WAIMAI_ORDERS);
        Collections.sort(orders, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Long.compare(longOf(sub(b, "order"), "orderTime", 0L), longOf(sub(a, "order"), "orderTime", 0L));
            }
        });
        List<JsonObject> result = new ArrayList<>();
        for (JsonObject order : orders) {
            order.remove("id");
            result.add(order);
        }
        return result;
    }

    /** By order id (order.id) or takeout platform id (extendInfo.wmOrderId). */
    private JsonObject findWaimai(long id) {
        JsonObject order = store.find(WAIMAI_ORDERS, id);
        if (order == null) {
            for (JsonObject candidate : store.list(WAIMAI_ORDERS)) {
                if (longOf(sub(candidate, "extendInfo"), "wmOrderId", -1L) == id) {
                    order = candidate;
                    break;
                }
            }
        }
        if (order != null) {
            order.remove("id");
        }
        return order;
    }

    private void setWaimaiStatus(JsonObject order, int status) {
        JsonObject base = sub(order, "order");
        base.addProperty("status", status);
        base.addProperty("modifyTime", System.currentTimeMillis());
        order.add("order", base);
        saveWaimai(order);
    }

    private void saveWaimai(JsonObject order) {
        JsonObject stored = order.deepCopy();
        stored.addProperty("id", parseLong(strOf(sub(order, "order"), "id", "0")));
        store.add(WAIMAI_ORDERS, stored);
    }

    // ===================================================================== placing (tests, runs)

    /** A table of the shop (TableVO fields: no, name, seats); free. Returns it with its id. */
    public static JsonObject placeTable(StandInStore store, int no, String name, int seats) {
        JsonObject table = new JsonObject();
        table.addProperty("no", no);
        table.addProperty("name", name);
        table.addProperty("seats", seats);
        table.addProperty("status", TABLE_FREE);
        table.addProperty("orderId", 0L);
        return store.add(TABLES, table);
    }

    /** A self-order message as the self-order cloud holds it (SelfOrderMsg; status 0 = new). */
    public static JsonObject placeSelfOrderMessage(StandInStore store, JsonObject message) {
        JsonObject copy = message.deepCopy();
        if (!copy.has("status")) {
            copy.addProperty("status", 0);
        }
        if (!copy.has("createdTime")) {
            copy.addProperty("createdTime", System.currentTimeMillis());
        }
        // the order content (DcOrderTO, a JSON string) carries its time too: the receipt reads orderBase.createdTime
        if (copy.has("content") && copy.get("content").isJsonPrimitive()) {
            JsonObject content = new JsonParser().parse(copy.get("content").getAsString()).getAsJsonObject();
            if (content.has("orderBase") && !content.getAsJsonObject("orderBase").has("createdTime")) {
                content.getAsJsonObject("orderBase").add("createdTime", copy.get("createdTime"));
                copy.addProperty("content", content.toString());
            }
        }
        JsonObject stored = store.add(SELF_ORDER_MESSAGES, copy);
        JsonObject data = new JsonObject();
        data.addProperty("messageId", stored.get("id").getAsLong());
        push(store, 3, strOf(stored, "title", "新消息"), data);   // the cloud tells the shop's devices (WCT_MESSAGE)
        return stored;
    }

    /** A takeout order (WmOrderV1TO; order.id is its id). */
    public static JsonObject placeTakeoutOrder(StandInStore store, JsonObject order) {
        JsonObject copy = order.deepCopy();
        JsonObject base = copy.has("order") && copy.get("order").isJsonObject() ? copy.getAsJsonObject("order") : new JsonObject();
        long id = parseLong(strOf(base, "id", "0"));
        if (id == 0) {
            id = store.newId();
            base.addProperty("id", String.valueOf(id));
            copy.add("order", base);
        }
        copy.addProperty("id", id);
        JsonObject stored = store.add(WAIMAI_ORDERS, copy);
        stored.remove("id");
        JsonObject data = new JsonObject();
        data.addProperty("type", 1);   // a new order (WmPushTypeEnum)
        data.addProperty("orderId", id);
        data.addProperty("source", 1);
        push(store, 1, "您有新的外卖订单", data);   // the platform tells the shop's devices (WM_ORDER)
        return stored;
    }

    /** Queues a pass-through push of that business type for the shop's devices; extra.data is read as a string. */
    private static void push(StandInStore store, int businessType, String title, JsonObject data) {
        JsonObject extra = new JsonObject();
        extra.addProperty("businessType", String.valueOf(businessType));
        extra.addProperty("msgPushType", 1);
        extra.addProperty("data", data.toString());
        JsonObject message = new JsonObject();
        message.addProperty("title", title);
        message.addProperty("content", title);
        message.add("extra", extra);
        DevicesHandler.queuePush(store, message.toString());
    }

    // ===================================================================== derived values

    private int status(JsonObject order) {
        if (order.has("cancel")) {
            return CANCEL;
        }
        long id = longOf(order, "id", 0L);
        if (!isPaid(order)) {
            return UN_PAY;
        }
        long refunded = refunded(id);
        if (refunded <= 0) {
            return PAYED;
        }
        return refunded >= paid(order) ? REFUND : PAYED_REBATE;
    }

    /** The staff id (bizAccId, as the cashier filter sends it) of the staff member who made the order: its creator by name. */
    private int creatorId(JsonObject order) {
        for (JsonObject staff : store.list(CommonHandler.STAFF)) {
            if (strOf(order, "creator", "").equals(strOf(staff, "name", null))) {
                return intOf(staff, "bizAccId", 0);
            }
        }
        return 0;
    }

    private boolean isPaid(JsonObject order) {
        JsonObject payment = store.find(PaymentHandler.PAYMENTS, longOf(order, "id", 0L));
        return payment != null && intOf(payment, "payStatus", 0) == PaymentHandler.PAYED;
    }

    private long paid(JsonObject order) {
        JsonObject payment = store.find(PaymentHandler.PAYMENTS, longOf(order, "id", 0L));
        return payment == null || intOf(payment, "payStatus", 0) != PaymentHandler.PAYED ? 0L : longOf(payment, "payed", 0L);
    }

    private long refunded(long orderId) {
        JsonObject refund = store.find(PaymentHandler.REFUNDS, orderId);
        return refund == null ? 0L : longOf(refund, "amount", 0L);
    }

    private int payType(JsonObject order) {
        JsonObject payment = store.find(PaymentHandler.PAYMENTS, longOf(order, "id", 0L));
        return payment == null ? 0 : intOf(payment, "payType", 0);
    }

    private static long receivable(JsonObject order) {
        return longOf(order, "needPayAmount", longOf(order, "amount", 0L));
    }

    private static int source(JsonObject order) {
        return intOf(order, "source", SOURCE_CASHIER);
    }

    private static String orderNo(JsonObject order) {
        return strOf(order, "orderNo", String.valueOf(longOf(order, "id", 0L)));
    }

    private static String newOrderNo(long orderId) {
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(System.currentTimeMillis()) + String.format(Locale.US, "%06d", orderId);
    }

    private static String tableNo(JsonObject order) {
        if (order.has("tables") && order.get("tables").isJsonArray() && order.getAsJsonArray("tables").size() > 0) {
            JsonObject table = order.getAsJsonArray("tables").get(0).getAsJsonObject();
            return strOf(table, "name", strOf(table, "no", ""));
        }
        return strOf(order, "tableNo", "");
    }

    private static boolean versionMoved(JsonObject order, JsonObject body) {
        return body.has("orderVersion") && !body.get("orderVersion").isJsonNull()
                && longOf(body, "orderVersion", 0L) != intOf(order, "orderVersion", 0);
    }

    static String statusName(int status) {
        switch (status) {
            case UN_PAY:
                return "待支付";
            case PAYED:
                return "已支付";
            case PAYED_REBATE:
                return "部分退款";
            case REFUND:
                return "已退款";
            case CANCEL:
                return "已取消";
            default:
                return "";
        }
    }

    static String businessTypeName(int type) {
        switch (type) {
            case 1:
                return "快餐";
            case 2:
                return "桌台";
            case 3:
                return "美团外卖";
            case 4:
                return "饿了么外卖";
            case 5:
                return "收款";
            case 6:
                return "桌台码";
            case 7:
                return "团购";
            default:
                return "";
        }
    }

    static String payTypeName(int payType) {
        switch (payType) {
            case 1:
                return "微信";
            case 2:
                return "支付宝";
            case 3:
                return "现金";
            case 4:
                return "二维码收款";
            case 5:
                return "银行卡";
            case 6:
                return "团购";
            case 7:
                return "扫码收款";
            case PaymentHandler.PAY_QR_CODE_MARK:
                return "二维码记账";
            default:
                return "";
        }
    }

    // ===================================================================== helpers

    private static String stripSlash(String path) {
        return path.startsWith("/") ? path.substring(1) : path;
    }

    private static Set<String> csv(String value) {
        Set<String> result = new HashSet<>();
        if (value != null) {
            for (String part : value.split(",")) {
                if (!part.trim().isEmpty()) {
                    result.add(part.trim());
                }
            }
        }
        return result;
    }

    private static boolean matches(Set<String> wanted, int value) {
        return wanted.isEmpty() || wanted.contains(String.valueOf(value));
    }

    private static long parseDate(String value, long fallback) {
        return parseDate(value, fallback, TimeZone.getDefault());
    }

    private static long parseDate(String value, long fallback, TimeZone zone) {
        if (value == null || value.trim().isEmpty()) {
            return fallback;
        }
        String[] patterns = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"};
        for (String pattern : patterns) {
            try {
                SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
                format.setLenient(false);
                format.setTimeZone(zone);
                return format.parse(value.trim()).getTime();
            } catch (ParseException ignored) {
                // next pattern
            }
        }
        return fallback;
    }

    /** Times as the back-end writes them: in its zone, GMT+8, the zone the app reads them in (DateUtils). */
    private static String formatTime(long millis) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));
        return millis <= 0 ? "" : format.format(millis);
    }

    private static long longParam(RecordedRequest r, String name, long fallback) {
        String value = r.queryParam(name);
        if (value == null) {
            return fallback;
        }
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static long parseLong(String value) {
        try {
            return Long.parseLong(value.trim());
        } catch (RuntimeException e) {
            return 0L;
        }
    }

    private static JsonObject obj(RecordedRequest r) {
        JsonElement body = bodyJson(r);
        return body.isJsonObject() ? body.getAsJsonObject() : new JsonObject();
    }

    private static JsonObject sub(JsonObject o, String key) {
        return o.has(key) && o.get(key).isJsonObject() ? o.getAsJsonObject(key) : new JsonObject();
    }

    private static int intOf(JsonObject o, String key, int fallback) {
        try {
            return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsInt() : fallback;
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    private static long longOf(JsonObject o, String key, long fallback) {
        try {
            return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsLong() : fallback;
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    private static float floatOf(JsonObject o, String key, float fallback) {
        try {
            return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsFloat() : fallback;
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    private static String strOf(JsonObject o, String key, String fallback) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : fallback;
    }
}
